/*
 * Gives the generic API response a concrete type, a timeline page, so a request can name this
 * class as its expected answer.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a page of the timeline.
 */
public class TimelineFeedResponseModel extends ApiResponse<TimelineFeed> {

    /**
     * Starts with no data; the parent receives null.
     */
    public TimelineFeedResponseModel() {
        super(null);
    }
}
