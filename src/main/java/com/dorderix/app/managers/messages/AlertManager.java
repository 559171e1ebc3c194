/*
 * Fetches the alert list through AlertApi and hands it to a ResultCallback as a List. Each Volley
 * outcome leads to one callback call. On a "200" status, the response's error data is passed to
 * AppUpdateManager before onSuccess runs. Other statuses and transport errors become Error objects
 * through ErrorMapper.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.webservices.response.AlertListResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AlertApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertManager {
    /**
     * Holder idiom: the JVM initializes InstanceHolder on first access, so the single instance is
     * built lazily and only once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final AlertManager instance = new AlertManager();
    }

    public static AlertManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchAlerts(final ResultCallback<List<Alert>, Error> callback) {
        AlertApi.getAlerts(new Response.Listener<AlertListResponseModel>() {
            @Override
            public void onResponse(AlertListResponseModel response) {
                handleAlertList(response);
            }

            public void handleAlertList(AlertListResponseModel alertListResponse) {
                // Status is compared as text, ignoring case. For example, "200" succeeds, while
                // "500" fails with errorFromStatusCode("500").
                if (alertListResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(alertListResponse.getErrorData());
                    // A null data array becomes an empty, mutable ArrayList. Otherwise
                    // Arrays.asList gives a fixed-size view backed by the response array, so
                    // callers cannot add or remove items.
                    List<Alert> list = alertListResponse.data != null ? Arrays.asList(alertListResponse.data) : new ArrayList<Alert>();
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(alertListResponse.statusCode));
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
