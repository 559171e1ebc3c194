/*
 * Sends a pass-by report as a POST to the base URL plus passby. It uses the shared auth headers
 * and token handler, and it expects a PassByResponseModel in return.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.request.beacons.PassByRequestModel;
import com.dorderix.app.models.webservices.response.beacons.PassByResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * Reports passing by a beacon, by its code.
 */
public class PassByApi {

    public static void postPassBy(PassByRequestModel body, Response.Listener<PassByResponseModel> listener, Response.ErrorListener errorListener) {
        // The request model is passed to the dispatcher as the body.
        RequestDispatcher.postRequest(AppSettings.getInstance().getBaseUrl() + "passby", AuthRequests.getRequestHeaders(), body, PassByResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
