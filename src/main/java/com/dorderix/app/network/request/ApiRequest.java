/*
 * Volley request that expects responses wrapped in ApiResponse or ApiEnvelope and routes server
 * failures. Every constructor applies the default retry policy and installs a validator that
 * accepts only those wrapper types, with their payload under data. On both the response path and
 * the error path, the body is parsed as an ApiResponse to detect a token-expired status code or a
 * 400 bad request; such cases go to the ErrorHandler instead of the error listener. Other errors
 * are reported to Crashlytics with request details before normal delivery.
 */
package com.dorderix.app.network.request;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.log.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.theme.ApiErrorCode;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.utils.LogTags;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest<T> extends GsonRequest<T> {
    private static final String tag = LogTags.getTag(ApiRequest.class);
    private ErrorHandler<T> errorHandler;

    /**
     * Takes a custom Gson and sends no request body.
     */
    public ApiRequest(final int method, final String url,
                      final Map<String, String> headers, final Class responseObjectClass, final Response.Listener<T> listener, final Response.ErrorListener errorListener,
                      final ErrorHandler<T> errorHandler,
                      final NetworkResponseHeadersListener networkResponseHeadersListener, Gson gson) {
        super(method, url, headers, responseObjectClass, null, RequestRetryPolicy.createDefaultRetryPolicy(), listener, errorListener, networkResponseHeadersListener, gson);
        this.errorHandler = errorHandler;
        initialize();
        setupValidator();
    }

    /**
     * Sends requestBody and passes no Gson, leaving that choice to GsonRequest.
     */
    public ApiRequest(final int method, final String url,
                      final Map<String, String> headers, final Class responseObjectClass, final String requestBody, final Response.Listener<T> listener, final Response.ErrorListener errorListener,
                      final ErrorHandler<T> errorHandler,
                      final NetworkResponseHeadersListener networkResponseHeadersListener) {
        super(method, url, headers, responseObjectClass, requestBody, RequestRetryPolicy.createDefaultRetryPolicy(), listener, errorListener, networkResponseHeadersListener);
        this.errorHandler = errorHandler;
        initialize();
        setupValidator();
    }

    /**
     * Variant that also uploads the given files alongside the body.
     */
    public ApiRequest(final int method, final String url, final Map<String, String> headers, final Class<T> responseObjectClass, final String requestBody, List<Pair<String, File>> files, final Response.Listener<T> listener, final Response.ErrorListener errorListener,
                      final ErrorHandler<T> errorHandler,
                      final NetworkResponseHeadersListener networkResponseHeadersListener) {
        super(method, url, headers, responseObjectClass, requestBody, files, RequestRetryPolicy.createDefaultRetryPolicy(), listener, errorListener, networkResponseHeadersListener);
        this.errorHandler = errorHandler;
        initialize();
        setupValidator();
    }

    private void initialize() {
    }

    private void setupValidator() {
        // Rejects null and any class outside the two wrapper types; data names the field that
        // holds the payload in both ApiResponse and ApiEnvelope.
        this.setRequestObjectClassValidator(new RequestObjectClassValidator() {
            @Override
            public boolean isRequestObjectClassAssignableFromBaseRequestClass(Class classToBeValidated) {
                if (classToBeValidated == null) {
                    return false;
                }

                return ApiResponse.class.isAssignableFrom(classToBeValidated) ||
                        ApiEnvelope.class.isAssignableFrom(classToBeValidated);
            }

            @Override
            public String getBodyWrapperObjectName() {
                return "data";
            }
        });
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        onResponseReceived(response);
        // Checked before normal parsing, so a token-expired body never reaches the success
        // listener, even with a 2xx status. The error keeps the NetworkResponse so that
        // deliverError can detect the same code again.
        if (isTokenExpired(response)) {
            // A token-expired status in the body is delivered as an error only
            return Response.error(new VolleyError(response));
        }
        return super.parseNetworkResponse(response);
    }

    private void onResponseReceived(NetworkResponse response) {
    }

    /**
     * Skips the handler routing and crash reporting below and delivers through GsonRequest
     * directly.
     */
    public void deliverErrorUnhandled(VolleyError volleyError) {
        super.deliverError(volleyError);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // Bad request is tested first, so a 400 whose body also carries the token-expired code
        // goes to onBadRequest. Without an ErrorHandler, both checks are skipped and the error is
        // reported and delivered normally.
        if (errorHandler != null && isBadRequest(volleyError.networkResponse)) {
            errorHandler.onBadRequest(this);
        } else if (errorHandler != null && isTokenExpired(volleyError.networkResponse)) {
            errorHandler.onTokenExpired(this);
        } else {

            try {

                // Everything in this block only feeds crash reporting. Any exception thrown here,
                // for example by a request body that is not a JSON object or by a missing network
                // response, is caught below, and delivery still happens.
                if (Fabric.isInitialized() && volleyError != null) {
                    String objectClassName = this.getRequestObjectClass().getName();
                    String method = "";
                    // Only these four verbs are named; any other method is reported as an empty
                    // string.
                    if (getMethod() == Request.Method.GET) {
                        method = "GET";
                    } else if (getMethod() == Request.Method.POST) {
                        method = "POST";
                    } else if (getMethod() == Request.Method.PUT) {
                        method = "PUT";
                    } else if (getMethod() == Request.Method.DELETE) {
                        method = "DELETE";
                    }
                    Crashlytics.setString("ObjectClass", objectClassName);
                    Crashlytics.setString("Method", method);
                    Crashlytics.setString("Request Url", this.getUrl());

                    // Each request header becomes its own Crashlytics key, with the header name as
                    // the key.
                    for (Map.Entry<String, String> pair : this.getHeaders().entrySet()) {
                        Crashlytics.setString(pair.getKey(), pair.getValue());
                    }

                    JSONObject jsonBody = null;
                    if (this.getRequestBody() != null) {
                        jsonBody = new JSONObject(this.getRequestBody());

                        // Keep credentials out of the crash report
                        if (jsonBody.has("password") || jsonBody.has("newPassword")) {
                            // Removing an absent key does nothing, so both keys are dropped
                            // whenever either one is present.
                            jsonBody.remove("password");
                            jsonBody.remove("newPassword");
                        }

                        Crashlytics.setString("Request Body", jsonBody.toString());
                    }

                    final String responseString = new String(volleyError.networkResponse.data);
                    Crashlytics.setString("Server response", responseString);
                    String errorLogMessage = "SERVER ERROR: " + responseString;

                    // Substring checks on the raw body: responses containing these three server
                    // codes are still logged locally but are not sent as non-fatal exceptions.
                    if (!responseString.contains("INVALID_LOGIN") && !responseString.contains("ATTENDEE_ALREADY_REGISTERED") && !responseString.contains("NOT_ALLOWED_TO_SEE_ATTENDEES")) {
                        Crashlytics.logException(new Exception(errorLogMessage));
                    }
                    Logger.error(AppConstants.errorLogTag, "Logged server error (" + objectClassName + ") url: " + this.getUrl() + " body: " + (jsonBody == null ? "" : jsonBody.toString()) + " DATA: " + errorLogMessage);
                }

            } catch (Exception e) {
                Logger.error(AppConstants.errorLogTag, e.getMessage());
            }
            // Runs after reporting, whether or not the reporting step failed.
            super.deliverError(volleyError);
        }
    }

    /**
     * True only when the body parses and its statusCode equals the TOKEN_EXPIRED code.
     */
    private boolean isTokenExpired(NetworkResponse response) {
        ApiResponse<Object> restErrorResponse = parseErrorBody(response);
        return matchesStatusCode(restErrorResponse, ApiErrorCode.TOKEN_EXPIRED.getCode());
    }

    /**
     * Needs HTTP 400 and a body that parses as an ApiResponse, so an empty or non-JSON 400 body
     * does not count as a bad request. A null response short-circuits before statusCode is read.
     */
    private boolean isBadRequest(NetworkResponse response) {
        ApiResponse<Object> restErrorResponse = parseErrorBody(response);
        return restErrorResponse != null && response.statusCode == 400;
    }

    /**
     * Parses the response body, if it's a JSON object (null otherwise).
     */
    private ApiResponse<Object> parseErrorBody(NetworkResponse response) {
        if (response == null) {
            return null;
        }

        try {
            // Any parse failure is printed and returned as null, which every caller treats as no
            // match.
            String jsonStr = new String(response.data, "UTF-8");

            if (!StringUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                return gson.fromJson(jsonStr, new TypeToken<ApiResponse<Object>>() {
                }.getType());
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    /**
     * Returns true if the parsed body's status code matches the given one.
     */
    private boolean matchesStatusCode(@Nullable ApiResponse<Object> apiResponse, int errorCode) {
        if (apiResponse == null) {
            return false;
        }

        try {
            // A null statusCode makes parseInt throw NumberFormatException, so it also gives
            // false.
            return Integer.parseInt(apiResponse.statusCode) == errorCode;
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Callbacks that take over a request whose error was a bad request or an expired token; the
     * failing request is passed in.
     */
    public interface ErrorHandler<U> {
        void onTokenExpired(ApiRequest<U> from);

        void onBadRequest(ApiRequest<U> from);
    }
}
