/*
 * Posts a code wrapped in a PassByRequestModel through PassByApi and returns the resulting PassBy
 * to a ResultCallback. A "200" status passes the response data to onSuccess as received. Other
 * statuses fail through ErrorMapper.errorFromStatusCode, and Volley errors through
 * errorFromVolley. No error data is forwarded to AppUpdateManager.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.models.webservices.request.beacons.PassByRequestModel;
import com.dorderix.app.models.webservices.response.beacons.PassByResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.PassByApi;

public class PassByManager {
    /**
     * Lazily loaded holder: the JVM creates the instance once, on first access.
     */
    private static class InstanceHolder {
        private static final PassByManager instance = new PassByManager();
    }

    public static PassByManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchPassBy(String code, final ResultCallback<PassBy, Error> callback) {
        // The code is sent unchanged inside the request model. No check is made here for a null or
        // empty code.
        PassByApi.postPassBy(new PassByRequestModel(code), new Response.Listener<PassByResponseModel>() {
            @Override
            public void onResponse(PassByResponseModel response) {
                handlePassBy(response);
            }

            public void handlePassBy(PassByResponseModel passByResponse) {
                // Status is compared as text ignoring case. For example, "200" succeeds and "401"
                // fails with errorFromStatusCode("401").
                if (passByResponse.statusCode.equalsIgnoreCase("200")) {
                    callback.onSuccess(passByResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(passByResponse.statusCode));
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
