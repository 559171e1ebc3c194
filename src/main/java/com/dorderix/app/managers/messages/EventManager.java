/*
 * Loads events from EventApi and keeps two stores in step with the results: the EventCache list of
 * known events and CurrentEventManager's current event. fetchEvents replaces the whole cache, and
 * fetchEvent merges a single event into it. fetchEventWrapper saves a valid wrapper through
 * CurrentEventManager.save, with persistence chosen by the caller. The listener classes carry the
 * caller's ResultCallback. The wrapper listeners accept a null callback and then only update
 * state. The static isEventValid is also used by the managers that reload the current event.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.theme.ApiErrorCode;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.data.EventCache;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.webservices.response.EventListResponseModel;
import com.dorderix.app.models.webservices.response.EventResponseModel;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.EventApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventManager {
    private static class InstanceHolder {
        private static final EventManager instance = new EventManager();
    }

    public static EventManager getInstance() {
        return InstanceHolder.instance;
    }

    @Deprecated
    public void fetchEvents(final ResultCallback<List<Event>, Error> callback) {
        // The list listener replaces the EventCache contents with the returned list before
        // notifying the callback.
        EventApi.getEvents(new EventListListener(callback), new EventListErrorListener(callback));
    }

    public void fetchEvent(String eventId, final ResultCallback<Event, Error> callback) {
        EventApi.getEvent(eventId, new Response.Listener<EventResponseModel>() {
            @Override
            public void onResponse(EventResponseModel response) {
                handleEvent(response);
            }

            public void handleEvent(EventResponseModel eventResponse) {
                if (eventResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(eventResponse.getErrorData());
                    // The cached events are copied into a new set, so the merge works on a copy
                    // rather than on the cached list.
                    Set<Event> allEvents = new HashSet<>(EventCache.getInstance().getEvents());
                    // HashSet.add keeps an existing equal element, so the stale entry is removed
                    // first; this lets the fresh object replace it.
                    allEvents.remove(eventResponse.data);
                    allEvents.add(eventResponse.data);
                    // The list written back follows HashSet iteration order, so any earlier
                    // ordering of the cache is lost.
                    EventCache.getInstance().setEvents(new ArrayList<>(allEvents));
                    callback.onSuccess(eventResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(eventResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void fetchCurrentEvent(final ResultCallback<EventWrapper, Error> callback) {
        // persist is true here, so the loaded current event is saved with persistence.
        // fetchEventWrapper lets other callers choose.
        fetchEventWrapper("", callback, true);
    }

    public void fetchEventWrapper(String eventId, final ResultCallback<EventWrapper, Error> callback, final boolean persist) {
        // callback may be null. Both listeners check for null before calling it, so a null
        // callback just refreshes the current event.
        EventApi.fetchEventWrapper(eventId, new EventWrapperListener(callback, persist), new EventWrapperErrorListener(callback));
    }

    // An event is usable only when it is present and has a non-zero main color.
    public static boolean isEventValid(EventWrapperResponseModel model) {
        // The ternary yields 1 only when data and its event are both present, so getMainColor() is
        // read only in that case. For example, null data gives 0 != 0, which is false, without
        // touching the color. statusCode plays no part here.
        return ((model.data == null || model.data.getEvent() == null) ? 0 : 1) != 0 && model.data.getEvent().getMainColor().intValue() != 0;
    }

    /**
     * Handles the fetchEvents list response. Unlike the wrapper listener, it calls its callback
     * without a null check.
     */
    private class EventListListener implements Response.Listener<EventListResponseModel> {
        private ResultCallback<List<Event>, Error> callback;

        public EventListListener(ResultCallback<List<Event>, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(EventListResponseModel response) {
            handleEventList(response);
        }

        public void handleEventList(EventListResponseModel eventListResponse) {
            if (eventListResponse.statusCode.equalsIgnoreCase("200")) {
                AppUpdateManager.getInstance().setErrorData(eventListResponse.getErrorData());
                // A null array becomes an empty list. The same list object is stored in EventCache
                // and passed to onSuccess.
                List<Event> list = eventListResponse.data == null ? new ArrayList<Event>() : Arrays.asList(eventListResponse.data);
                EventCache.getInstance().setEvents(list);
                callback.onSuccess(list);
            } else {
                callback.onFailure(ErrorMapper.errorFromStatusCode(eventListResponse.statusCode));
            }
        }
    }

    /**
     * Handles responses for fetchEventWrapper. persist is passed on unchanged to
     * CurrentEventManager.save.
     */
    private class EventWrapperListener implements Response.Listener<EventWrapperResponseModel> {
        private boolean persist;
        private ResultCallback<EventWrapper, Error> callback;

        public EventWrapperListener(ResultCallback<EventWrapper, Error> callback, boolean persist) {
            this.callback = callback;
            this.persist = persist;
        }

        @Override
        public void onResponse(EventWrapperResponseModel response) {
            handleEventWrapper(response);
        }

        public void handleEventWrapper(EventWrapperResponseModel eventResponse) {
            if (eventResponse.statusCode.equalsIgnoreCase("200")) {
                // Error data is forwarded for every "200" response, before validity is checked.
                AppUpdateManager.getInstance().setErrorData(eventResponse.getErrorData());
                if (EventManager.isEventValid(eventResponse)) {
                    // The event is saved before onSuccess, so callback code already sees the new
                    // current event.
                    CurrentEventManager.save(eventResponse, persist);
                    if (callback != null) {
                        callback.onSuccess(eventResponse.data);
                    }
                } else if (callback != null) {
                    callback.onFailure(ErrorMapper.genericError());
                }
            } else if (callback != null && Integer.parseInt(eventResponse.statusCode) != ApiErrorCode.TOKEN_EXPIRED.getCode()) {
                callback.onFailure(ErrorMapper.errorFromStatusCode(eventResponse.statusCode));
            }
        }
    }

    private class EventListErrorListener implements Response.ErrorListener {
        private ResultCallback<List<Event>, Error> callback;

        public EventListErrorListener(ResultCallback<List<Event>, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(ErrorMapper.errorFromVolley(error));
        }
    }

    /**
     * Error listener for wrapper requests. It can report success instead of failure when a current
     * event already exists.
     */
    private class EventWrapperErrorListener implements Response.ErrorListener {
        private ResultCallback<EventWrapper, Error> callback;

        public EventWrapperErrorListener(ResultCallback<EventWrapper, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // callback may be null here, as in EventWrapperListener; the failure is then ignored.
            if (callback == null) {
                return;
            }
            // On timeout, fall back to the already loaded current event if there is one.
            String type = ErrorMapper.errorFromVolley(error).getType();
            // A missing type, a type other than "TIMEOUT", or no current event each send the
            // mapped error on. errorFromVolley is called a second time to build it.
            if (type == null || !type.equals("TIMEOUT") || CurrentEventManager.getInstance().getEvent() == null) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
                return;
            }
            // The CurrentEventManager instance itself is passed as the EventWrapper result.
            callback.onSuccess(CurrentEventManager.getInstance());
        }
    }
}
