/*
 * Checks EventManager against the server. Fetched events fill EventCache, and the fetched current
 * event becomes the object CurrentEventManager holds. An event without a main colour is refused
 * and leaves the current event unchanged. A fetch of the current event that times out answers with
 * the loaded event. A failing fetch with a null callback is tolerated.
 */
package com.dorderix.app.managers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.data.EventCache;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.backend.Backend;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * messages.EventManager: the events, the current event and its rules.
 */
public class EventManagerTest extends AppTestCase {

    @Test
    public void eventsFillTheCacheAndTheCurrentEventIsSaved() {
        signIn(ANA);
        EventManager manager = EventManager.getInstance();
        List<Event> events = success(manager::fetchEvents);
        assertEquals(3, events.size());
        assertEquals(events, EventCache.getInstance().getEvents());
        Event ev2 = success(cb -> manager.fetchEvent("ev2", cb));
        assertEquals("Porto Design Week", ev2.getTitle());
        // assertSame, not equals: the cache holds the very object fetchEvent returned.
        assertSame(ev2, EventCache.getInstance().getEvents().get(EventCache.getInstance().getEvents().indexOf(ev2)));

        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        EventWrapper current = success(manager::fetchCurrentEvent);
        assertEquals("Lisbon Product Summit", current.getEvent().getTitle());
        assertEquals("Ana Silva", current.getAttendee().getName());
        assertSame(current.getEvent(), CurrentEventManager.getInstance().getEvent());
        // The colour is compared as a signed int: 0xFFE4572E is negative in Java, and intValue
        // unboxes the stored Integer.
        assertEquals(0xFFE4572E, current.getEvent().getMainColor().intValue());
    }

    @Test
    public void anEventWithoutMainColourIsRefusedAndATimeoutAnswersWithTheLoadedEvent() throws Exception {
        signIn(ANA);
        enterEvent(EVENT);
        server().removeEventField("ev2", "mainColor");
        Error refused = failure(cb -> EventManager.getInstance().fetchEventWrapper("ev2", cb, true));
        // The refusal is a GENERIC error, and neither the current event nor the saved selection
        // moves to ev2.
        assertEquals("GENERIC", refused.getType());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
        assertEquals(EVENT, PreferencesStore.getInstance().getSelectedEvent());

        // Reflection reads the static requestQueue field of RequestDispatcher, so every request
        // the app queues can be given a shorter timeout.
        Field field = RequestDispatcher.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        RequestQueue.RequestEventListener shortTimeout = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                // Volley's DefaultRetryPolicy with a 300 ms timeout, 0 retries and backoff
                // multiplier 1 makes the request time out quickly.
                request.setRetryPolicy(new DefaultRetryPolicy(300, 0, 1f));
            }
        };
        queue.addRequestEventListener(shortTimeout);
        EventWrapper answer;
        // The fetch runs while this thread holds the monitor of server(); the answer expected is
        // the event already loaded.
        synchronized (server()) {
            answer = success(EventManager.getInstance()::fetchCurrentEvent);
        }
        // Removed right after the fetch and before the assertions, so later requests keep their
        // usual retry policy.
        queue.removeRequestEventListener(shortTimeout);
        // assertSame shows that the answer is the CurrentEventManager instance itself, used as an
        // EventWrapper.
        assertSame(CurrentEventManager.getInstance(), answer);
        assertEquals(EVENT, answer.getEvent().getId());
    }

    @Test
    public void aFailedFetchWithoutCallbackIsIgnored() {
        signIn(ANA);
        Backend.stop();
        // A null callback on a failing fetch must not throw; the next call, with a callback, still
        // gets its failure, and settle gives both time to finish.
        EventManager.getInstance().fetchEventWrapper(EVENT, null, true);
        failure(cb -> EventManager.getInstance().fetchEventWrapper(EVENT, cb, true));
        settle(500);
    }
}
