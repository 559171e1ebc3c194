/*
 * Holds one error text, fixed at construction and never changed; the constructor marks it as
 * non-null.
 */
package com.dorderix.app.network.request;

import android.support.annotation.NonNull;

/**
 * <p>Wrapper class to hold error messages</p>
 */
public class ErrorMessage {

    private String message;

    public ErrorMessage(@NonNull String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
