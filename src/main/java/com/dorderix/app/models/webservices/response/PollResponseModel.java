/*
 * Response with a single Poll payload, which starts as null.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Poll;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying one poll.
 */
public class PollResponseModel extends ApiResponse<Poll> {

    public PollResponseModel() {
        super(null);
    }
}
