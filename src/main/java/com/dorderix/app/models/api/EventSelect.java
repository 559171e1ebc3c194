/*
 * Immutable value that the selection list reads through getters. rowType decides whether a row
 * uses title or event, and nothing here checks that the matching one is set.
 */
package com.dorderix.app.models.api;

import com.dorderix.app.models.enums.AdapterType;

/**
 * A row of the event selection list: a header with a title, or an event.
 */
public class EventSelect {

    private final AdapterType rowType;
    private final String title;
    private final Event event;

    public EventSelect(AdapterType rowType, String title, Event event) {
        this.rowType = rowType;
        this.title = title;
        this.event = event;
    }

    public AdapterType getRowType() {
        return rowType;
    }

    public String getTitle() {
        return title;
    }

    public Event getEvent() {
        return event;
    }
}
