/*
 * Covers failed answers that have no more specific ApiError type, with or without a cause.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.ApiError;
import com.dorderix.app.network.request.ErrorMessage;

/**
 * Any other failed HTTP answer.
 */
public class GenericError extends ApiError {

    public GenericError(Throwable cause, ErrorMessage errorMessage) {
        super(cause, errorMessage);
    }

    public GenericError(ErrorMessage errorMessage) {
        // For answers with no underlying cause, null is passed.
        super(null, errorMessage);
    }
}
