/*
 * Calls TimelineManager and SocialFeedManager against the server and checks the typed items, the
 * paging and the writes. Paging works by id: an empty string asks for the first page, and an
 * item's id asks for the page after it. The social test relies on order. Liking, unliking and
 * posting change the server's stored posts, which later steps read back by position.
 */
package com.dorderix.app.managers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorderix.app.managers.messages.SocialFeedManager;
import com.dorderix.app.managers.messages.TimelineManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timeline, news and social feed managers against the stand-in server.
 */
public class FeedManagersTest extends AppTestCase {

    @Test
    public void timelineItemsComeTypedNewsIsPagedAndANewsPostIsShared() {
        signIn(ANA);
        enterEvent(EVENT);
        TimelineManager manager = TimelineManager.getInstance();
        TimelineFeed first = success(cb -> manager.getTimeline("", cb));
        assertEquals(10, first.getItems().size());
        assertEquals(TimelineItemType.BOOKMARKS, first.getItems().get(0).getType());
        assertEquals("s4", ((Session) first.getItems().get(0).getItem()).getId());
        // The manager keeps the date of the last response; only that it is set is checked.
        assertFalse(manager.getLastResponseDate().isEmpty());

        TimelineFeed news = success(cb -> manager.getNewsTimeline("", cb));
        assertEquals(3, news.getItems().size());
        // The item is typed by its generic parameter, so getItem gives a NewsFeed without a cast.
        TimelineFeedItem<NewsFeed> dayOne = news.getItems().get(0);
        assertEquals(TimelineItemType.EVENT_POST, dayOne.getType());
        assertEquals("Day one is here", dayOne.getItem().getTitle());
        // The first news item's id is the cursor for the next page, which starts with a different
        // item.
        TimelineFeed older = success(cb -> manager.getNewsTimeline(dayOne.getItem().getId(), cb));
        assertEquals("Workshop seats", ((NewsFeed) older.getItems().get(0).getItem()).getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4 by 4 ARGB_8888 bitmap is enough for the share to attach a picture.
        manager.shareTimelineItem(activity, dayOne, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The picture is shared through a content URI, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("Day one is here", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The news link is part of the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://summit.example/day-one"));
    }

    @Test
    public void socialFeedIsPagedPostedToAndLiked() throws Exception {
        signIn(ANA);
        enterEvent(EVENT);
        TimelineFeed page = success(cb -> TimelineManager.getInstance().getSocialTimeline("", cb));
        assertEquals(3, page.getItems().size());
        SocialFeed keynote = (SocialFeed) page.getItems().get(0).getItem();
        assertEquals("Great opening keynote this morning!", keynote.getCaption());
        assertEquals(2, keynote.getNumberOfLikes());
        // Paging from the first post's id gives a page of 2.
        TimelineFeed next = success(cb -> TimelineManager.getInstance().getSocialTimeline(keynote.getId(), cb));
        assertEquals(2, next.getItems().size());

        SocialFeedManager manager = SocialFeedManager.getInstance();
        SocialFeed terrace = (SocialFeed) page.getItems().get(1).getItem();
        // updateSocialFeed toggles the like: on a post without the user's vote it likes, 0 to 1
        // likes, and called again on the liked result it unlikes, leaving the likes array empty.
        SocialFeed liked = success(cb -> manager.updateSocialFeed(terrace, cb));
        assertTrue(liked.hasUserVote());
        assertEquals(1, liked.getNumberOfLikes());
        assertTrue(server().getFeedPosts().get(1).getAsJsonArray("likes").toString().contains("a1"));
        SocialFeed unliked = success(cb -> manager.updateSocialFeed(liked, cb));
        assertFalse(unliked.hasUserVote());
        assertEquals(0, server().getFeedPosts().get(1).getAsJsonArray("likes").size());

        SocialFeed text = success(cb -> manager.createSocialFeed(new SocialFeedRequest("Hello from row three"), cb));
        assertEquals("Ana Silva", text.getUser().getName());
        // A two-byte temp file is uploaded; the bytes the server stored under the name at the end
        // of the media URL must match.
        File image = File.createTempFile("post", ".jpg");
        Files.write(image.toPath(), new byte[]{7, 8});
        SocialFeed photo = success(cb -> manager.createSocialFeedWithImage(image.getPath(), new SocialFeedRequest("View"), cb));
        // Everything up to and including /files/ is stripped, leaving the upload's name.
        String name = photo.getFirstValidMediaUrl().replaceAll(".*/files/", "");
        assertArrayEquals(new byte[]{7, 8}, server().getUpload(name));
        List<SocialFeed> feed = success(cb -> manager.getSocialFeeds("", cb));
        // The newest post comes first: the photo, posted last, comes before the text post.
        assertEquals(Arrays.asList(photo.getId(), text.getId()), Arrays.asList(feed.get(0).getId(), feed.get(1).getId()));
    }
}
