/*
 * Fetches the speaker list from SpeakerApi and returns it through a callback, with no caching. A
 * missing array becomes an empty list, and failures become Error values from ErrorMapper.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.webservices.response.SpeakerListResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SpeakerApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeakerManager {

    /**
     * Holder-class singleton created lazily on the first call.
     */
    public static SpeakerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SpeakerManager INSTANCE = new SpeakerManager();
    }

    public SpeakerManager() {
    }

    public void getSpeakers(final ResultCallback<List<Speaker>, Error> resultCallback) {
        SpeakerApi.getSpeakers(new Response.Listener<SpeakerListResponseModel>() {
                    @Override
                    public void onResponse(SpeakerListResponseModel response) {
                        // Unlike the other managers here, error data goes to AppUpdateManager
                        // before the status check, so it is recorded for non-200 responses too.
                        com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {

                            // Null data yields a growable ArrayList, while present data yields a
                            // fixed-size Arrays.asList view.
                            List<Speaker> list = response.data != null ? Arrays.asList(response.data) : new ArrayList();
                            resultCallback.onSuccess(list);
                        } else {
                            resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures skip AppUpdateManager entirely.
                        resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                });
    }

}
