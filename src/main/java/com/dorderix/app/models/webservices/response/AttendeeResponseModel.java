package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.network.request.ApiEnvelope;

/**
 * Response carrying an attendee: the signed-in one after a sign-in, or the one asked for.
 */
public class AttendeeResponseModel extends ApiEnvelope<Attendee> {
}
