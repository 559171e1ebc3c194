/*
 * Reads polls and submits answers through RequestDispatcher. Each request carries the auth headers
 * from AuthRequests, and every response's headers are passed back to
 * AuthRequests.handleResponseHeaders.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.endpoints.PollEndpoints;
import com.dorderix.app.models.webservices.request.PollAnswers;
import com.dorderix.app.models.webservices.response.PollListResponseModel;
import com.dorderix.app.models.webservices.response.PollResponseModel;

import java.util.Map;

public class PollApi {

	public static void getPolls(Response.Listener<PollListResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.getRequest(PollEndpoints.getPollsUrl(), AuthRequests.getRequestHeaders(), PollListResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * The poll id is concatenated onto the base URL with no escaping and no added separator, so
	 * any separator must already be part of the base. For example, a base ending in "/" with id 42
	 * yields that base followed by 42.
	 */
	public static void getPoll(String pollId, Response.Listener<PollResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.getRequest(PollEndpoints.getPollBaseUrl() + pollId, AuthRequests.getRequestHeaders(), PollResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * POSTed as JSON with a default Gson, so the response is not cached; the updated poll comes
	 * back as PollResponseModel.
	 */
	public static void submitPollAnswers(PollAnswers pollAnswers, Response.Listener<PollResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.postRequest(PollEndpoints.getAnswersUrl(), AuthRequests.getRequestHeaders(), pollAnswers, PollResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

}
