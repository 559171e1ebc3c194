/*
 * Wraps the event list; when the list is absent, each call returns a fresh empty list, so changes
 * made to that list are not kept.
 */
package com.dorderix.app.models.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The events the signed-in attendee takes part in.
 */
public class AttendeeEventsModel {

    private List<Event> events;

    public List<Event> getEvents() {
        return events == null ? new ArrayList<Event>() : events;
    }
}
