/*
 * Keeps one process-wide list of events behind a lazily built singleton; setEvents replaces the
 * whole list with a copy, and getEvents hands out that held list itself.
 */
package com.dorderix.app.managers.data;

import com.dorderix.app.models.api.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The events last listed by the server for the signed-in user, kept in memory for the process.
 */
public class EventCache {

    private List<Event> events = new ArrayList<>();

    public static EventCache getInstance() {
        return SingletonHolder.instance;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        // Copying means later changes to the caller's list do not reach the cache; a null argument
        // throws.
        this.events = new ArrayList<>(events);
    }

    private static class SingletonHolder {
        private static final EventCache instance = new EventCache();
    }
}
