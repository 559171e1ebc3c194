/*
 * Answers event lookups by combining the listed events in EventCache with the current event from
 * CurrentEventManager, and turns the current event into the screen accent colour through
 * ColorHelper.
 */
package com.dorderix.app.managers.data;

import android.support.annotation.ColorInt;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.utils.ColorHelper;

/**
 * Answers for the event the user is in and the events listed for them. The network side is
 * managers.messages.EventManager.
 */
public class EventManager {

    public static EventManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The event the user is in, or null before one is entered.
     */
    public Event getCurrentEvent() {
        return CurrentEventManager.getInstance().getEvent();
    }

    /**
     * The listed or current event with this id, or null when it is unknown.
     */
    public Event getEvent(String eventId) {
        // The listed events are searched first, so when an id is both listed and current, the
        // cached instance is the one returned.
        for (Event event : EventCache.getInstance().getEvents()) {
            if (event.getId().equals(eventId)) {
                return event;
            }
        }
        // Falls back to the current event, which need not be in the list; with no current event
        // the answer is null.
        Event current = getCurrentEvent();
        return current != null && current.getId().equals(eventId) ? current : null;
    }

    /**
     * The current event's main colour; without an event, the default colour picked at launch.
     */
    @ColorInt
    public int getAccentColor() {
        return ColorHelper.getInstance().getEventColor(getCurrentEvent());
    }

    private static class SingletonHolder {
        private static final EventManager instance = new EventManager();
    }
}
