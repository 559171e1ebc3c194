/*
 * Response with an EventWrapper payload; the constructor passes null to ApiResponse as the
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying an event as the attendee enters it.
 */
public class EventWrapperResponseModel extends ApiResponse<EventWrapper> {

    public EventWrapperResponseModel() {
        super(null);
    }
}
