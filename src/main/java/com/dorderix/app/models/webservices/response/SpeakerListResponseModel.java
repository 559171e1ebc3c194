/*
 * Response whose payload is an array of Speaker; the constructor passes null to ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's speakers.
 */
public class SpeakerListResponseModel extends ApiResponse<Speaker[]> {

    public SpeakerListResponseModel() {
        super(null);
    }
}
