/*
 * Response whose payload is a List of TreeFile; the constructor gives ApiResponse a null starting
 * payload.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.network.request.ApiResponse;

import java.util.List;

/**
 * Response carrying the event's file box tree.
 */
public class FileboxResponseModel extends ApiResponse<List<TreeFile>> {

    public FileboxResponseModel() {
        super(null);
    }
}
