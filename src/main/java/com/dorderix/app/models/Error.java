/*
 * Carries an error reported by the server, filled from JSON by Gson through the SerializedName
 * keys or built directly with a message and status code. The raw status code is mapped to an
 * ApiErrorCode, which selects a localized message from string resources. The server's own message
 * is used only when the code does not map. The type string, compared against the constants here,
 * selects the icon shown for the error.
 */
package com.dorderix.app.models;

import android.content.Context;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.theme.ApiErrorCode;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.vda.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class representing an error returned by the server
 */
public class Error implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 8202164207993834929L;

    public static final String NO_CONNECTION = "NO_CONNECTION";
    public static final String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    public static final String GENERIC = "GENERIC";
    public static final String TIMEOUT = "TIMEOUT";

    @SerializedName("errorMessage")
    private String mErrorMessage;
    @SerializedName("statusCode")
    private int mStatusCode;
    @SerializedName("type")
    private String mType;
    @SerializedName("errorData")
    private ErrorData mErrorData;

    public Error(String errorMessage, int statusCode) {
        mErrorMessage = errorMessage;
        mStatusCode = statusCode;
    }

    /**
     * No-argument constructor lets instances be created empty and then filled by the setters or by
     * Gson.
     */
    public Error() {}

    public Error(String errorMessage, int statusCode, ErrorData errorData) {
        this(errorMessage,statusCode);
        mErrorData = errorData;
    }

    public String getType() {
        return mType;
    }

    /**
     * Can yield null for a code ApiErrorCode does not know; getErrorMessageResId treats that as
     * having no resource.
     */
    public ApiErrorCode getStatusCode() {
        return ApiErrorCode.fromCode(mStatusCode);
    }

    /**
     * Raw numeric status as received, without mapping.
     */
    public int getErrorCode() {
        return mStatusCode;
    }

    /**
     * Returns -1 only when the code does not map. Every mapped code gets a resource, several of
     * them the generic message, and unlisted constants fall to the default generic one.
     */
    private int getErrorMessageResId() {
        ApiErrorCode statusCode = getStatusCode();

        if (statusCode == null) {
            return -1;
        }

        switch (statusCode) {
            case OLD_RECOVER_PASSWORD_TOKEN:
                return R.string.emb_error_old_recover_password_token;
            case OK:
                return R.string.emb_error_generic;
            case MISSING_HEADER:
                return R.string.emb_error_generic;
            case POLL_NOT_VOTABLE:
                return R.string.emb_error_poll_expired;
            case INVALID_TOKEN:
                return R.string.emb_error_generic;
            case POLL_ALREADY_VOTED:
                return R.string.emb_error_poll_already_voted;
            case TOKEN_EXPIRED:
                return R.string.emb_error_generic;
            case MISSING_PARAMETER:
                return R.string.emb_error_missing_parameter;
            case QA_NOT_SUPPORTED:
                return R.string.emb_error_qa_not_supported;
            case SPEAKER_NOT_FOUND:
                return R.string.emb_error_speaker_not_found;
            case ATTENDEE_NOT_FOUND:
                return R.string.emb_error_attendee_not_found;
            case ATTENDEE_NOT_REGISTERED:
                return R.string.emb_error_attendee_not_registered;
            case SESSION_NOT_FOUND:
                return R.string.emb_error_session_not_found;
            case INVALID_LOGIN:
                return R.string.emb_error_invalid_login;
            case ATTENDEE_ALREADY_REGISTERED:
                return R.string.emb_error_already_registered;
            case NOT_IMPLEMENTED:
                return R.string.emb_error_generic;
            case GENERIC_ERROR:
                return R.string.emb_error_generic;
            case APP_TOKEN_VERSION_NOT_ACCEPTABLE:
                return R.string.emb_error_version_not_acceptable;
            case POLL_QUESTION_NOT_FOUND:
                return R.string.emb_error_poll_question_not_found;
            case POLL_NOT_FOUND:
                return R.string.emb_error_poll_not_found;
            case POLL_ANSWER_NOT_FOUND:
                return R.string.emb_error_poll_answer_not_found;
            default:
                return R.string.emb_error_generic;
        }
    }

    /**
     * Example: a status code unknown to ApiErrorCode gives -1, so the server message is returned
     * if it is non-empty, otherwise the message of ErrorMapper's generic error. A mapped code
     * always wins over the server text, even for OK.
     */
    public String getErrorMessage() {
        int errorMessageResId = getErrorMessageResId();

        if (errorMessageResId != -1) {
            Context context = DordeRix.getAppContext();
            return context.getResources().getString(errorMessageResId);
        }

        return StringUtils.isEmpty(mErrorMessage) ? ErrorMapper.genericError().getErrorMessage() : mErrorMessage;
    }

    public ErrorData getErrorData() {
        return mErrorData;
    }

    public int getErrorIconResId() {
        // Null-safe, case-insensitive check: only the NO_CONNECTION and TIMEOUT types get the
        // no-internet icon. Any other type, or none, gets the generic error icon.
        if (mType != null && (mType.equalsIgnoreCase(NO_CONNECTION) || mType.equalsIgnoreCase(TIMEOUT))) {
            return R.drawable.icn_empty_no_internet;
        } else {
            return R.drawable.icn_empty_error;
        }
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setErrorData(ErrorData errorData) {
        mErrorData = errorData;
    }
}
