/*
 * Response with a MessageListWrapper payload; the constructor passes null to ApiResponse as the
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a page of a message thread.
 */
public class MessageListResponseModel extends ApiResponse<MessageListWrapper> {

    public MessageListResponseModel() {
        super(null);
    }
}
