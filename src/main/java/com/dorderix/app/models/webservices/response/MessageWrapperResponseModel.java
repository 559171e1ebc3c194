/*
 * Response with a MessageWrapper payload; the constructor passes null to ApiResponse as the
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a message just sent.
 */
public class MessageWrapperResponseModel extends ApiResponse<MessageWrapper> {

    public MessageWrapperResponseModel() {
        super(null);
    }
}
