/*
 * Response whose payload is an array of Event, starting as null in the constructor.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a list of events.
 */
public class EventListResponseModel extends ApiResponse<Event[]> {

    public EventListResponseModel() {
        super(null);
    }
}
