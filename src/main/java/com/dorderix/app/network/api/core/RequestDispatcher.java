/*
 * Builds and queues every HTTP request the API classes make, on one shared Volley queue. The
 * public methods only pick the HTTP verb and defaults, then all funnel into performRequest. That
 * method fills in the common headers, serializes the body with Gson, picks the ApiRequest
 * constructor for a multipart, JSON-body or bodiless request, and enqueues it. When an error
 * handler is attached, a failed auto-login ends the request with a synthetic 401.
 */
package com.dorderix.app.network.api.core;

import android.content.pm.PackageManager;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.network.endpoints.common.AppHeaderValues;
import com.dorderix.app.utils.EventApiClient;
import com.dorderix.app.network.request.ApiRequest;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestDispatcher {
	/**
	 * Created once when the class loads, so the application context from DordeRix must already be
	 * available. All requests, including re-queued ones, share this queue and its HurlStack.
	 */
	private static RequestQueue requestQueue = Volley.newRequestQueue(DordeRix.getAppContext(), new HurlStack(null, TrustAllSocketFactory.getTrustAllSocketFactory()));

	private static void addToQueue(Request request) {
		requestQueue.add(request);
	}

	private static <T, U> void performRequest(final int method, String url, Map<String, String> headers, T body, List<Pair<String, File>> file, Class<U> responseType,
											  Response.Listener<U> responseListener, Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener,
											  boolean shouldAttachTokenFailureHandler, Gson gson) {
		// Multipart is chosen by the list being non-null, so even an empty list selects the
		// multipart constructor, but only when a body is present.
		boolean isMultipartRequest = file != null;

		if (gson == null) {
			gson = new Gson();
		}

		ApiRequest.ErrorHandler errorHandler = null;

		// Every public method passes true except the first postRequest overload, which takes the
		// flag from its caller.
		if (shouldAttachTokenFailureHandler) {
			errorHandler = createTokenCallback();
		}

		// A caller's map is written into directly, so after this call it also holds User-Agent,
		// x-app-language and the common headers.
		if (headers == null) {
			headers = new HashMap<>();
		}

		// These two headers are always overwritten, even if the caller set them.
		headers.put("User-Agent", buildUserAgent());
		headers.put("x-app-language", EventApiClient.getAppLanguage());
		addCommonHeaders(headers);

		ApiRequest request;

		if (body != null) {
			// Serializing with the runtime class keeps subclass fields. The caller's Gson is used
			// here only for the body, and it reaches ApiRequest only in the bodiless branch below.
			String bodyString = gson.toJson(body, body.getClass());

			if (isMultipartRequest) {
				request = new ApiRequest<>(method, url, headers, responseType, bodyString, file, responseListener, errorListener, errorHandler, headersListener);
			} else {
				request = new ApiRequest<>(method, url, headers, responseType, bodyString, responseListener, errorListener, errorHandler, headersListener);
			}
		} else {
			// With no body, any file list is ignored and the request carries no payload; this is
			// the path for GET, and for PUT or DELETE given a null body.
			request = new ApiRequest<>(method, url, headers, responseType, responseListener, errorListener, errorHandler, headersListener, gson);
		}

		// Only POST turns off Volley's response cache; other methods keep the ApiRequest default.
		if (method == Request.Method.POST) {
			request.setShouldCache(false);
		}

		addToQueue(request);

	}

	/**
	 * This is the only overload without a headers parameter: it starts from an empty map and lets
	 * the caller decide whether the token error handler is attached.
	 */
	public static <T, U> void postRequest(String url, T body, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener, boolean useUserToken) {
		performRequest(Request.Method.POST, url, null, body, null, responseType, responseListener, errorListener, headersListener, useUserToken, null);
	}

	public static <T, U> void postRequest(String url, Map<String, String> headers, T body, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.POST, url, headers, body, null, responseType, responseListener, errorListener, headersListener, true, null);
	}

	public static <T, U> void postMultipartRequest(String url, Map<String, String> headers, T body, List<Pair<String, File>> file, Class<U> responseType,
												   Response.Listener<U> responseListener, Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.POST, url, headers, body, file, responseType, responseListener, errorListener, headersListener, true, null);
	}

	public static <T, U> void putMultipartRequest(String url, Map<String, String> headers, T body, List<Pair<String, File>> file, Class<U> responseType,
												   Response.Listener<U> responseListener, Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.PUT, url, headers, body, file, responseType, responseListener, errorListener, headersListener, true, null);
	}

	/**
	 * This overload has no header listener, so response headers are not reported for it.
	 */
	public static <U> void getRequest(String url, Map<String, String> headers, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, Gson gson) {
		performRequest(Request.Method.GET, url, headers, null, null, responseType, responseListener, errorListener, null, true, gson);
	}

	public static <U> void getRequest(String url, Map<String, String> headers, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.GET, url, headers, null, null, responseType, responseListener, errorListener, headersListener, true, null);
	}

	public static <U> void getRequest(String url, Map<String, String> headers, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener, Gson gson) {
		performRequest(Request.Method.GET, url, headers, null, null, responseType, responseListener, errorListener, headersListener, true, gson);
	}

	public static <T, U> void putRequest(String url, Map<String, String> headers, T body, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.PUT, url, headers, body, null, responseType, responseListener, errorListener, headersListener, true, null);
	}

	public static <T, U> void deleteRequest(String url, Map<String, String> headers, T body, Class<U> responseType, Response.Listener<U> responseListener,
		Response.ErrorListener errorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
		performRequest(Request.Method.DELETE, url, headers, body, null, responseType, responseListener, errorListener, headersListener, true, null);
	}

	// On an expired token, logs in again and re-queues the request with the new token
	private static <T> ApiRequest.ErrorHandler<T> createTokenCallback() {
		return new ApiRequest.ErrorHandler<T>() {
			@Override
			public void onTokenExpired(final ApiRequest<T> request) {
				LoginManager.getInstance().autoLogin(new ResultCallback<AttendeeResponseModel, com.dorderix.app.models.Error>() {
					@Override
					public void onSuccess(AttendeeResponseModel response) {
						attachUserToken(request);
					}

					@Override
					public void onFailure(com.dorderix.app.models.Error errorModel) {
						failUnauthorized(request);
					}
				});
			}

			// Bad-request errors get no extra handling from this handler.
			@Override
			public void onBadRequest(ApiRequest<T> request) { }
		};
	}

	/**
	 * Builds a 401 NetworkResponse with no data or headers, wraps it in a VolleyError and hands it
	 * to the request's deliverErrorUnhandled.
	 */
	private static <T> void failUnauthorized(ApiRequest<T> request) {
		NetworkResponse response = new NetworkResponse(401, null, null, false);
		request.deliverErrorUnhandled(new VolleyError(response));
	}

	private static <T> void attachUserToken(ApiRequest<T> request) {
		try {
			// The token is read from PreferencesStore after autoLogin succeeds and written into
			// the map that getHeaders() returns, replacing any earlier x-user-token value.
			request.getHeaders().put("x-user-token", PreferencesStore.getInstance().getUserServerAuth().getUserToken());
		} catch (AuthFailureError e) {
			ThrowableExtension.printStackTrace(e);
			failUnauthorized(request);
		}
		// The same request object is queued again, so it keeps its listeners and error handler.
		addToQueue(request);
	}

	/**
	 * With versionName 1.0, versionCode 7, build type release and suffix s, the result is
	 * Android-1.0-7-<package>-release-s. If the package lookup throws, the string stays Android-
	 * or stops after the parts already appended.
	 */
	private static String buildUserAgent() {
		String string = "Android-";

		try {
			string += (DordeRix.getAppContext().getPackageManager().getPackageInfo(DordeRix.getAppContext().getPackageName(), 0)).versionName;
			string += "-" + (DordeRix.getAppContext().getPackageManager().getPackageInfo(DordeRix.getAppContext().getPackageName(), 0)).versionCode;
			string += "-" + (DordeRix.getAppContext().getPackageName()) + "-" + (DordeRix.buildType) + "-" + (DordeRix.eventSuffix);
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return string;
	}

	private static void addCommonHeaders(Map<String, String> map) {
		String appVersion = AppHeaderValues.getAppVersion();
		if (!StringUtils.isEmpty(appVersion)) {
			map.put("x-app-version", appVersion);
		}

		String selectedEvent = PreferencesStore.getInstance().getSelectedEvent();
		// x-event-id is taken from the selected event only when the caller has not already
		// supplied one, so a request can target a different event. By contrast, x-app-version and
		// x-app-id overwrite any caller value whenever they are non-empty.
		if (!StringUtils.isEmpty(selectedEvent) && map.get("x-event-id") == null) {
			map.put("x-event-id", selectedEvent);
		}

		String appId = AppHeaderValues.getAppId();
		if (!StringUtils.isEmpty(appId)) {
			map.put("x-app-id", appId);
		}
	}
}
