/*
 * Fixes the response data type to Object, so calls such as AuthRequests.registerDeviceToken have
 * an answer class to name.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

/**
 * Response whose data the app does not read.
 */
public class VoidResponseModel extends ApiResponse<Object> {

    public VoidResponseModel() {
        super(null);
    }
}
