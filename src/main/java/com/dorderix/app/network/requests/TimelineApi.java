/*
 * Builds paged GET requests for two feeds. pageUrl joins the base URL and the path, and adds a
 * from query parameter only when one is given. Both calls go through RequestDispatcher with the
 * AuthRequests headers and hook. Only the timeline call also passes the Gson held by
 * PreferencesStore for decoding.
 */
package com.dorderix.app.network.requests;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.webservices.response.TimelineFeedResponseModel;
import com.dorderix.app.models.webservices.response.TimelineNewsFeedResponseModel;
import com.dorderix.app.network.api.AuthRequests;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * Pages of the event's news and of its combined timeline, after "from" when given.
 */
public class TimelineApi {

    /**
     * Same dispatcher call as getTimeline but without a Gson, so the dispatcher decodes the news
     * model its own way.
     */
    public static void getNewsTimeline(String from, Response.Listener<TimelineNewsFeedResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(pageUrl("news", from), AuthRequests.getRequestHeaders(), TimelineNewsFeedResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    /**
     * Timeline items are decoded by their type, with the Gson that knows them.
     */
    public static void getTimeline(String from, Response.Listener<TimelineFeedResponseModel> listener, Response.ErrorListener errorListener) {
        // The extra last argument is the only difference from getNewsTimeline; the other arguments
        // are the same.
        RequestDispatcher.getRequest(pageUrl("timeline", from), AuthRequests.getRequestHeaders(), TimelineFeedResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }

    /**
     * Uri.Builder encodes the from value, so a cursor with reserved characters stays one
     * parameter. For example, from "a b" on path "news" gives base + "news?from=a%20b".
     */
    private static String pageUrl(String path, String from) {
        Uri.Builder builder = Uri.parse(AppSettings.getInstance().getBaseUrl() + path).buildUpon();
        // A null or empty from adds no query, and the URL is then just the base URL plus the path.
        if (!TextUtils.isEmpty(from)) {
            builder.appendQueryParameter("from", from);
        }
        return builder.build().toString();
    }
}
