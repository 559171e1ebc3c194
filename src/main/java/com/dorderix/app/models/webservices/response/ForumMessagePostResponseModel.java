/*
 * Response with a single ForumMessage payload; the constructor gives ApiResponse a null starting
 * payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a forum message just posted.
 */
public class ForumMessagePostResponseModel extends ApiResponse<ForumMessage> {

    public ForumMessagePostResponseModel() {
        super(null);
    }
}
