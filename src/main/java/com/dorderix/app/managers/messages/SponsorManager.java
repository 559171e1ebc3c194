/*
 * Fetches sponsor wrappers from SponsorApi and hands them to a callback as a list, with no
 * caching. Only the status "200" counts as success, and it records the response's error data in
 * AppUpdateManager first.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.webservices.response.SponsorResponseModel;
import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SponsorApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SponsorManager {

    /**
     * Holder-class singleton created lazily on the first call.
     */
    public static SponsorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SponsorManager INSTANCE = new SponsorManager();
    }

    public SponsorManager() {
    }

    public void getSponsors(final ResultCallback<List<SponsorWrapper>, Error> resultCallback) {
        SponsorApi.getSponsors(new Response.Listener<SponsorResponseModel>() {
                    @Override
                    public void onResponse(SponsorResponseModel response) {
                        String statusCode = response.statusCode;
                        if (statusCode.equalsIgnoreCase("200")) {
                            AppUpdateManager.getInstance().setErrorData(response.getErrorData());
                            // The caller gets a non-null list either way. Null data becomes an
                            // empty ArrayList; otherwise the array is wrapped by Arrays.asList as
                            // a fixed-size view.
                            List<SponsorWrapper> list = response.data != null ? Arrays.asList(response.data) : new ArrayList();
                            resultCallback.onSuccess(list);
                        } else {
                            resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures, such as timeouts or lost connections, are converted by
                        // ErrorMapper.errorFromVolley.
                        resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                    }
                });
    }

}
