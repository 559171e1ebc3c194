/*
 * Response with a single Session payload; the constructor passes null to ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Session;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying one session.
 */
public class SessionResponseModel extends ApiResponse<Session> {

    public SessionResponseModel() {
        super(null);
    }
}
