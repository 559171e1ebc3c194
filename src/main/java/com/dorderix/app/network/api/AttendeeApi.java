/*
 * Fetches and updates the attendee record through RequestDispatcher, with both calls decoding the
 * reply into AttendeeResponseModel. Each call sends the headers from
 * AuthRequests.getRequestHeaders() and hands every response's headers back to
 * AuthRequests.handleResponseHeaders, so header state flows out through that class and back into
 * it on each response.
 */
package com.dorderix.app.network.api;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.endpoints.AttendeeEndpoints;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AttendeeApi {

	public static void getAttendee(Response.Listener<AttendeeResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.getRequest(AttendeeEndpoints.getAttendeeUrl(), AuthRequests.getRequestHeaders(), AttendeeResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * Sent as a POST, so the dispatcher turns off response caching. A null fileList takes the
	 * plain JSON-body path, while a non-null list, even an empty one, makes the request multipart.
	 */
	public static void updateAttendee(UpdateAttendee updateAttendee, List<Pair<String, File>> fileList, Response.Listener<AttendeeResponseModel> response,
									  Response.ErrorListener error) {
		RequestDispatcher.postMultipartRequest(AttendeeEndpoints.getUpdateAttendeeUrl(), AuthRequests.getRequestHeaders(), updateAttendee, fileList, AttendeeResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}
}
