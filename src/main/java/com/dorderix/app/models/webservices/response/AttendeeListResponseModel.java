/*
 * Response whose payload is an array of Attendee; the constructor gives ApiResponse a null
 * starting payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's attendees.
 */
public class AttendeeListResponseModel extends ApiResponse<Attendee[]> {

    public AttendeeListResponseModel() {
        super(null);
    }
}
