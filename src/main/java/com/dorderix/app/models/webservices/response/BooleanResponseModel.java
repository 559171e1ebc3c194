/*
 * Response with a Boolean payload, which starts as null.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a yes or no.
 */
public class BooleanResponseModel extends ApiResponse<Boolean> {

    public BooleanResponseModel() {
        super(null);
    }
}
