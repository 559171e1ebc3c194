/*
 * Holds the two values with no getters. The private no-argument constructor still lets reflective
 * readers build an empty instance and then fill its fields.
 */
package com.dorderix.app.models.api;

import java.util.List;

/**
 * What a sign-in yields: the signed-in attendee and the events they may enter. Stored whole by
 * PreferencesStore.
 */
public class LoginEventsModel {

    private Attendee attendee;
    private List<Event> events;

    private LoginEventsModel() {
    }

    public LoginEventsModel(Attendee attendee, List<Event> events) {
        this.attendee = attendee;
        this.events = events;
    }
}
