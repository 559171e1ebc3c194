/*
 * Response with a String payload; the constructor passes null to ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

/**
 * Response to a request to send the confirmation email again.
 */
public class ResendEmailResponseModel extends ApiResponse<String> {

    public ResendEmailResponseModel() {
        super(null);
    }
}
