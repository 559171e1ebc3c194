/*
 * Carries the transport failure as the cause, alongside the text to show.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * The call did not reach the server or got no answer (no connection, timeout).
 */
public class NetworkError extends ApiError {

    public NetworkError(Throwable cause, ErrorMessage errorMessage) {
        // Both the cause and the message are required here.
        super(cause, errorMessage);
    }
}
