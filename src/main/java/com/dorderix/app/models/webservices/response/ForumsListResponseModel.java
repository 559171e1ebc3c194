/*
 * Response whose payload is an array of Forum; the constructor passes null to ApiResponse to
 * start.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's forums.
 */
public class ForumsListResponseModel extends ApiResponse<Forum[]> {

    public ForumsListResponseModel() {
        super(null);
    }
}
