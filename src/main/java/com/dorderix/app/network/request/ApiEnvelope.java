/*
 * Server reply wrapper with public fields: the payload in data, plus status, message, date and
 * errorData.
 */
package com.dorderix.app.network.request;

import com.dorderix.app.models.ErrorData;

@SuppressWarnings("unused")
public class ApiEnvelope<T> {
    public T data;
    public String statusCode;
    public String errorMessage;
    public String responseDate;

    public ErrorData errorData;
}
