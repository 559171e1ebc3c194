/*
 * Builds timelines from several sources and shares timeline items with other apps. The social
 * timeline is assembled from SocialFeedManager's posts, while the news and combined timelines come
 * from TimelineApi. Static helpers turn bookmarked sessions and alerts into TimelineFeedItems
 * keyed by a date or time string. getTimeline is the only writer of lastResponseDate. Sharing
 * flattens an item to a subject and text, optionally saves a bitmap to a file, and sends it
 * through a chooser with a FileProvider URI.
 */
package com.dorderix.app.managers.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.activities.base.BasePhotoActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.webservices.response.TimelineFeedResponseModel;
import com.dorderix.app.models.webservices.response.TimelineNewsFeedResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.TimelineApi;
import com.dorderix.vda.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimelineManager {

    /**
     * Holder-class singleton. lastResponseDate lives on the instance, so only callers using
     * getInstance() share it.
     */
    public static TimelineManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final TimelineManager INSTANCE = new TimelineManager();
    }

    public TimelineManager() {
    }

    /**
     * Server date of the last successful getTimeline response. It is null until then and is not
     * touched by the social or news timelines.
     */
    private String lastResponseDate;

    public void getSocialTimeline(String from, final ResultCallback<TimelineFeed, Error> resultCallback) {
        SocialFeedManager.getInstance().getSocialFeeds(from, new ResultCallback<List<SocialFeed>, Error>() {
            @Override
            public void onSuccess(List<SocialFeed> response) {
                List<TimelineFeedItem> list = new ArrayList<>();
                for (SocialFeed socialFeed : response) {
                    list.add(new TimelineFeedItem(
                            socialFeed.getPostDate(),
                            TimelineItemType.USER_POST,
                            socialFeed));
                }
                // The feed is stamped with the device's current date from DateFormatter rather
                // than a server date, unlike getNewsTimeline.
                resultCallback.onSuccess(new TimelineFeed(DateFormatter.getInstance().getCurrentDateString(),list));
            }

            @Override
            public void onFailure(Error error) {
                resultCallback.onFailure(error);
            }
        });
    }

    public void getNewsTimeline(String from, final ResultCallback<TimelineFeed, Error> resultCallback) {
        TimelineApi.getNewsTimeline(from, new Response.Listener<TimelineNewsFeedResponseModel>() {
            @Override
            public void onResponse(TimelineNewsFeedResponseModel response) {
                String statusCode = response.statusCode;
                if (statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                    List<TimelineFeedItem> list = new ArrayList<>();
                    // Each news entry becomes an EVENT_POST item keyed by its own date, and the
                    // feed carries the server's responseDate.
                    for (NewsFeed newsFeed : response.data) {
                        list.add(new TimelineFeedItem(
                                newsFeed.getDate(),
                                TimelineItemType.EVENT_POST,
                                newsFeed));
                    }
                    resultCallback.onSuccess(new TimelineFeed(response.responseDate,list));
                } else {
                    resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }


    public void getTimeline(String from, final ResultCallback<TimelineFeed, Error> resultCallback) {
        TimelineApi.getTimeline(from, new Response.Listener<TimelineFeedResponseModel>() {
            @Override
            public void onResponse(TimelineFeedResponseModel response) {

                String statusCode = response.statusCode;
                if (statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                    lastResponseDate = response.responseDate;
                    resultCallback.onSuccess(response.data);
                } else {
                    resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }


    public String getLastResponseDate() {
        // Returns "" instead of null before the first successful getTimeline.
        return lastResponseDate == null ? "" : lastResponseDate;
    }


    public void shareTimelineItem(Context context, @Nullable TimelineFeedItem item, @Nullable Bitmap bitmap) {
        // Only user and event posts can be shared. A null item or any other type, such as
        // BOOKMARKS or ALERT, returns without doing anything.
        if (item == null || (!item.getType().equals(TimelineItemType.USER_POST) &&
                !item.getType().equals(TimelineItemType.EVENT_POST))) {
            return;
        }

        String subject = "";
        String text = "";
        // For news, the link is wrapped in a <p> tag so that Html.fromHtml in buildShareIntent
        // turns it into a paragraph after the body. For example, body "Doors open" and link L give
        // the text "Doors open<p>L</p>".
        if (item.getItem() instanceof NewsFeed) {
            NewsFeed newsFeed = (NewsFeed) item.getItem();
            subject = newsFeed.getTitle();
            String linkUrl = "<p>" + newsFeed.getLinkUrl() + "</p>";
            text = newsFeed.getBody() + linkUrl;
        }
        // Social posts share only their caption, and the subject stays "".
        if (item.getItem() instanceof SocialFeed) {
            text = ((SocialFeed) item.getItem()).getCaption();
        }

        if (bitmap != null) {
            String name = "imageToShare.png";
            // The bitmap is written under a fixed name, so each share overwrites the previous
            // image file. A null path falls back to a text-only share.
            String path = BasePhotoActivity.saveBitmapToFile(bitmap, name);
            if (path != null) {
                Uri uri = Uri.parse(path);
                startShareIntent(context, subject, text, uri);
            }else{
                startShareIntent(context, subject, text, null);
            }
        }else{
            startShareIntent(context, subject, text, null);
        }
    }



    private void startShareIntent(Context context, String subject, String text, Uri contentUri) {
        // Wraps the intent in a chooser titled from R.string.emb_timeline_share_lbl, so the user
        // picks the target app.
        Intent shareIntent = buildShareIntent(context, subject, text, contentUri);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.emb_timeline_share_lbl)));
    }



    private Intent buildShareIntent(Context context, String subject, String text, Uri contentUri) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        if (contentUri != null) {
            i.setType("image/*");
        } else {
            i.setType("text/plain");
        }
        // Html.fromHtml strips tags and turns markup such as <p> into line breaks, so receiving
        // apps get plain text.
        text = Html.fromHtml(text).toString();
        subject = Html.fromHtml(subject).toString();

        i.putExtra(Intent.EXTRA_TEXT, text);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (contentUri != null) {
            String providerId = "com.dorderix.vda.fileprovider";
            // The saved path, parsed into a Uri earlier, is turned back into a File and exposed
            // under this FileProvider authority. The authority must match a provider declared in
            // the manifest, and the file must lie in one of its configured paths, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, providerId, new File(contentUri.getPath()));
            // Grants the receiving app temporary read access to the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, uri);
        }

        return i;
    }

    public static List<TimelineFeedItem> sessionsToTimelineItems(List<Session> bookmarkedSessions) {
        List<TimelineFeedItem> list = new ArrayList<>();
        for (Session session : bookmarkedSessions) {
            // Joda DateTime wraps the session start so that minutes can be subtracted. For
            // example, a 10:00 start produces a 9:45 key in the time formatter's pattern.
            DateTime from = new DateTime(session.getStartTime());
            // Bookmarked sessions are placed 15 minutes before their start time
            String minus15 = DateFormatter.getInstance().getTimeFormatter().format(from.minusMinutes(15).toDate());
            list.add(new TimelineFeedItem(minus15, TimelineItemType.BOOKMARKS, session));
        }
        return list;
    }

    public static List<TimelineFeedItem> alertsToTimelineItems(List<Alert> alerts) {
        List<TimelineFeedItem> list = new ArrayList<>();
        for (Alert alert : alerts) {
            // Alerts are keyed by their creation date unchanged, with no offset.
            list.add(new TimelineFeedItem(alert.getCreationDate(), TimelineItemType.ALERT, alert));
        }
        return list;
    }
}
