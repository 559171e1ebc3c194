/*
 * Every call sends the stored token, saves any returned token, and parses with the preferences
 * store's Gson. fetchEventWrapper alone changes the headers, naming its event by header rather
 * than by path.
 */
package com.dorderix.app.network.api;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.webservices.response.EventListResponseModel;
import com.dorderix.app.models.webservices.response.EventResponseModel;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

import java.util.Map;

/**
 * Event calls: the event list, one event, and an event's full wrapper (menu, permissions, beacons,
 * info, places, schedule), parsed with the Gson that knows those payloads.
 */
public class EventApi {

    /**
     * GET on events; the preferences store's Gson is passed as the last argument.
     */
    public static void getEvents(Response.Listener<EventListResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "events", AuthRequests.getRequestHeaders(), EventListResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }

    public static void getEvent(String eventId, Response.Listener<EventResponseModel> listener, Response.ErrorListener errorListener) {
        // The id is encoded, so it stays one path segment after events/.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "events/" + Uri.encode(eventId), AuthRequests.getRequestHeaders(),
                EventResponseModel.class, listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }

    /**
     * The wrapper of the event named by x-event-id: eventId when given, else the selected event.
     */
    public static void fetchEventWrapper(String eventId, Response.Listener<EventWrapperResponseModel> listener, Response.ErrorListener errorListener) {
        // getRequestHeaders returns a new map, so adding x-event-id here does not leak into other
        // requests.
        Map<String, String> headers = AuthRequests.getRequestHeaders();
        // TextUtils.isEmpty treats null and an empty string alike, so both send no x-event-id.
        if (!TextUtils.isEmpty(eventId)) {
            headers.put("x-event-id", eventId);
        }
        // The path is the singular event, and the id travels only in the header; for example, id 7
        // sends GET on event with x-event-id: 7.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "event", headers, EventWrapperResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders, PreferencesStore.getInstance().getGson());
    }
}
