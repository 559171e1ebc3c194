/*
 * Sends session questions and sets or clears a session bookmark via RequestDispatcher. Every
 * request uses the AuthRequests headers and passes AuthRequests.handleResponseHeaders as the
 * response-header listener.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.endpoints.SessionEndpoints;
import com.dorderix.app.models.webservices.request.SessionQuestion;
import com.dorderix.app.models.webservices.response.BooleanResponseModel;
import com.dorderix.app.models.webservices.response.SessionResponseModel;

import java.util.Map;

public class SessionApi {
	public static void submitSessionQuestion(SessionQuestion sessionQuestion, Response.Listener<SessionResponseModel> response,
											 Response.ErrorListener error) {
		// A POST, so the response is not cached; the question is serialized to JSON and the reply
		// is parsed as SessionResponseModel.
		RequestDispatcher.postRequest(SessionEndpoints.getQuestionUrl(), AuthRequests.getRequestHeaders(),
			sessionQuestion, SessionResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * Bookmarks the session for the user, or removes the bookmark.
	 */
	public static void setBookmark(String sessionId, boolean bookmarked, Response.Listener<BooleanResponseModel> response,
								   Response.ErrorListener error) {
		// Both branches hit the same bookmark URL and differ only in method: true sends a PUT and
		// false sends a DELETE. The body is null, so the dispatcher builds a bodiless request, and
		// the result arrives as BooleanResponseModel either way.
		if (bookmarked) {
			RequestDispatcher.putRequest(SessionEndpoints.getBookmarkUrl(sessionId), AuthRequests.getRequestHeaders(),
				null, BooleanResponseModel.class, response, error, AuthRequests::handleResponseHeaders);
		} else {
			RequestDispatcher.deleteRequest(SessionEndpoints.getBookmarkUrl(sessionId), AuthRequests.getRequestHeaders(),
				null, BooleanResponseModel.class, response, error, AuthRequests::handleResponseHeaders);
		}
	}
}
