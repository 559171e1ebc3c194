/*
 * Wraps four ForumApi calls: listing an event's forums, sending an action on a forum, loading a
 * forum's messages and posting a message. Each method passes its arguments to ForumApi unchanged.
 * A "200" status hands the error data to AppUpdateManager and then calls onSuccess. Any other
 * status fails with ErrorMapper.errorFromStatusCode, and a Volley error fails with
 * errorFromVolley. The shared instance keeps no state of its own, so calls are independent of each
 * other.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.models.webservices.response.ForumMessageListResponseModel;
import com.dorderix.app.models.webservices.response.ForumMessagePostResponseModel;
import com.dorderix.app.models.webservices.response.ForumsListResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.ForumApi;

import java.util.Arrays;
import java.util.List;

public class ForumManager {
    /**
     * Lazily loaded holder: the JVM creates the single instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ForumManager instance = new ForumManager();
    }

    public static ForumManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchForums(String eventId, final ResultCallback<List<Forum>, Error> callback) {
        ForumApi.getForums(eventId, new Response.Listener<ForumsListResponseModel>() {
            @Override
            public void onResponse(ForumsListResponseModel response) {
                handleForums(response);
            }

            public void handleForums(ForumsListResponseModel forumsListResponse) {
                if (forumsListResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(forumsListResponse.getErrorData());
                    // A null forum array becomes an empty one, so onSuccess always receives a
                    // list. Arrays.asList makes that list fixed-size and backed by the array.
                    Forum[] forums = forumsListResponse.data == null ? new Forum[0] : forumsListResponse.data;
                    callback.onSuccess(Arrays.asList(forums));
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(forumsListResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void sendForumAction(String forumId, final ResultCallback<Boolean, Error> callback) {
        // Only the forum id is sent. The action's outcome is judged by the status code alone.
        ForumApi.sendForumAction(forumId, new Response.Listener<StringResponseModel>() {
            @Override
            public void onResponse(StringResponseModel response) {
                handleForumAction(response);
            }

            public void handleForumAction(StringResponseModel response) {
                if (response.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                    // The response body is not read. Success is always reported as true, so
                    // onSuccess never receives false.
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void fetchForumMessages(String forumId, String lastMessage, int state, final ResultCallback<List<ForumMessage>, Error> callback) {
        // lastMessage and state are forwarded to ForumApi exactly as given; this manager neither
        // checks nor transforms them.
        ForumApi.getForumMessages(forumId, lastMessage, state, new Response.Listener<ForumMessageListResponseModel>() {
            @Override
            public void onResponse(ForumMessageListResponseModel response) {
                handleForumMessages(response);
            }

            public void handleForumMessages(ForumMessageListResponseModel forumMessageListResponse) {
                if (forumMessageListResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(forumMessageListResponse.getErrorData());
                    // Unlike fetchForums, the message list is passed as received, with no
                    // null-to-empty conversion.
                    callback.onSuccess(forumMessageListResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(forumMessageListResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void postForumMessage(String forumId, String message, final ResultCallback<ForumMessage, Error> callback) {
        // The message text goes to ForumApi unchanged. This method neither trims nor checks for
        // empty text.
        ForumApi.postForumMessage(forumId, message, new Response.Listener<ForumMessagePostResponseModel>() {
            @Override
            public void onResponse(ForumMessagePostResponseModel response) {
                handleForumPost(response);
            }

            public void handleForumPost(ForumMessagePostResponseModel response) {
                if (response.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                    // The posted message, as returned in the response data, is handed to the
                    // callback.
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }
}
