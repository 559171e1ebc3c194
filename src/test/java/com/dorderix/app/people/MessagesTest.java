/*
 * Covers direct messages between attendees: sending from the attendee list, reading the result in
 * the messages menu and in a thread, and refreshing the threads list by pulling. The send screen
 * is built with the attendee parcelled from the list's click. The server's stored messages are the
 * reference for what was sent and what is read. The second test sends through MessageManager while
 * the list is already loaded, so only a pull can show the new thread.
 */
package com.dorderix.app.people;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends PeopleTestCase {

    @Test
    public void sendsAMessageThatTheThreadsShowWithTheirReadState() {
        NavigationMenuActivity home = home(MenuType.Type.ATTENDEES);
        row(list(home, MenuType.Type.ATTENDEES), "Carla Mendes").performClick();
        // The tapped attendee is taken from the extra of the activity the home started, then
        // handed to a SendMessageActivity built directly, so the send screen gets the same
        // parcelled attendee.
        Attendee carla = shadowOf(home).getNextStartedActivity().getParcelableExtra("attendee");
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class,
                new Intent(RuntimeEnvironment.application, SendMessageActivity.class).putExtra("attendee", carla)).setup().get();
        // Server message count before any send, used to show that the empty attempt stored
        // nothing.
        int stored = server().getMessages().size();

        // Sending with an empty field is expected to show the invalid-message toast and leave the
        // server count unchanged.
        send.findViewById(R.id.emb_button).performClick();
        assertEquals(send.getString(R.string.emb_send_message_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, server().getMessages().size());

        ((EditText) send.findViewById(R.id.emb_edit_text)).setText("Lunch at one?");
        send.findViewById(R.id.emb_button).performClick();
        // A finishing activity with RESULT_OK marks a completed send; the last stored message must
        // then carry receiver a3 and the typed text.
        waitFor(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        List<JsonObject> messages = server().getMessages();
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals("a3", sent.get("receiverId").getAsString());
        assertEquals("Lunch at one?", sent.get("message").getAsString());

        // Carla's thread ends with the message sent and still counts her message Ana has not read.
        home.showMenu(MenuType.Type.MESSAGES);
        View carlaRow = row(list(home, MenuType.Type.MESSAGES), "Carla Mendes");
        assertEquals("Lunch at one?", text(carlaRow, R.id.tvLastMessage));
        assertTrue(carlaRow.isActivated());
        assertEquals("1", text(carlaRow, R.id.tvUnreadMessages));

        // In the thread, Carla's unread message stands out until opened, which marks it read.
        carlaRow.performClick();
        MessageThreadActivity thread = next(MessageThreadActivity.class);
        RecyclerView messagesList = (RecyclerView) thread.findViewById(R.id.message_thread_RecyclerView);
        // In the thread the sent message is not activated while the received unread one is, so
        // activation is the unread marker here.
        assertFalse(row(messagesList, "Lunch at one?").isActivated());
        View unread = row(messagesList, "Could we meet after the data panel?");
        assertTrue(unread.isActivated());
        unread.performClick();
        // The first wait needs the server to mark m4 read; the second needs the list to redraw
        // that row without activation.
        waitFor(() -> isRead("m4"));
        waitFor(() -> !row(messagesList, "Could we meet after the data panel?").isActivated());
        // Opened, it shows its details; tapped again, it closes.
        View opened = row(messagesList, "Could we meet after the data panel?");
        assertEquals(View.VISIBLE, opened.findViewById(R.id.tvResponseDate).getVisibility());
        opened.performClick();
        assertEquals(View.GONE, opened.findViewById(R.id.tvResponseDate).getVisibility());
    }

    @Test
    public void pullingTheThreadsShowsAMessageSentSinceTheyLoaded() {
        NavigationMenuActivity home = home(MenuType.Type.MESSAGES);
        // Confirms the list has loaded a known thread before the send, so the later absence of the
        // new thread is not just an unloaded list.
        view(list(home, MenuType.Type.MESSAGES), "Carla Mendes");
        // The message is sent straight through MessageManager, so the loaded threads list does not
        // learn of it; the null find shows the new thread is still missing.
        success(cb -> MessageManager.getInstance().sendMessage(new SendMessageModel("Welcome, Diego!", "", "a1", "a4"), cb));
        assertNull(find(list(home, MenuType.Type.MESSAGES), "Diego Ramos"));

        // Pulling the screen's pull-to-refresh view must reload the threads so the new one
        // appears.
        pull(menu(home, MenuType.Type.MESSAGES).getView().findViewById(R.id.view_PullToRefreshView));
        view(list(home, MenuType.Type.MESSAGES), "Diego Ramos");
    }

    /**
     * Scans the server's stored messages for the id and returns its read flag; it returns false
     * when no message has that id, so waiting on a missing id never succeeds.
     */
    private static boolean isRead(String messageId) {
        for (JsonObject message : server().getMessages()) {
            if (message.get("messageId").getAsString().equals(messageId)) {
                return message.get("read").getAsBoolean();
            }
        }
        return false;
    }
}
