/*
 * Response whose payload is an array of Alert; the constructor hands ApiResponse a null payload to
 * start with.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Alert;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's alerts.
 */
public class AlertListResponseModel extends ApiResponse<Alert[]> {

    public AlertListResponseModel() {
        super(null);
    }
}
