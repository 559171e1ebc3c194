/*
 * Marks refused credentials as an ApiError built from the server's error message alone.
 */
package com.dorderix.app.network.errors;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * The server refused the credentials (HTTP 403).
 */
public class InvalidLoginError extends ApiError {

    public InvalidLoginError(ErrorMessage errorMessage) {
        // There is no underlying cause, so null is passed.
        super(null, errorMessage);
    }
}
