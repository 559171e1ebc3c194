/*
 * Server reply wrapper whose payload sits in data beside the status, message and date strings.
 * errorData can only be read through getErrorData and may be null.
 */
package com.dorderix.app.network.request;

import android.support.annotation.Nullable;

import com.dorderix.app.models.ErrorData;

@SuppressWarnings("unused")
public class ApiResponse<T> {

    public T data;
    public String statusCode;
    public String errorMessage;
    public String responseDate;
    private ErrorData errorData;

    public ApiResponse(T data) {
        this.data = data;
    }

    public static <U> ApiResponse<U> getResponse(U data) {
        return new ApiResponse<>(data);
    }


    @Nullable
    public ErrorData getErrorData() {
        return errorData;
    }
}
