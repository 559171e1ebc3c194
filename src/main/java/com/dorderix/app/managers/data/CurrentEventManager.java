/*
 * Holds the current event as a process-wide EventWrapper singleton. save or update fills it from a
 * server response, and clear empties it. save also drops the previous event's profile when the
 * event id changes, and it can persist the id as the selected event. needsUpdate tells callers
 * when the loaded copy is stale.
 */
package com.dorderix.app.managers.data;

import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.models.wrapper.EventWrapper;

/**
 * The event the user is in, with its attendee: the last event wrapper loaded from the server. The
 * single instance is itself that EventWrapper, so it can be handed on wherever one is expected.
 * Saving with persist also stores the event's id as the selected event, which the requests send
 * as x-event-id.
 */
public class CurrentEventManager extends EventWrapper {

    /**
     * How long a loaded event is used before the managers fetch it again.
     */
    private static final long maxAgeMillis = 5 * 60 * 1000L;

    /**
     * Wall-clock time of the last update; it is 0 after clear.
     */
    private long loadedAt;

    public static CurrentEventManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Makes the response's event the current one. Entering another event drops the cached
     * profile of the previous one.
     */
    public static void save(EventWrapperResponseModel response, boolean persist) {
        Event previous = getInstance().getEvent();
        Event event = response.data.getEvent();
        // A first load, with no previous event, and a reload of the same event both keep the
        // profile.
        if (previous != null && !previous.getId().equals(event.getId())) {
            ProfileManager.getInstance().setAttendee(null);
        }
        update(response);
        if (persist) {
            PreferencesStore.getInstance().saveSelectedEvent(event.getId());
        }
    }

    /**
     * Replaces the current event with a fresher copy from the server.
     */
    public static void update(EventWrapperResponseModel response) {
        CurrentEventManager manager = getInstance();
        // Event, attendee and menu are replaced together from the same response.
        manager.event = response.data.getEvent();
        manager.attendee = response.data.getAttendee();
        manager.menu = response.data.getMenu();
        manager.loadedAt = System.currentTimeMillis();
    }

    /**
     * True when no event is loaded or the loaded one is older than five minutes.
     */
    public static boolean needsUpdate() {
        // The comparison is strict: an event loaded at T is fresh until T + 300,000 ms and stale
        // from T + 300,001 ms.
        return getInstance().getEvent() == null
                || System.currentTimeMillis() - getInstance().loadedAt > maxAgeMillis;
    }

    /**
     * Leaves the current event (logout from a private event).
     */
    public static void clear() {
        CurrentEventManager manager = getInstance();
        manager.event = null;
        manager.attendee = null;
        manager.menu = null;
        // needsUpdate returns true after clear, because the event is null.
        manager.loadedAt = 0;
    }

    private static class SingletonHolder {
        private static final CurrentEventManager instance = new CurrentEventManager();
    }
}
