package com.dorderix.app.callbacks;

/**
 * Simple and efficient way to know the result of an action.
 */

public interface ResultCallback<T,U> {
    /**
     * T is the success result type and U the failure type.
     */
    void onSuccess(T response);
    void onFailure(U response);
}
