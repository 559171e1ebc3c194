/*
 * Response whose payload is an array of Poll, starting as null in the constructor.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Poll;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's polls.
 */
public class PollListResponseModel extends ApiResponse<Poll[]> {

    public PollListResponseModel() {
        super(null);
    }
}
