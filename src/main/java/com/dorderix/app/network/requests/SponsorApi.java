/*
 * Sends one GET for the sponsors to the base URL plus "sponsors", with the AuthRequests headers.
 * The body is decoded into SponsorResponseModel, and AuthRequests::handleResponseHeaders is handed
 * to the dispatcher as an extra hook.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.SponsorResponseModel;
import com.dorderix.app.network.api.AuthRequests;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * The event's sponsors.
 */
public class SponsorApi {

    public static void getSponsors(Response.Listener<SponsorResponseModel> listener, Response.ErrorListener errorListener) {
        // The base URL is fetched on each call, not cached, so a changed setting affects the next
        // request.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "sponsors", AuthRequests.getRequestHeaders(), SponsorResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
