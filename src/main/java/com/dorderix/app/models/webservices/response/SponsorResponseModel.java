/*
 * Response whose payload is an array of SponsorWrapper; the constructor passes null to
 * ApiResponse.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's sponsors.
 */
public class SponsorResponseModel extends ApiResponse<SponsorWrapper[]> {

    public SponsorResponseModel() {
        super(null);
    }
}
