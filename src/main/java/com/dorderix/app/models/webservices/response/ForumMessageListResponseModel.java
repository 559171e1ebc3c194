/*
 * Response whose payload is a List of ForumMessage; the constructor passes null to ApiResponse as
 * the starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.network.request.ApiResponse;

import java.util.List;

/**
 * Response carrying a page of a forum's messages.
 */
public class ForumMessageListResponseModel extends ApiResponse<List<ForumMessage>> {

    public ForumMessageListResponseModel() {
        super(null);
    }
}
