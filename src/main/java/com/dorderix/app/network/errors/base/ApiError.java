/*
 * Bases the API failures on an unchecked exception whose message comes from an ErrorMessage.
 */
package com.dorderix.app.network.errors.base;

import com.dorderix.app.network.request.ErrorMessage;

/**
 * Failure of a Retrofit call, carrying the text to show and the failure that caused it.
 */
public abstract class ApiError extends RuntimeException {

    protected ApiError(Throwable cause, ErrorMessage errorMessage) {
        // errorMessage must not be null, because getMessage is called on it to build the exception
        // message.
        super(errorMessage.getMessage(), cause);
    }
}
