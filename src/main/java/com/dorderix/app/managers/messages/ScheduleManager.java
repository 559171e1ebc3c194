/*
 * Supplies the event's schedule days. They come from the event stored in CurrentEventManager, or,
 * when that reports it needs an update, from a freshly loaded event wrapper that is stored first.
 * A network result is accepted only if EventManager.isEventValid passes. It then updates
 * CurrentEventManager and AppUpdateManager's error data before the days reach the caller.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.EventWrapperLoader;

import java.util.ArrayList;
import java.util.List;

public class ScheduleManager {

    /**
     * Holder-class singleton created lazily on the first call.
     */
    public static ScheduleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ScheduleManager INSTANCE = new ScheduleManager();
    }

    public ScheduleManager() {
    }

    /**
     * Loads the event wrapper from the network when CurrentEventManager.needsUpdate() is true.
     * Otherwise it answers straight away from the stored wrapper.
     */
    public void getSchedule(final ResultCallback<List<ScheduleDay>, Error> resultCallback) {
        if (CurrentEventManager.needsUpdate()) {
            EventWrapperLoader.loadEventWrapper(new Response.Listener<EventWrapperResponseModel>() {
                        @Override
                        public void onResponse(EventWrapperResponseModel response) {
                            // Validity is checked before the status, so a "200" response can still
                            // fail. For example, status "200" with an invalid event yields
                            // genericError, while status "404" yields errorFromStatusCode("404").
                            if (EventManager.isEventValid(response)) {
                                AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                                // Stored before onSuccess, so later calls skip the network until
                                // needsUpdate() reports true again.
                                CurrentEventManager.update(response);
                                List<ScheduleDay> list = response.data.getEvent().getScheduleDay();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                resultCallback.onSuccess(list);
                            }else if (response.statusCode.equalsIgnoreCase("200")) {
                                resultCallback.onFailure(ErrorMapper.genericError());
                            } else {
                                resultCallback.onFailure(ErrorMapper.errorFromStatusCode(response.statusCode));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                        }
                    });
        } else {
            // The stored list is returned as-is, without the null-to-empty substitution done on
            // the network path.
            resultCallback.onSuccess(CurrentEventManager.getInstance().getEvent().getScheduleDay());
        }
    }

}
