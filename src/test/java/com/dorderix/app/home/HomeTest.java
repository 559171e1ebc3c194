/*
 * Drives the event home screen through Robolectric and checks what its rows show after scrolling,
 * pulling, liking and menu taps. Each test opens the home of EVENT and takes its timeline list.
 * The app's writes are then read back from server(). The timeline test relies on order: a page is
 * asked for while the backend is stopped, the backend restarts, and a second scroll to the end
 * must fetch that same page. The likes helper turns the server's stored posts into the attendee
 * ids that liked one post, so a tap is checked on the server and on the row label.
 */
package com.dorderix.app.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.managers.messages.SocialFeedManager;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.vda.R;
import com.dorderix.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeTestCase {

    @Test
    public void theTimelinePagesOnScrollingRefreshesOnPullAndLikesAPost() {
        NavigationMenuActivity home = home(EVENT);
        RecyclerView timeline = timeline(home);
        view(timeline, "Great opening keynote this morning!");
        // The second page is not loaded yet, so its post must be absent before any scrolling.
        assertNull(find(timeline, "Speakers announced"));

        NestedScrollView scroll = (NestedScrollView) home.findViewById(R.id.home_NestedScrollView);
        // The farthest scroll offset is the content child's measured height minus the viewport
        // height; for example 2400 minus 800 gives 1600, the position that reaches the list's end.
        int end = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        // A page that fails while the server is away is asked for again at the next scroll to the end.
        Backend.stop();
        scroll.scrollTo(0, end);
        settle(500);
        // A scroll to the position the view already holds produces no scroll change, so the view
        // goes back to the top before the second scroll to the end.
        scroll.scrollTo(0, 0);
        Backend.start();
        scroll.scrollTo(0, end);
        view(timeline, "Speakers announced");

        View post = row(timeline, "Coffee break views from the terrace.");
        post.findViewById(R.id.row_timeline_post_like_LinearLayout).performClick();
        // The like is checked on the server first, waiting until post f2 lists attendee a1, before
        // the row's counter is checked.
        waitFor(() -> likes("f2").contains("a1"));
        // Label for a single like: the count, a space and the singular string, so it matches only
        // when the count is exactly 1.
        String oneLike = "1 " + home.getString(R.string.emb_timeline_likes_one_lbl);
        waitFor(() -> find(row(timeline, "Coffee break views from the terrace."), oneLike) != null);

        // The new post is created straight through SocialFeedManager, not the screen, so only the
        // refresh can bring it onto the timeline.
        success(cb -> SocialFeedManager.getInstance().createSocialFeed(new SocialFeedRequest("Lunch on the terrace!"), cb));
        scroll.scrollTo(0, 0);
        pull(home.findViewById(R.id.home_timeline_PullToRefreshView));
        view(timeline, "Lunch on the terrace!");
    }

    @Test
    public void theSideMenuSwitchesScreensAndOpensSwitchEventAndTheProfile() {
        NavigationMenuActivity home = home(EVENT);
        timeline(home);
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.master_drawer_menu_FrameLayout);

        view(menu, "Timeline").performClick();
        // The TIMELINE_FEED fragment may not exist at once, so the wait checks it is non-null
        // before asking if it is visible; HOME is then expected hidden, not removed.
        waitFor(() -> menu(home, MenuType.Type.TIMELINE_FEED) != null && menu(home, MenuType.Type.TIMELINE_FEED).isVisible());
        assertTrue(menu(home, MenuType.Type.HOME).isHidden());

        view(menu, "Switch event").performClick();
        // Robolectric records started activities rather than launching them;
        // getNextStartedActivity takes them off in start order, so each started screen is read
        // once.
        android.content.Intent switchEvent = shadowOf(home).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), switchEvent.getComponent().getClassName());
        // The switch-event intent must carry preventEnterEventAutomatically set to true; a missing
        // extra reads as false and fails the check.
        assertTrue(switchEvent.getBooleanExtra("preventEnterEventAutomatically", false));
        view(menu, "Profile").performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSocialAndNewsFeedsShowTheirOwnPosts() {
        NavigationMenuActivity home = home(EVENT);
        timeline(home);
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.master_drawer_menu_FrameLayout);

        view(menu, "Social feed").performClick();
        RecyclerView social = timeline(home, MenuType.Type.SOCIAL_FEED);
        view(social, "Great opening keynote this morning!");
        // Each feed must show only its own kind: the news title is absent from the social list,
        // and the social caption from the news list.
        assertNull(find(social, "Day one is here"));

        view(menu, "News").performClick();
        RecyclerView news = timeline(home, MenuType.Type.NEWS_FEED);
        view(news, "Day one is here");
        assertNull(find(news, "Great opening keynote this morning!"));
    }

    /**
     * Collects the attendee ids in the likes array of every stored post whose id matches; an
     * unknown id gives an empty list.
     */
    private static List<String> likes(String postId) {
        List<String> likes = new ArrayList<>();
        for (JsonObject post : server().getFeedPosts()) {
            if (post.get("id").getAsString().equals(postId)) {
                post.getAsJsonArray("likes").forEach(like -> likes.add(like.getAsString()));
            }
        }
        return likes;
    }
}
