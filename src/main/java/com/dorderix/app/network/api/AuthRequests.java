/*
 * Wraps every auth endpoint the same way: url() joins the path to the base URL, and
 * getRequestHeaders() adds the saved user token. handleResponseHeaders is passed as the header
 * callback, so any response that carries x-user-token replaces the stored auth. Sign-in style
 * calls answer with an AttendeeResponseModel, and the email-only calls answer with a boolean.
 * Because every request reads the token from PreferencesStore at call time, a token saved by one
 * response is sent by every request built afterwards.
 */
package com.dorderix.app.network.api;

import android.net.Uri;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.UserServerAuth;
import com.dorderix.app.models.webservices.request.LoginRequestModel;
import com.dorderix.app.models.webservices.request.MagicLinkLoginRequestModel;
import com.dorderix.app.models.webservices.request.RecoverPasswordRequestModel;
import com.dorderix.app.models.webservices.request.RegisterDeviceTokenRequestModel;
import com.dorderix.app.models.webservices.request.RegisterMagicLinkRequestModel;
import com.dorderix.app.models.webservices.request.RegisterRequestModel;
import com.dorderix.app.models.webservices.request.ResendEmailRequestModel;
import com.dorderix.app.models.webservices.request.ResetPasswordRequestModel;
import com.dorderix.app.models.webservices.request.SkyLoginRequestModel;
import com.dorderix.app.models.webservices.request.TokenRequestModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.models.webservices.response.BooleanResponseModel;
import com.dorderix.app.models.webservices.response.ResendEmailResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.request.ApiEnvelope;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in, account and device calls, and the user token: sent as x-user-token on every request,
 * taken from the x-user-token (and x-user-id) headers the server answers a sign-in with.
 */
public class AuthRequests {
    /**
     * One constant serves both the outgoing header and the response header that is read back, so
     * renaming it changes both sides at once.
     */
    private static final String USER_TOKEN_HEADER = "x-user-token";
    /**
     * Only read from responses; it is never sent.
     */
    private static final String USER_ID_HEADER = "x-user-id";

    /**
     * A new mutable map on each call, holding the user token when there is one.
     */
    public static Map<String, String> getRequestHeaders() {
        // A fresh HashMap on each call lets callers such as EventApi.fetchEventWrapper add headers
        // without affecting other requests.
        Map<String, String> headers = new HashMap<>();
        // When no auth is saved the map stays empty, so the request goes out without a token.
        UserServerAuth auth = PreferencesStore.getInstance().getUserServerAuth();
        if (auth != null) {
            headers.put(USER_TOKEN_HEADER, auth.getUserToken());
        }
        return headers;
    }

    /**
     * Stores the user token (and user id) when the response carries one.
     */
    public static void handleResponseHeaders(Map<String, String> headers) {
        // headers must not be null. A response without x-user-token leaves the saved auth as it
        // was.
        String userToken = headers.get(USER_TOKEN_HEADER);
        if (userToken != null) {
            // The token and id are saved together; when x-user-id is absent, the id passed is
            // null.
            PreferencesStore.getInstance().saveUserServerAuth(new UserServerAuth(userToken, headers.get(USER_ID_HEADER)));
        }
    }

    /**
     * POST to auth/login; a token returned in the answer is saved through handleResponseHeaders.
     */
    public static void login(LoginRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/login"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Same flow as login, against auth/event-login with its own body type.
     */
    public static void skyLogin(SkyLoginRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/event-login"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Same flow as login, against auth/magic-link/login.
     */
    public static void magicLinkLogin(MagicLinkLoginRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/magic-link/login"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Same flow as login, against auth/register; a token returned on registration is saved like a
     * sign-in token.
     */
    public static void register(RegisterRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/register"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Unlike the sign-in calls, the answer data is a string rather than an attendee.
     */
    public static void recoverPassword(RecoverPasswordRequestModel body, Response.Listener<StringResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/recover-password"), getRequestHeaders(), body, StringResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Answers with the attendee, so a token in the answer replaces the saved one.
     */
    public static void resetPassword(ResetPasswordRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/reset-password"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Differs from resetPassword only in its path, auth/magic-link/reset-password.
     */
    public static void resetPasswordWithToken(ResetPasswordRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/magic-link/reset-password"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * POST to auth/resend-email, answered with a ResendEmailResponseModel.
     */
    public static void resendEmail(ResendEmailRequestModel body, Response.Listener<ResendEmailResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/resend-email"), getRequestHeaders(), body, ResendEmailResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * POST to devices; updateDeviceToken sends the same body type to the same path with PUT.
     */
    public static void registerDeviceToken(RegisterDeviceTokenRequestModel body, Response.Listener<VoidResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("devices"), getRequestHeaders(), body, VoidResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Also serves as the logout call.
     */
    public static void updateDeviceToken(RegisterDeviceTokenRequestModel body, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener errorListener) {
        // PUT to the same devices path that registerDeviceToken posts to; the answer is a boolean.
        RequestDispatcher.putRequest(url("devices"), getRequestHeaders(), body, BooleanResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    public static void getUserStatus(String email, Response.Listener<UserStatusResponseModel> listener, Response.ErrorListener errorListener) {
        String statusUrl = Uri.parse(url("auth/status")).buildUpon().appendQueryParameter("email", email).build().toString();
        RequestDispatcher.getRequest(statusUrl, getRequestHeaders(), UserStatusResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    public static void requestMagicLink(String email, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener errorListener) {
        // The body is emailBody's one-entry map instead of a request model.
        RequestDispatcher.postRequest(url("auth/magic-link"), getRequestHeaders(), emailBody(email), BooleanResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * Trades a magic-link token for the attendee and any x-user-token in the answer.
     */
    public static void exchangeMagicLinkToken(TokenRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.postRequest(url("auth/magic-link/exchange"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * The server sends the account's recovery or activation email.
     */
    public static void checkAccount(String email, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener errorListener) {
        // Same email-only body as requestMagicLink; only the path differs.
        RequestDispatcher.postRequest(url("auth/account"), getRequestHeaders(), emailBody(email), BooleanResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    /**
     * The server sends the verification email again.
     */
    public static void checkEmailVerified(String email, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener errorListener) {
        // Same email-only body; the path is auth/email-verified.
        RequestDispatcher.postRequest(url("auth/email-verified"), getRequestHeaders(), emailBody(email), BooleanResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    public static void validateToken(TokenRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        // Answers with the attendee; a token in the answer replaces the saved one.
        RequestDispatcher.postRequest(url("auth/validate"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    public static void registerMagicLink(RegisterMagicLinkRequestModel body, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        // Same flow as register, against auth/magic-link/register.
        RequestDispatcher.postRequest(url("auth/magic-link/register"), getRequestHeaders(), body, AttendeeResponseModel.class, listener, errorListener,
                AuthRequests::handleResponseHeaders);
    }

    private static String url(String path) {
        // Plain concatenation, so the base URL must end with "/"; for example, a base ending in
        // api/ gives api/auth/login.
        return AppSettings.getInstance().getBaseUrl() + path;
    }

    private static Map<String, String> emailBody(String email) {
        // Collections.singletonMap is immutable and holds exactly one entry; a null email is kept
        // as a null value.
        return Collections.singletonMap("email", email);
    }

    /**
     * Envelope whose data is the user's status code (0 to 3).
     */
    public static class UserStatusResponseModel extends ApiEnvelope<Integer> {
    }
}
