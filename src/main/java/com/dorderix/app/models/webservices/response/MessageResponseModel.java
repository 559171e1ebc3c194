/*
 * Response with a single Message payload; the constructor passes null to ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Message;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying one message.
 */
public class MessageResponseModel extends ApiResponse<Message> {

    public MessageResponseModel() {
        super(null);
    }
}
