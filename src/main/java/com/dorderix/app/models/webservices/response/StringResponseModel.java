/*
 * Response with a String payload, which starts as null.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a text the app does not read.
 */
public class StringResponseModel extends ApiResponse<String> {

    public StringResponseModel() {
        super(null);
    }
}
