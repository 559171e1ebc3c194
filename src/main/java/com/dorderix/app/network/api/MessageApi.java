/*
 * Wraps the message endpoints: listing threads, loading messages, marking one read, sending and
 * deleting. Every method makes a single RequestDispatcher call that sends
 * AuthRequests.getRequestHeaders() and routes the response headers back to
 * AuthRequests.handleResponseHeaders. Results and failures reach only the listeners passed in,
 * once the dispatcher's shared queue has run the request.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.endpoints.MessageEndpoints;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.webservices.request.ReadMessageModel;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.webservices.response.MessageListResponseModel;
import com.dorderix.app.models.webservices.response.MessageResponseModel;
import com.dorderix.app.models.webservices.response.MessageThreadListResponseModel;
import com.dorderix.app.models.webservices.response.MessageWrapperResponseModel;

import java.util.Map;

public class MessageApi {

	public static void getMessageThreads(Response.Listener<MessageThreadListResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.getRequest(MessageEndpoints.getThreadsUrl(), AuthRequests.getRequestHeaders(), MessageThreadListResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * Unlike the other calls, the URL is taken from the caller as it stands, so any query
	 * parameters must already be in it.
	 */
	public static void getMessages(String url, Response.Listener<MessageListResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.getRequest(url, AuthRequests.getRequestHeaders(), MessageListResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * A POST, so the dispatcher disables response caching; the ReadMessageModel is serialized to
	 * JSON with a default Gson and sent as the body.
	 */
	public static void markMessageRead(ReadMessageModel readMessageModel, Response.Listener<MessageResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.postRequest(MessageEndpoints.getReadMessageUrl(), AuthRequests.getRequestHeaders(), readMessageModel, MessageResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * Also a POST, but the reply is parsed as MessageWrapperResponseModel rather than
	 * MessageResponseModel.
	 */
	public static void sendMessage(SendMessageModel sendMessageModel, Response.Listener<MessageWrapperResponseModel> response, Response.ErrorListener error) {
		RequestDispatcher.postRequest(MessageEndpoints.getSendMessageUrl(), AuthRequests.getRequestHeaders(), sendMessageModel, MessageWrapperResponseModel.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

	/**
	 * The message id goes into the URL and the whole Message is also serialized into the DELETE
	 * body. A null message throws NullPointerException here, before any request is queued.
	 */
	public static void deleteMessage(Message message, Response.Listener<ApiResponse> response, Response.ErrorListener error) {
		RequestDispatcher.deleteRequest(MessageEndpoints.getMessageUrl(message.getMessageId()), AuthRequests.getRequestHeaders(), message, ApiResponse.class, response, error,
			new GsonRequest.NetworkResponseHeadersListener() {
				@Override
				public void onResponse(Map<String, String> headers) {
					AuthRequests.handleResponseHeaders(headers);
				}
			});
	}

}
