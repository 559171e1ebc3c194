/*
 * Holds what entering an event returns, read through getters only; the class declares no setters,
 * and its fields are protected.
 */
package com.dorderix.app.models.wrapper;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.menuItems.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An event as the signed-in attendee enters it: the event, the attendee's record in it and the
 * event's navigation menu.
 */
public class EventWrapper {

    protected Event event;
    protected Attendee attendee;
    protected List<MenuItem> menu;

    public Event getEvent() {
        return event;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    /**
     * Never returns null: a missing menu yields a new empty list on each call, so items added to
     * that list are not kept.
     */
    public List<MenuItem> getMenu() {
        return menu == null ? new ArrayList<MenuItem>() : menu;
    }
}
