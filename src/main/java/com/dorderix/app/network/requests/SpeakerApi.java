/*
 * Sends one GET for the speaker list to the configured base URL plus "speakers", with the headers
 * from AuthRequests. The body is decoded into SpeakerListResponseModel for the listener, and
 * AuthRequests::handleResponseHeaders goes to the dispatcher as a further hook.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.SpeakerListResponseModel;
import com.dorderix.app.network.api.AuthRequests;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * The event's speakers.
 */
public class SpeakerApi {

    public static void getSpeakers(Response.Listener<SpeakerListResponseModel> listener, Response.ErrorListener errorListener) {
        // The base URL is read on every call, so a changed setting takes effect on the next
        // request.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "speakers", AuthRequests.getRequestHeaders(), SpeakerListResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
