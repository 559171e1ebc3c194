/*
 * Ties the generic API response to a pass-by record; PassByApi.postPassBy names this class as its
 * expected answer.
 */
package com.dorderix.app.models.webservices.response.beacons;

import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a pass-by record.
 */
public class PassByResponseModel extends ApiResponse<PassBy> {

    public PassByResponseModel() {
        super(null);
    }
}
