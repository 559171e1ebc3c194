/*
 * An ApiError for refused authorisation; it adds nothing of its own and hands the cause and the
 * server's error message straight to ApiError.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * The server answered HTTP 401.
 */
public class UnauthorizedError extends ApiError {

    public UnauthorizedError(Throwable cause, ErrorMessage errorMessage) {
        super(cause, errorMessage);
    }
}
