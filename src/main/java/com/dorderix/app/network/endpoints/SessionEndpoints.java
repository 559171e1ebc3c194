/*
 * Builds the URLs for session questions and for one session's bookmark from the base URL.
 */
package com.dorderix.app.network.endpoints;

import android.net.Uri;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs of the sessions' Q&A and bookmarks.
 */
public class SessionEndpoints {

    public static String getQuestionUrl() {
        return AppSettings.getInstance().getBaseUrl() + "sessions/questions";
    }

    public static String getBookmarkUrl(String sessionId) {
        // The session id is encoded, so it stays one segment between sessions/ and /bookmark.
        return AppSettings.getInstance().getBaseUrl() + "sessions/" + Uri.encode(sessionId) + "/bookmark";
    }
}
