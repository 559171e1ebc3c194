/*
 * Saves the sign-in, the selected event, a login model and a colour through the PreferencesStore
 * singleton. It then builds a second PreferencesStore with new and checks that it reads every
 * value back. So each value must come from the stored preferences, not from fields of the first
 * instance. The login model is compared by its Gson JSON, field by field, because the two objects
 * are separate instances.
 */
package com.dorderix.app.managers;

import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.app.testing.AppTestCase;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What PreferencesStore keeps for a new instance. Alone in its class (so in its own JVM), because the
 * store's preferences belong to the application the singleton was first made with.
 */
public class PreferencesStoreTest extends AppTestCase {

    @Test
    public void preferencesKeepWhatTheAppSavedForANewInstance() {
        signIn(ANA);
        enterEvent(EVENT);
        List<Event> events = success(EventManager.getInstance()::fetchEvents);
        PreferencesStore store = PreferencesStore.getInstance();
        LoginEventsModel login = new LoginEventsModel(CurrentEventManager.getInstance().getAttendee(), events);
        store.saveLoginModel(login);
        store.saveRandomColor(0xFF17BEBB);

        // A new instance reads the same preferences the singleton wrote.
        PreferencesStore reopened = new PreferencesStore();
        assertEquals(ANA, reopened.getEmail());
        assertEquals(PASSWORD, reopened.getPassword());
        assertEquals(LoginType.EMAIL, reopened.getLoginType());
        assertEquals("a1", reopened.getUserServerAuth().getUserId());
        assertEquals(EVENT, reopened.getSelectedEvent());
        assertEquals(0xFF17BEBB, reopened.getRandomColor());
        Gson gson = new Gson();
        assertEquals(gson.toJson(login), gson.toJson(reopened.getLoginModel()));
    }
}
