/*
 * Opens timeline rows in TimelinePostDetailActivity and checks what the detail screen shows and
 * does. A news post's action opens its link. A social post can be liked, its author messaged and
 * the post shared, and the like reaches the timeline row once the result is returned. Other tests
 * cover sharing with the header picture, a post whose author was removed on the server, and
 * editing, which only one's own post offers through its tools menu. The post helper reads a stored
 * post by id.
 */
package com.dorderix.app.home;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostDetailTest extends HomeTestCase {

    private static TimelinePostDetailActivity open(NavigationMenuActivity home, RecyclerView timeline, String text) {
        // Tapping the row's event post layout starts the detail screen; next then takes the
        // started activity of the given class.
        row(timeline, text).findViewById(R.id.row_timeline_event_post_LinearLayout).performClick();
        return next(TimelinePostDetailActivity.class);
    }

    @Test
    public void showsNewsAndPostsLikesMessagesTheAuthorAndShares() {
        NavigationMenuActivity home = home(EVENT);
        RecyclerView timeline = timeline(home);

        TimelinePostDetailActivity news = open(home, timeline, "Day one is here");
        view(news.getContentRoot(), "Doors open at 8:00. Pick up your badge at registration.");
        news.findViewById(R.id.view_timeline_post_detail_btn_action_LinearLayout).performClick();
        // On a news post the action button starts an intent whose data is the news link.
        assertEquals("https://summit.example/day-one", shadowOf(news).getNextStartedActivity().getDataString());

        TimelinePostDetailActivity post = open(home, timeline, "Coffee break views from the terrace.");
        View screen = post.getContentRoot();
        view(screen, "Carla Mendes");
        post.findViewById(R.id.view_timeline_post_detail_btn_like_LinearLayout).performClick();
        // The detail screen updates its own counter to one like, and the server's post f2 then
        // lists attendee a1.
        view(screen, "1 " + post.getString(R.string.emb_timeline_likes_one_lbl));
        assertTrue(post("f2").getAsJsonArray("likes").toString().contains("a1"));

        post.findViewById(R.id.view_timeline_post_detail_btn_action_LinearLayout).performClick();
        // On a user's post the same action button starts SendMessageActivity instead.
        assertEquals(SendMessageActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        post.findViewById(R.id.view_timeline_post_detail_btn_share_LinearLayout).performClick();
        // Sharing goes through a chooser intent, with the share intent wrapped inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(post).getNextStartedActivity().getAction());

        // Back press sets the detail screen's result; returnResult hands it to the home screen,
        // whose row must then show the like made on the detail screen.
        post.onBackPressed();
        returnResult(home, post);
        String oneLike = "1 " + post.getString(R.string.emb_timeline_likes_one_lbl);
        waitFor(() -> find(row(timeline, "Coffee break views from the terrace."), oneLike) != null);
    }

    @Test
    public void sharesAPostWithItsPicture() {
        // Write access to external storage is granted to the application first, for the share that
        // carries the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NavigationMenuActivity home = home(EVENT);
        TimelinePostDetailActivity post = open(home, timeline(home), "Great opening keynote this morning!");
        ImageView header = (ImageView) post.findViewById(R.id.timeline_post_detail_ImageView);
        // The share is pressed only once the header picture has loaded, so there is a picture to
        // attach.
        waitForImages(() -> header.getDrawable() != null);

        post.findViewById(R.id.view_timeline_post_detail_btn_share_LinearLayout).performClick();
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    @Test
    public void aPostWhoseAuthorHasLeftShowsAndOpensWithoutName() {
        // The author's account is removed on the server before the home opens, so the post arrives
        // without author details.
        server().removeUser("carla@dorderix.test");
        NavigationMenuActivity home = home(EVENT);
        RecyclerView timeline = timeline(home);
        View row = row(timeline, "Coffee break views from the terrace.");
        // The name is an empty string, and the job line is GONE so it takes no space.
        assertEquals("", text(row, R.id.row_timeline_user_post_username_TextViewPlus));
        assertEquals(View.GONE, row.findViewById(R.id.row_timeline_user_post_job_TextViewPlus).getVisibility());

        TimelinePostDetailActivity post = open(home, timeline, "Coffee break views from the terrace.");
        view(post.getContentRoot(), "Coffee break views from the terrace.");
        assertEquals("", text(post.getContentRoot(), R.id.timeline_post_detail_username_TextViewPlus));
        // INVISIBLE, not GONE: the action button keeps its place, but there is no author to
        // message.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.view_timeline_post_detail_btn_action_LinearLayout).getVisibility());
    }

    @Test
    public void editsOnlyOnesOwnPost() {
        NavigationMenuActivity home = home(EVENT);
        RecyclerView timeline = timeline(home);
        View other = row(timeline, "Coffee break views from the terrace.");
        // Edit tools are hidden on a post written by someone else.
        assertEquals(View.GONE, other.findViewById(R.id.row_timeline_user_post_edit_LinearLayout).getVisibility());

        row(timeline, "Badge collected, ready for day one.").findViewById(R.id.activity_timeline_post_detail_post_tools_imageButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(home.getString(R.string.emb_menu_post_edit), menu.getMenu().getItem(0).getTitle());
        // Robolectric shows no popup to tap, so the item click listener is called directly with
        // the first item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        TimelinePostDetailActivity editor = next(TimelinePostDetailActivity.class);
        EditText caption = (EditText) editor.findViewById(R.id.activity_timeline_post_detail_description_edit_EditTextPlus);
        assertEquals("Badge collected, ready for day one.", caption.getText().toString());
        caption.setText("Badge collected, see you at the keynote.");
        editor.findViewById(R.id.activity_timeline_post_detail_edit_footer_LinearLayout).performClick();
        // The test waits for the editor to finish, then reads the caption stored on the server for
        // f3.
        waitFor(editor::isFinishing);
        assertEquals("Badge collected, see you at the keynote.", post("f3").get("caption").getAsString());
    }

    private static JsonObject post(String id) {
        // findFirst().get() throws NoSuchElementException when no stored post has the id.
        return server().getFeedPosts().stream().filter(p -> p.get("id").getAsString().equals(id)).findFirst().get();
    }
}
