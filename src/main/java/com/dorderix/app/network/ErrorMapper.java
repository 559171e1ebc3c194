/*
 * Turns failed Volley calls and raw status codes into the app's Error model with a localized
 * message. errorFromVolley sorts a failure by its type first, then by HTTP status. Parse failures
 * go through errorFromParse, which reads the server's JSON body and uses its statusCode to pick a
 * message through messageForStatusCode. The factory methods at the end build the typed errors
 * (GENERIC, TIMEOUT, NO_CONNECTION, AUTHENTICATION_ERROR), each with a string resource read from
 * the application context.
 */
package com.dorderix.app.network;

import android.content.res.Resources;

import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.ErrorData;
import com.dorderix.vda.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class ErrorMapper {

    /**
     * Parses the code with Integer.valueOf, so a null or non-numeric string throws
     * NumberFormatException instead of returning an error.
     */
    public static com.dorderix.app.models.Error errorFromStatusCode(String statusCode) {
        com.dorderix.app.models.Error error = new com.dorderix.app.models.Error();
        error.setStatusCode(Integer.valueOf(statusCode));
        error.setErrorMessage(messageForStatusCode(error.getErrorCode()));
        return error;
    }

    /**
     * Order matters: timeouts and parse errors are recognized before the missing-response check,
     * so a timeout without any response still maps to TIMEOUT, not NO_CONNECTION. Among the rest,
     * HTTP 431 is an expired session, and every other status, 500 included, gives the generic
     * error.
     */
    public static com.dorderix.app.models.Error errorFromVolley(VolleyError volleyError) {
        if (volleyError instanceof TimeoutError) {
            return timeoutError();
        }
        if (volleyError instanceof ParseError) {
            return errorFromParse((ParseError) volleyError);
        }
        // Any other failure that carries no HTTP response is reported as no connection.
        if (volleyError.networkResponse == null) {
            return noConnectionError();
        }
        if (volleyError.networkResponse.statusCode == 431) {
            return authenticationError();
        }
        if (volleyError.networkResponse.statusCode == 500) {
            return genericError();
        }
        return genericError();
    }

    /**
     * Reads the body's statusCode and optional errorData. If there is no body, a body that is not
     * a JSON object, no statusCode, or a code of zero or below, the result is the generic error.
     */
    private static com.dorderix.app.models.Error errorFromParse(ParseError error) {
        // The body bytes are decoded with the platform default charset.
        String errorJson = "";
        if (error.networkResponse != null) {
            errorJson = new String(error.networkResponse.data);
        }

        // An empty or absent body skips parsing and yields the generic error.
        if (!StringUtils.isEmpty(errorJson)) {
            Gson gson = PreferencesStore.getInstance().getGson();
            Map errorDataMap;
            try {
                errorDataMap = gson.fromJson(errorJson, Map.class);
            } catch (JsonSyntaxException e) {
                return genericError();
            }

            if (errorDataMap != null && errorDataMap.containsKey("statusCode") && errorDataMap.get("statusCode") != null) {
                // Gson reads untyped JSON numbers as Double, so a code such as 456 arrives as
                // 456.0 and intValue turns it back into 456.
                int statusCode = ((Double) errorDataMap.get("statusCode")).intValue();
                ErrorData errorData = null;
                try {

                    // The errorData value is round-tripped through JSON to bind it to ErrorData.
                    // When the key is absent the value is null, Gson writes "null", and parsing
                    // that yields a null errorData. A malformed value is swallowed and also leaves
                    // it null.
                    String json = new Gson().toJson(errorDataMap.get("errorData")); //convert map to JSON String
                    errorData = new Gson().fromJson(json, ErrorData.class); //convert JSON String to ErrorData object
                }
                catch (JsonSyntaxException e) {

                }

                if (statusCode > 0) {

                    String message = messageForStatusCode(statusCode);
                    // ErrorData is attached only when it carries a non-empty Android app URL;
                    // otherwise the error holds just the message and the code.
                    if (errorData != null && !StringUtils.isEmpty(errorData.getAndroidAppUrl())) {

                        return new com.dorderix.app.models.Error(message, statusCode, errorData);
                    }

                    return new com.dorderix.app.models.Error(message, statusCode);
                }
            }
        }

        return genericError();
    }

    /**
     * Codes with their own string get that string. Codes listed with a bare break leave the
     * message null, and unlisted codes hit the default, so both end with the generic text.
     * Example: 413 gives the invalid-login string, while 431 and 999 both give the generic one.
     */
    private static String messageForStatusCode(int statusCode) {
        Resources resources = DordeRix.getAppContext().getResources();
        String message = null;

        switch (statusCode) {
            case 411:
            case 412:
                break;

            case 413:
                message = resources.getString(R.string.emb_error_invalid_login);
                break;

            case 414:
                message = resources.getString(R.string.emb_error_speaker_not_found);
                break;

            case 415:
                message = resources.getString(R.string.emb_error_poll_expired);
                break;

            case 423:
                message = resources.getString(R.string.emb_error_attendee_already_registered);
                break;

            case 424:
                message = resources.getString(R.string.emb_error_attendee_not_found);
                break;

            case 425:
                message = resources.getString(R.string.emb_error_poll_already_voted);
                break;

            case 432:
                message = resources.getString(R.string.emb_error_attendee_not_registered);
                break;

            case 430:
            case 431:
            case 435:
                break;

            case 433:
                message = resources.getString(R.string.emb_error_qa_not_supported);
                break;

            case 434:
                message = resources.getString(R.string.emb_error_session_not_found);
                break;

            case 454:
                message = resources.getString(R.string.emb_error_poll_not_found);
                break;

            case 455:
                message = resources.getString(R.string.emb_error_old_recover_password_token);
                break;

            case 456:
                message = resources.getString(R.string.emb_error_invalid_email);
                break;

            case 457:
                message = resources.getString(R.string.emb_error_not_allowed_to_see_attendees);
                break;

            case 458:
                message = resources.getString(R.string.emb_error_attendee_not_in_event);
                break;

            case 459:
                message = resources.getString(R.string.emb_error_attendee_not_activated);
                break;

            case 480:
                message = resources.getString(R.string.emb_error_attendee_not_found_in_guest_list);
                break;

            case 481:
                message = resources.getString(R.string.emb_error_event_not_found);
                break;

            case 485:
                message = resources.getString(R.string.emb_forum_access_denied);
                break;

            case 486:
                message = resources.getString(R.string.emb_forum_not_found);
                break;

            case 510:
            case 511:
                break;

            case 421:
            case 501:
            case 777:
                break;

            case 444:
                message = resources.getString(R.string.emb_error_poll_question_not_found);
                break;

            case 464:
                message = resources.getString(R.string.emb_error_poll_answer_not_found);
                break;

            case 466:
                message = resources.getString(R.string.emb_error_attendee_not_allowed);
                break;

            default:
                message = resources.getString(R.string.emb_error_generic);
                break;
        }

        // Catches the null left by the bare-break cases, as well as any empty resource string.
        if (StringUtils.isEmpty(message)) {
            message = resources.getString(R.string.emb_error_generic);
        }

        return message;
    }

    /**
     * Reads a string resource through the application context, just as messageForStatusCode does
     * through its Resources.
     */
    private static String getResourceString(int resId) {
        return DordeRix.getAppContext().getString(resId);
    }

    /**
     * Sets only the type tag and the message, with no status code, unlike the errors built from a
     * parsed body.
     */
    public static com.dorderix.app.models.Error genericError() {
        com.dorderix.app.models.Error error = new com.dorderix.app.models.Error();
        error.setType("GENERIC");
        error.setErrorMessage(getResourceString(R.string.emb_error_generic));
        return error;
    }

    /**
     * TIMEOUT error, used when Volley reports a TimeoutError.
     */
    private static com.dorderix.app.models.Error timeoutError() {
        com.dorderix.app.models.Error error = new com.dorderix.app.models.Error();
        error.setType("TIMEOUT");
        error.setErrorMessage(getResourceString(R.string.emb_error_timeout));
        return error;
    }

    /**
     * NO_CONNECTION error, used when the failure has no network response.
     */
    private static com.dorderix.app.models.Error noConnectionError() {
        com.dorderix.app.models.Error error = new com.dorderix.app.models.Error();
        error.setType("NO_CONNECTION");
        error.setErrorMessage(getResourceString(R.string.emb_error_no_connection));
        return error;
    }

    /**
     * Used by errorFromVolley for HTTP 431, with the session-expired message.
     */
    private static com.dorderix.app.models.Error authenticationError() {
        com.dorderix.app.models.Error error = new com.dorderix.app.models.Error();
        error.setType("AUTHENTICATION_ERROR");
        error.setErrorMessage(getResourceString(R.string.emb_error_authentication_session_expired));
        return error;
    }
}
