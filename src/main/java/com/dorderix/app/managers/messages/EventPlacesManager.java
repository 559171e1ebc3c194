/*
 * Returns the places of the current event. It reuses the event held by CurrentEventManager unless
 * needsUpdate() reports that a reload is needed. A reload goes through EventWrapperLoader. A
 * response that passes EventManager.isEventValid is stored via CurrentEventManager.update, its
 * error data is handed to AppUpdateManager, and its places go to onSuccess. Invalid responses fail
 * with a generic error on "200" and with a status-mapped error otherwise. Transport errors map
 * through errorFromVolley.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.EventPlace;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.EventWrapperLoader;

import java.util.List;

public class EventPlacesManager {
    private static class InstanceHolder {
        private static final EventPlacesManager instance = new EventPlacesManager();
    }

    public static EventPlacesManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchEventPlaces(final ResultCallback<List<EventPlace>, Error> callback) {
        // With no update needed, onSuccess runs synchronously, before fetchEventPlaces returns.
        // Otherwise it runs later from the listener.
        if (CurrentEventManager.needsUpdate()) {
            // The wrapper is loaded through EventWrapperLoader, and only a valid result replaces
            // the current event.
            EventWrapperLoader.loadEventWrapper(new Response.Listener<EventWrapperResponseModel>() {
                @Override
                public void onResponse(EventWrapperResponseModel response) {
                    handleEventPlaces(response);
                }

                public void handleEventPlaces(EventWrapperResponseModel eventWrapperResponse) {
                    // isEventValid ignores statusCode, so validity alone decides success. The
                    // status code only selects which error to report.
                    if (EventManager.isEventValid(eventWrapperResponse)) {
                        // The update comes before onSuccess, so the stored current event already
                        // matches the places handed to the callback.
                        CurrentEventManager.update(eventWrapperResponse);
                        AppUpdateManager.getInstance().setErrorData(eventWrapperResponse.getErrorData());
                        callback.onSuccess(eventWrapperResponse.data.getEvent().getPlaces());
                    } else if (eventWrapperResponse.statusCode.equalsIgnoreCase("200")) {
                        callback.onFailure(ErrorMapper.genericError());
                    } else {
                        callback.onFailure(ErrorMapper.errorFromStatusCode(eventWrapperResponse.statusCode));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onFailure(ErrorMapper.errorFromVolley(error));
                }
            });
        } else {
            // getEvent() is dereferenced directly, so this path requires that needsUpdate() is
            // false only while an event is held.
            callback.onSuccess(CurrentEventManager.getInstance().getEvent().getPlaces());
        }
    }
}
