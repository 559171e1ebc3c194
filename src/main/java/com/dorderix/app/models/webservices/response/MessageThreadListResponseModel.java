/*
 * Response whose payload is an array of MessageThread; the constructor gives ApiResponse a null
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the attendee's message threads.
 */
public class MessageThreadListResponseModel extends ApiResponse<MessageThread[]> {

    public MessageThreadListResponseModel() {
        super(null);
    }
}
