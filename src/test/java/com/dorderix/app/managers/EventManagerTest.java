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
import com.dorderix.backend.BackendState;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * messages.EventManager: the events, the current event and its rules.
 */
public class EventManagerTest extends ManagersTestCase {

    @Test
    public void eventsFillTheCacheAndTheCurrentEventIsSaved() {
        signIn(ANA);
        EventManager manager = EventManager.getInstance();
        List<Event> events = success(manager::fetchEvents);
        assertEquals(2, events.size());
        assertEquals(events, EventCache.getInstance().getEvents());
        Event ev2 = success(cb -> manager.fetchEvent("ev2", cb));
        assertEquals("Porto Design Week", ev2.getTitle());
        assertSame(ev2, EventCache.getInstance().getEvents().get(EventCache.getInstance().getEvents().indexOf(ev2)));

        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        EventWrapper current = success(manager::fetchCurrentEvent);
        assertEquals("Lisbon Product Summit", current.getEvent().getTitle());
        assertEquals("Ana Silva", current.getAttendee().getName());
        assertSame(current.getEvent(), CurrentEventManager.getInstance().getEvent());
        assertEquals(0xFFE4572E, current.getEvent().getMainColor().intValue());

        ManagersTestCase.<EventWrapper>success(cb -> manager.fetchEventWrapper("ev2", cb, true));
        assertEquals("ev2", PreferencesStore.getInstance().getSelectedEvent());
        assertEquals("ev2", CurrentEventManager.getInstance().getEvent().getId());
    }

    @Test
    public void anEventWithoutMainColourIsRefusedAndATimeoutAnswersWithTheLoadedEvent() throws Exception {
        signIn(ANA);
        enterEvent(EVENT);
        serverEvent("ev2").remove("mainColor");
        Error refused = ManagersTestCase.<EventWrapper>failure(cb -> EventManager.getInstance().fetchEventWrapper("ev2", cb, true));
        assertEquals("GENERIC", refused.getType());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
        assertEquals(EVENT, PreferencesStore.getInstance().getSelectedEvent());

        Field field = RequestDispatcher.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        RequestQueue.RequestEventListener shortTimeout = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                request.setRetryPolicy(new DefaultRetryPolicy(300, 0, 1f));
            }
        };
        queue.addRequestEventListener(shortTimeout);
        EventWrapper answer;
        synchronized (server()) {
            answer = success(EventManager.getInstance()::fetchCurrentEvent);
        }
        queue.removeRequestEventListener(shortTimeout);
        assertSame(CurrentEventManager.getInstance(), answer);
        assertEquals(EVENT, answer.getEvent().getId());
    }

    /** The stand-in server's own record of an event, to change what it answers. */
    private static JsonObject serverEvent(String id) throws Exception {
        Field field = BackendState.class.getDeclaredField("events");
        field.setAccessible(true);
        for (JsonObject event : (List<JsonObject>) field.get(server())) {
            if (event.get("id").getAsString().equals(id)) {
                return event;
            }
        }
        throw new AssertionError("No event " + id);
    }
}
