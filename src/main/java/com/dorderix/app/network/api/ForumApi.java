/*
 * Builds forum URLs from the base URL; the per-forum calls share forumUrl, which encodes the id.
 * Lists and messages are fetched with GET, while the access action and new messages use POST.
 * Every call carries the user-token headers and the token-saving handler. Only the forum list
 * passes the preferences store's Gson.
 */
package com.dorderix.app.network.api;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.webservices.response.ForumMessageListResponseModel;
import com.dorderix.app.models.webservices.response.ForumMessagePostResponseModel;
import com.dorderix.app.models.webservices.response.ForumsListResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

import java.util.Collections;

/**
 * An event's forums: the list, the access request, and a forum's messages.
 */
public class ForumApi {

    /**
     * Forums carry their type, so they are parsed with the Gson that knows it.
     */
    public static void getForums(String eventId, Response.Listener<ForumsListResponseModel> listener, Response.ErrorListener errorListener) {
        // The event id is encoded into events/<id>/forums.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "events/" + Uri.encode(eventId) + "/forums", AuthRequests.getRequestHeaders(),
                ForumsListResponseModel.class, listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }

    /**
     * Asks for access to the forum, or withdraws a pending request.
     */
    public static void sendForumAction(String forumId, Response.Listener<StringResponseModel> listener, Response.ErrorListener errorListener) {
        // Posts with a null body to forums/<id>/access, so the same request serves both the ask
        // and the withdrawal; the answer data is a string.
        RequestDispatcher.postRequest(forumUrl(forumId) + "/access", AuthRequests.getRequestHeaders(), null, StringResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    /**
     * The forum's messages, after lastMessage when given, in the given state.
     */
    public static void getForumMessages(String forumId, String lastMessage, int state, Response.Listener<ForumMessageListResponseModel> listener,
                                        Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(forumUrl(forumId) + "/messages").buildUpon();
        // A null or empty lastMessage leaves out the last parameter entirely.
        if (!TextUtils.isEmpty(lastMessage)) {
            builder.appendQueryParameter("last", lastMessage);
        }
        // state is always sent. For example, forum 9, last m5 and state 1 give
        // forums/9/messages?last=m5&state=1.
        builder.appendQueryParameter("state", String.valueOf(state));
        RequestDispatcher.getRequest(builder.build().toString(), AuthRequests.getRequestHeaders(), ForumMessageListResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    public static void postForumMessage(String forumId, String message, Response.Listener<ForumMessagePostResponseModel> listener,
                                        Response.ErrorListener errorListener) {
        // The body is a one-entry map under the key message.
        RequestDispatcher.postRequest(forumUrl(forumId) + "/messages", AuthRequests.getRequestHeaders(), Collections.singletonMap("message", message),
                ForumMessagePostResponseModel.class, listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    private static String forumUrl(String forumId) {
        // Encoding keeps the id as one segment; for example "a b" becomes forums/a%20b.
        return AppSettings.getInstance().getBaseUrl() + "forums/" + Uri.encode(forumId);
    }
}
