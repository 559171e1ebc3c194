/*
 * Wraps the authentication endpoints of AuthRequests in one shared LoginManager and turns each
 * reply into a ResultCallback outcome. Every call follows the same pattern. A request model goes
 * out, and a statusCode of "200", compared case-insensitively as a string, reaches onSuccess. Any
 * other code is mapped by ErrorMapper.errorFromStatusCode, and Volley failures are mapped by
 * ErrorMapper.errorFromVolley. Successful logins write the email, a secret and the login type into
 * PreferencesStore, and autoLogin later reads those values back to sign in again without user
 * input. Password logins finish in completeLogin and magic-link logins in completeMagicLinkLogin,
 * and both persist a LoginEventsModel through storeLoginEvents.
 */
package com.dorderix.app.managers.messages;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.utils.DeviceIdProvider;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.models.enums.LoginType;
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
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AuthRequests;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;

import java.util.ArrayList;

/**
 * Holds no fields of its own; all session state lives in PreferencesStore and AppSettings, so each
 * method depends only on its arguments and those stores.
 */
public class LoginManager {

    /**
     * Returns the one instance held by InstanceHolder; the first call here is what triggers that
     * holder's initialization.
     */
    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Signs in again from what earlier logins saved, choosing the endpoint by the stored
     * LoginType. A null type means no login was recorded and fails at once with a generic error. A
     * type not matched by the switch returns without calling the callback. On success the whole
     * AttendeeResponseModel is passed on, not just its data.
     */
    public void autoLogin(final ResultCallback<AttendeeResponseModel, Error> callback) {
        PreferencesStore preferences = PreferencesStore.getInstance();
        LoginType type = preferences.getLoginType();

        if (type != null) {
            // Read once up front and captured by the lambdas below, so the value saved after a
            // successful reply is the same one that was sent. For MAGIC_LINK sessions this slot
            // holds the auth token that completeMagicLinkLogin stored through saveCredentials.
            final String password = preferences.getPassword();
            switch (type) {
                case EMAIL:
                    // Stored event credentials take priority. When they exist, the event-code
                    // login is used and the stored password is ignored; otherwise the email and
                    // password pair is sent.
                    if (PreferencesStore.getInstance().hasEventCredentials()) {
                        final String eventCode = preferences.getEventCode();
                        AuthRequests.skyLogin(
                                new SkyLoginRequestModel(preferences.getEmail(), preferences.getEventId(), eventCode),
                                response -> {
                                    if (response.statusCode.equalsIgnoreCase("200")) {
                                        // Rewrites the event credentials with the email the server
                                        // returned, keeping the stored event id and code, so the
                                        // next autoLogin sends the server's form of the address.
                                        PreferencesStore.getInstance().saveEventCredentials(
                                                response.data.getEmail(), preferences.getEventId(), eventCode);
                                        callback.onSuccess(response);
                                    } else {
                                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                                    }
                                },
                                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
                        );
                    } else {
                        AuthRequests.login(
                                new LoginRequestModel(preferences.getEmail(), password),
                                response -> {
                                    if (response.statusCode.equalsIgnoreCase("200")) {
                                        // Re-saves the credentials with the server's email and the
                                        // same password, refreshing the stored address before
                                        // success is reported.
                                        PreferencesStore.getInstance().saveCredentials(
                                                response.data.getEmail(), password);
                                        callback.onSuccess(response);
                                    } else {
                                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                                    }
                                },
                                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
                        );
                    }
                    break;
                case MAGIC_LINK:
                    // Sends the stored email with the token kept in the password slot; on success
                    // that same value is saved back under the server-returned email.
                    AuthRequests.magicLinkLogin(
                            new MagicLinkLoginRequestModel(preferences.getEmail(), preferences.getPassword()),
                            response -> {
                                if (response.statusCode.equalsIgnoreCase("200")) {
                                    PreferencesStore.getInstance().saveCredentials(
                                            response.data.getEmail(), password);
                                    callback.onSuccess(response);
                                } else {
                                    callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                                }
                            },
                            error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
                    );
                    break;
                default:
                    break;
            }
        } else {
            callback.onFailure(ErrorMapper.genericError());
        }
    }

