/*
 * Response with a single SocialFeed payload; the constructor passes null to ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying one social feed post.
 */
public class SocialFeedResponseModel extends ApiResponse<SocialFeed> {

    public SocialFeedResponseModel() {
        super(null);
    }
}
