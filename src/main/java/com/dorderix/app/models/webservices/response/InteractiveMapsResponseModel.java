/*
 * Response whose payload is an array of InteractiveMap; the constructor gives ApiResponse a null
 * payload to start with.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying the event's interactive maps.
 */
public class InteractiveMapsResponseModel extends ApiResponse<InteractiveMap[]> {

    public InteractiveMapsResponseModel() {
        super(null);
    }
}