    /**
     * Password login started from the UI. On "200" the reply goes to completeLogin, which persists
     * the session and reports a Pair of the built LoginEventsModel and an Error carrying the
     * server's message and data alongside the success.
     */
    public void loginWithEmail(final String email,
                               final String password,
                               final ResultCallback<Pair<LoginEventsModel, Error>, Error> callback) {
        AuthRequests.login(
                new LoginRequestModel(email, password),
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        // This branch runs only when statusCode equals "200", so parseInt always
                        // sees that string and yields 200; the Error here is informational and
                        // never carries a failure code.
                        Error error = new Error(response.errorMessage, Integer.parseInt(response.statusCode), response.errorData);
                        completeLogin(email, password, response.data, error, callback, LoginType.EMAIL);
                        // Runs after completeLogin returns, whenever the status was "200".
                        io.analytics.Analytics.getInstance().track("Login");
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Event-code login, where the user gives an email, event id and event code instead of a
     * password. A "200" reply without data still counts as a failure with a generic error, so
     * callers only ever receive a non-null Attendee.
     */
    public void loginWithSkyAccount(final String email,
                                    final String eventId,
                                    final String eventCode,
                                    final ResultCallback<Pair<Attendee, Error>, Error> callback) {
        AuthRequests.skyLogin(
                new SkyLoginRequestModel(email, eventId, eventCode),
                new Response.Listener<AttendeeResponseModel>() {
                    @Override
                    public void onResponse(AttendeeResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            if (response.data != null) {
                                Error error = new Error(response.errorMessage,
                                        Integer.parseInt(response.statusCode), response.errorData);
                                // Saves exactly the values the caller passed, not the server's
                                // copy, and marks the type as EMAIL. The next autoLogin then sees
                                // EMAIL plus stored event credentials and repeats this same
                                // event-code login.
                                PreferencesStore.getInstance().saveEventCredentials(
                                        email, eventId, eventCode);
                                PreferencesStore.getInstance().saveLoginType(LoginType.EMAIL);
                                callback.onSuccess(new Pair<>(response.data, error));
                            } else {
                                callback.onFailure(ErrorMapper.genericError());
                            }
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Creates an account but neither signs in nor stores anything. Success is reported with a null
     * result, so callers must treat the value as absent.
     */
    public void register(final String email,
                         final String password,
                         final ResultCallback<Pair<LoginEventsModel, Error>, Error> callback) {
        AuthRequests.register(
                new RegisterRequestModel(email, password),
                new Response.Listener<AttendeeResponseModel>() {
                    @Override
                    public void onResponse(AttendeeResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Starts password recovery for the email and forwards the whole StringResponseModel on
     * success, leaving the reading of its contents to the caller.
     */
    public void recoverPassword(String email,
                                final ResultCallback<StringResponseModel, Error> callback) {
        AuthRequests.recoverPassword(
                new RecoverPasswordRequestModel(email),
                new Response.Listener<StringResponseModel>() {
                    @Override
                    public void onResponse(StringResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Sets a new password using the icode and token the caller supplies and reports the Attendee
     * from the reply's data. Nothing is saved locally, so this call does not sign the user in.
     */
    public void resetPassword(String password, String icode, String token,
                              final ResultCallback<Attendee, Error> callback) {
        AuthRequests.resetPassword(
                new ResetPasswordRequestModel(password, icode, token),
                new Response.Listener<AttendeeResponseModel>() {
                    @Override
                    public void onResponse(AttendeeResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Asks the server to send the email again and passes on the string from the reply's data.
     */
    public void resendEmail(String email,
                            final ResultCallback<String, Error> callback) {
        AuthRequests.resendEmail(
                new ResendEmailRequestModel(email),
                new Response.Listener<ResendEmailResponseModel>() {
                    @Override
                    public void onResponse(ResendEmailResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Registers a push token for this device, always tagged with the platform string "android" and
     * the id from DeviceIdProvider. Success is reported with null.
     */
    public void registerDeviceToken(String registrationId,
                                    final ResultCallback<VoidResponseModel, Error> callback) {
        AuthRequests.registerDeviceToken(
                new RegisterDeviceTokenRequestModel(
                        "android", registrationId, DeviceIdProvider.getDeviceId()),
                new Response.Listener<VoidResponseModel>() {
                    @Override
                    public void onResponse(VoidResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Sends the same request shape as registerDeviceToken, but to the update endpoint, and reports
     * the Boolean from the reply's data.
     */
    public void updateDeviceToken(String registrationId,
                                  final ResultCallback<Boolean, Error> callback) {
        AuthRequests.updateDeviceToken(
                new RegisterDeviceTokenRequestModel(
                        "android", registrationId, DeviceIdProvider.getDeviceId()),
                new Response.Listener<BooleanResponseModel>() {
                    @Override
                    public void onResponse(BooleanResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                }
        );
    }

    /**
     * Shared tail of password login. A null attendee turns a "200" reply into a generic failure
     * and saves nothing. Otherwise the steps run in a fixed order: credentials, optional analytics
     * identity, login type, the stored LoginEventsModel, and only then the callback. A listener
     * reacting to success can therefore already read the session from PreferencesStore.
     */
    private void completeLogin(final String email, final String password, Attendee attendee,
                               final Error error,
                               final ResultCallback<Pair<LoginEventsModel, Error>, Error> callback,
                               final LoginType loginType) {
        if (attendee != null) {
            PreferencesStore.getInstance().saveCredentials(email, password);
            // The analytics identity is tied to the email only when the tracking setting in
            // AppSettings is on.
            if (AppSettings.getInstance().isTrackingEnabled()) {
                io.analytics.Analytics.getInstance().identify(email);
            }
            if (loginType != null) {
                // Whatever non-null loginType is passed, the stored value is EMAIL; a null
                // loginType leaves the previously stored type in place.
                PreferencesStore.getInstance().saveLoginType(LoginType.EMAIL);
            }

            // The model starts with the attendee and an empty event list, and this same object is
            // both persisted and returned.
            LoginEventsModel loginEventsModel = new LoginEventsModel(attendee, new ArrayList<>());
            storeLoginEvents(loginEventsModel);
            callback.onSuccess(new Pair<>(loginEventsModel, error));
        } else {
            callback.onFailure(ErrorMapper.genericError());
        }
    }

    /**
     * Single place where a login model is persisted, used by both completion paths.
     */
    private void storeLoginEvents(LoginEventsModel loginEventsModel) {
        PreferencesStore.getInstance().saveLoginModel(loginEventsModel);
    }

    /**
     * Looks up the account state for an email. The raw data is wrapped in UserStatus, and its
     * parsed form is logged at debug level through Timber before the wrapper is returned.
     */
    public void fetchUserStatus(final String email, final ResultCallback<UserStatus, Error> callback) {
        AuthRequests.getUserStatus(
                email,
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        UserStatus status = new UserStatus(response.data);
                        timber.log.Timber.d("UserStatus: %s", status.parseUserStatus());
                        callback.onSuccess(status);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Asks the server to email a magic link. The analytics event is recorded only on a "200"
     * reply, before the callback, and the Boolean from data is passed on.
     */
    public void requestMagicLink(final String email,
                                 final ResultCallback<Boolean, Error> callback) {
        AuthRequests.requestMagicLink(
                email,
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        io.analytics.Analytics.getInstance().track("Magic Link Request");
                        callback.onSuccess(response.data);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Trades the token from a magic link for a session. The returned attendee supplies its own
     * auth token, which completeMagicLinkLogin stores in place of a password so that autoLogin can
     * reuse it.
     */
    public void exchangeMagicLinkToken(String token, final String email,
                                       final ResultCallback<LoginEventsModel, Error> callback) {
        AuthRequests.exchangeMagicLinkToken(
                new TokenRequestModel(token, email),
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        io.analytics.Analytics.getInstance().track("Magic Link Login");
                        completeMagicLinkLogin(response.data, email, response.data.getAuthToken(), callback);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Reports the server's Boolean answer for whether an account exists for the email; nothing is
     * stored.
     */
    public void checkAccount(final String email,
                             final ResultCallback<Boolean, Error> callback) {
        AuthRequests.checkAccount(
                email,
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        callback.onSuccess(response.data);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Sets a new password with a token and signs in at once. Like exchangeMagicLinkToken, it
     * finishes in completeMagicLinkLogin, so the saved session is a MAGIC_LINK one holding the
     * returned auth token rather than the new password.
     */
    public void resetPasswordAndLogin(String password, final String email,
                                      final String token,
                                      final ResultCallback<LoginEventsModel, Error> callback) {
        AuthRequests.resetPasswordWithToken(
                new ResetPasswordRequestModel(email, password, token),
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        completeMagicLinkLogin(response.data, email, response.data.getAuthToken(), callback);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Forwards the server's Boolean for whether the email has been verified; no local state
     * changes.
     */
    public void checkEmailVerified(final String email, final ResultCallback<Boolean, Error> callback) {
        AuthRequests.checkEmailVerified(
                email,
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        callback.onSuccess(response.data);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Checks a token for an email and passes on the whole reply on success. Unlike
     * exchangeMagicLinkToken, it stores no credentials, so validation alone does not sign the user
     * in.
     */
    public void validateToken(final String email, final String token,
                              final ResultCallback<AttendeeResponseModel, Error> callback) {
        AuthRequests.validateToken(
                new TokenRequestModel(email, token),
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Creates a magic-link account from a name and email. Success is reported with null, and no
     * session is stored.
     */
    public void registerMagicLink(final String name, final String email,
                                  final ResultCallback<AttendeeResponseModel, Error> callback) {
        AuthRequests.registerMagicLink(
                new RegisterMagicLinkRequestModel(name, email),
                response -> {
                    if (response.statusCode.equalsIgnoreCase("200")) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                    }
                },
                error -> callback.onFailure(ErrorMapper.errorFromVolley(error))
        );
    }

    /**
     * Shared tail of the magic-link flows. The auth token goes into the credential slot that
     * autoLogin reads as the password. Both the made-session type and the login type become
     * MAGIC_LINK, so the next autoLogin takes the magic-link branch. The model is persisted before
     * the callback fires.
     */
    private void completeMagicLinkLogin(final Attendee attendee, final String email, final String authToken,
                                        final ResultCallback<LoginEventsModel, Error> callback) {
        PreferencesStore.getInstance().saveCredentials(email, authToken);
        if (AppSettings.getInstance().isTrackingEnabled()) {
            io.analytics.Analytics.getInstance().identify(email);
        }
        PreferencesStore.getInstance().saveMadeSessionType(LoginType.MAGIC_LINK);
        PreferencesStore.getInstance().saveLoginType(LoginType.MAGIC_LINK);
        LoginEventsModel loginEventsModel = new LoginEventsModel(attendee, new ArrayList<>());
        storeLoginEvents(loginEventsModel);
        callback.onSuccess(loginEventsModel);
    }


    // Holds the lazily created singleton instance.
    private static class InstanceHolder {
        /**
         * The JVM initializes this class once, on the first getInstance call, so concurrent first
         * calls still share one instance without any locking.
         */
        private static final LoginManager INSTANCE = new LoginManager();
    }
}
