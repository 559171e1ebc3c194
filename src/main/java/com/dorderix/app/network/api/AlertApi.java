/*
 * Fetches the alert list with a GET to the base URL plus alerts. It sends the stored user token
 * and saves any new token that the response headers carry.
 */
package com.dorderix.app.network.api;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.AlertListResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * The event's alerts.
 */
public class AlertApi {

    /**
     * Returns nothing; the parsed AlertListResponseModel or the error reaches the caller only
     * through the two listeners.
     */
    public static void getAlerts(Response.Listener<AlertListResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "alerts", AuthRequests.getRequestHeaders(), AlertListResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
