/*
 * Builds every feed URL on getFeedUrl, encoding each id as one path segment; the parameter getters
 * only name query keys.
 */
package com.dorderix.app.network.endpoints;

import android.net.Uri;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs and query parameter names of the attendees' social feed.
 */
public class SocialFeedEndpoints {

    public static String getFeedUrl() {
        return AppSettings.getInstance().getBaseUrl() + "feed";
    }

    /**
     * Returns only the key; the caller pairs it with a value.
     */
    public static String getCursorParam() {
        return "cursor";
    }

    public static String getPageSizeParam() {
        return "pageSize";
    }

    /**
     * For example, id 5 gives feed/5/vote.
     */
    public static String getVoteUrl(String id) {
        return getFeedUrl() + "/" + Uri.encode(id) + "/vote";
    }

    public static String getRemoveUrl(String id) {
        return getFeedUrl() + "/" + Uri.encode(id);
    }

    /**
     * Two encoded segments; for example feed f1 and item 3 give feed/f1/3.
     */
    public static String getUpdateUrl(String feedId, String id) {
        return getFeedUrl() + "/" + Uri.encode(feedId) + "/" + Uri.encode(id);
    }
}
