/*
 * An ApiError for server-side failures; it adds nothing and passes the cause and the server's
 * error message unchanged to ApiError.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * The server answered HTTP 500 to 504.
 */
public class ServerError extends ApiError {

    public ServerError(Throwable cause, ErrorMessage errorMessage) {
        super(cause, errorMessage);
    }
}
