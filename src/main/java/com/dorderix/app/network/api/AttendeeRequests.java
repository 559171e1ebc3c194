/*
 * Builds each attendee URL from the base URL and sends a GET through RequestDispatcher with the
 * current user-token headers. AuthRequests.handleResponseHeaders then saves any token that the
 * response returns. Only the events call passes the preferences store's Gson; the other calls pass
 * none.
 */
package com.dorderix.app.network.api;

import android.net.Uri;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.webservices.response.AttendeeListResponseModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;
import com.dorderix.app.network.request.ApiEnvelope;

/**
 * Calls about other attendees, and the events the signed-in attendee belongs to.
 */
public class AttendeeRequests {

    /**
     * GET on attendees; the answer goes to the listener as an AttendeeListResponseModel.
     */
    public static void getAttendees(Response.Listener<AttendeeListResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "attendees", AuthRequests.getRequestHeaders(), AttendeeListResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    /**
     * Events come with beacon actions, so they are parsed with the Gson that knows those.
     */
    public static void getAttendeeEvents(Response.Listener<AttendeeEventsResponseModel> listener, Response.ErrorListener errorListener) {
        // The extra last argument is the preferences store's Gson, which the other calls in this
        // class do not pass.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "attendee/events", AuthRequests.getRequestHeaders(), AttendeeEventsResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }

    public static void fetchAttendee(String attendeeId, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        // The id is URL-encoded, so a slash or space stays inside one path segment; for example
        // "a/b" becomes attendees/a%2Fb.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "attendees/" + Uri.encode(attendeeId), AuthRequests.getRequestHeaders(),
                AttendeeResponseModel.class, listener, errorListener, AuthRequests::handleResponseHeaders);
    }

    /**
     * Envelope whose data lists the attendee's events.
     */
    public static class AttendeeEventsResponseModel extends ApiEnvelope<AttendeeEventsModel> {
    }
}
