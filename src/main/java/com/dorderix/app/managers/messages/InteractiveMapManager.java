/*
 * Fetches the list of interactive maps through InteractiveMapApi and passes it to a
 * ResultCallback, using a single lazily created instance. A "200" status sends the error data to
 * AppUpdateManager and the maps to onSuccess. Other statuses and transport errors become Error
 * objects through ErrorMapper.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.webservices.response.InteractiveMapsResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.InteractiveMapApi;

import java.util.Arrays;
import java.util.List;

public class InteractiveMapManager {
    /**
     * Lazily loaded holder: the JVM builds the instance once, on first access to InstanceHolder.
     */
    private static class InstanceHolder {
        private static final InteractiveMapManager instance = new InteractiveMapManager();
    }

    public static InteractiveMapManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchInteractiveMaps(final ResultCallback<List<InteractiveMap>, Error> callback) {
        InteractiveMapApi.getInteractiveMaps(new Response.Listener<InteractiveMapsResponseModel>() {
            @Override
            public void onResponse(InteractiveMapsResponseModel response) {
                handleInteractiveMaps(response);
            }

            public void handleInteractiveMaps(InteractiveMapsResponseModel interactiveMapsResponse) {
                // Status is compared as text ignoring case. For example, "200" succeeds and "403"
                // fails with errorFromStatusCode("403").
                if (interactiveMapsResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(interactiveMapsResponse.getErrorData());
                    // Null data becomes an empty array, so onSuccess always gets a list. For
                    // example, null gives an empty list, while two maps give a fixed-size list of
                    // those two, backed by the response array.
                    InteractiveMap[] interactiveMapArr = interactiveMapsResponse.data == null ? new InteractiveMap[0] : interactiveMapsResponse.data;
                    callback.onSuccess(Arrays.asList(interactiveMapArr));
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(interactiveMapsResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }
}
