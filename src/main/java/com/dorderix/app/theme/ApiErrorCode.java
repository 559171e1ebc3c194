/*
 * Gives names to the server's status codes. fromCode finds a constant by a linear search over
 * values(), and an unknown code yields null, so callers must check before use.
 */
package com.dorderix.app.theme;

/**
 * Status codes the server puts in a response body's statusCode. Codes that only ErrorMapper names
 * are left out, so that their ErrorMapper messages are kept.
 */
public enum ApiErrorCode {

    OK(200),
    MISSING_HEADER(411),
    MISSING_PARAMETER(412),
    INVALID_LOGIN(413),
    SPEAKER_NOT_FOUND(414),
    POLL_NOT_VOTABLE(415),
    ATTENDEE_ALREADY_REGISTERED(423),
    ATTENDEE_NOT_FOUND(424),
    POLL_ALREADY_VOTED(425),
    INVALID_TOKEN(430),
    TOKEN_EXPIRED(431),
    ATTENDEE_NOT_REGISTERED(432),
    QA_NOT_SUPPORTED(433),
    SESSION_NOT_FOUND(434),
    APP_TOKEN_VERSION_NOT_ACCEPTABLE(435),
    POLL_QUESTION_NOT_FOUND(444),
    POLL_NOT_FOUND(454),
    OLD_RECOVER_PASSWORD_TOKEN(455),
    POLL_ANSWER_NOT_FOUND(464),
    NOT_IMPLEMENTED(501),
    GENERIC_ERROR(777);

    private final int code;

    ApiErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code that is not listed, 0 included.
     */
    public static ApiErrorCode fromCode(int code) {
        // values() returns a new array on each call, which costs little for about twenty entries.
        // For example, fromCode(431) gives TOKEN_EXPIRED and fromCode(404) gives null.
        for (ApiErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return null;
    }
}
