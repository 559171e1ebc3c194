/*
 * Exercises the forums menu from the home screen. An open forum lists its messages and posts a new
 * one, which the test server then stores with the forum and author ids. A request-only forum
 * records one access request on tap and shows it as pending. Its messages screen, built directly
 * from a REQUEST-type forum JSON, refuses to show messages with a dialog.
 */
package com.dorderix.app.people;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.forums.ForumMessagesActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ForumsTest extends PeopleTestCase {

    @Test
    public void opensAForumAndPostsAMessage() {
        NavigationMenuActivity home = home(MenuType.Type.FORUMS);
        // Tapping the row labelled with the forum's name starts its messages screen, which next
        // then returns.
        row(list(home, MenuType.Type.FORUMS), "Introductions").performClick();

        ForumMessagesActivity forum = next(ForumMessagesActivity.class);
        RecyclerView messages = (RecyclerView) forum.findViewById(R.id.forum_messages_RecyclerView);
        // Here row serves as a presence check for the seeded welcome message before anything is
        // posted.
        row(messages, "Welcome! Say where you are from.");
        ((EditText) forum.findViewById(R.id.forum_messages_EditText)).setText("Ana, from Lisbon.");
        forum.findViewById(R.id.forum_messages_send_ButtonMaskWrapper).performClick();
        // The posted text must show in the list; the server's last stored message is then the one
        // just sent, so its forumId and attendeeId name the forum and the signed-in attendee.
        row(messages, "Ana, from Lisbon.");
        List<JsonObject> stored = server().getForumMessages();
        JsonObject posted = stored.get(stored.size() - 1);
        assertEquals("fo1", posted.get("forumId").getAsString());
        assertEquals("a1", posted.get("attendeeId").getAsString());
    }

    @Test
    public void aClosedForumAsksForAccessAndRefusesItsMessages() {
        NavigationMenuActivity home = home(MenuType.Type.FORUMS);
        RecyclerView forums = list(home, MenuType.Type.FORUMS);
        View lounge = row(forums, "Speakers' lounge");
        // Before the tap the footer shows the access label; after it, forum fo2 on the server must
        // hold exactly one request.
        assertEquals(home.getString(R.string.emb_button_forum_footer_access), text(lounge, R.id.row_forum_footer_TextViewPlus));
        lounge.performClick();
        waitFor(() -> server().getForum("fo2").getAsJsonArray("requests").size() == 1);
        // The row is looked up again inside the lambda on every check, since the list can rebind
        // and replace the row view found earlier.
        waitFor(() -> text(row(forums, "Speakers' lounge"), R.id.row_forum_footer_TextViewPlus)
                .equals(home.getString(R.string.emb_button_forum_footer_access_pending)));

        // The forum extra is JSON whose id and type match the closed forum, so the screen opens as
        // that forum without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.application, ForumMessagesActivity.class)
                .putExtra("forum", "{\"id\":\"fo2\",\"name\":\"Speakers' lounge\",\"type\":\"REQUEST\"}");
        ForumMessagesActivity closed = Robolectric.buildActivity(ForumMessagesActivity.class, intent).setup().get();
        assertEquals(closed.getString(R.string.emb_forum_access_denied), dialogMessage());
    }
}
