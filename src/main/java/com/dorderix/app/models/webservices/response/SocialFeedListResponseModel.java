/*
 * Response whose payload is an array of SocialFeed; the constructor gives ApiResponse a null
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a page of the social feed.
 */
public class SocialFeedListResponseModel extends ApiResponse<SocialFeed[]> {

    public SocialFeedListResponseModel() {
        super(null);
    }
}
