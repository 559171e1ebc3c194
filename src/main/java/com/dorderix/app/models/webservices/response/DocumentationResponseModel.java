/*
 * Response with a Documentation payload; the constructor gives ApiResponse a null starting
 * payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.network.request.ApiResponse;

/**
 * Response carrying a legal document.
 */
public class DocumentationResponseModel extends ApiResponse<Documentation> {

    public DocumentationResponseModel() {
        super(null);
    }
}
