/*
 * Supplies the info files of the current event as a TreeFile list. When
 * CurrentEventManager.needsUpdate() is false, it uses the event CurrentEventManager already holds.
 * Otherwise it reloads the event wrapper through EventApi. A reloaded event must pass
 * EventManager.isEventValid; it is then stored with CurrentEventManager.update and its error data
 * sent to AppUpdateManager, after which the callback receives the info list.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.EventApi;

import java.util.List;

public class EventInfoManager {
    private static class InstanceHolder {
        private static final EventInfoManager instance = new EventInfoManager();
    }

    public static EventInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchEventInfo(final ResultCallback<List<TreeFile>, Error> callback) {
        // When no update is needed, the callback runs synchronously, before fetchEventInfo
        // returns. Otherwise it runs later from the Volley listeners below.
        if (CurrentEventManager.needsUpdate()) {
            EventApi.fetchEventWrapper("", new Response.Listener<EventWrapperResponseModel>() {
                @Override
                public void onResponse(EventWrapperResponseModel response) {
                    handleEventInfo(response);
                }

                public void handleEventInfo(EventWrapperResponseModel eventWrapperResponse) {
                    // Validity is tested before the status code, so a response that passes
                    // isEventValid is accepted on that basis alone. An invalid response with "200"
                    // yields a generic error. Any other status is mapped by its code.
                    if (EventManager.isEventValid(eventWrapperResponse)) {
                        // Updating first means the current event already holds the new data when
                        // onSuccess runs.
                        CurrentEventManager.update(eventWrapperResponse);
                        AppUpdateManager.getInstance().setErrorData(eventWrapperResponse.getErrorData());
                        callback.onSuccess(eventWrapperResponse.data.getEvent().getInfo());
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
            // getEvent() is dereferenced directly, so this branch depends on needsUpdate()
            // returning false only while an event is held.
            callback.onSuccess(CurrentEventManager.getInstance().getEvent().getInfo());
        }
    }
}
