/*
 * Response with a single Event payload, which starts as null.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying one event.
 */
public class EventResponseModel extends ApiResponse<Event> {

    public EventResponseModel() {
        super(null);
    }
}
