/*
 * Gives the generic API response a concrete type, an array of news posts, so a request can name
 * this class as its answer.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a page of news posts.
 */
public class TimelineNewsFeedResponseModel extends ApiResponse<NewsFeed[]> {

    /**
     * Starts with no data; the parent receives null.
     */
    public TimelineNewsFeedResponseModel() {
        super(null);
    }
}
