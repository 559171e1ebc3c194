/*
 * Fetches the event's interactive maps with a GET to the base URL plus maps. It sends the stored
 * user token and saves any token in the response headers.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.InteractiveMapsResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * The event's interactive maps.
 */
public class InteractiveMapApi {

    public static void getInteractiveMaps(Response.Listener<InteractiveMapsResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "maps", AuthRequests.getRequestHeaders(), InteractiveMapsResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
