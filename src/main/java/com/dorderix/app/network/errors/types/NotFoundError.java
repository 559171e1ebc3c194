/*
 * Marks a 404 answer, keeping both the cause and the text to show.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * The server answered HTTP 404.
 */
public class NotFoundError extends ApiError {

    public NotFoundError(Throwable cause, ErrorMessage errorMessage) {
        super(cause, errorMessage);
    }
}
