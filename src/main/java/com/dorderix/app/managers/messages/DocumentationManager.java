/*
 * Requests the documentation of the event currently selected in PreferencesStore, through one of
 * two DocumentationApi calls, and reports it to a ResultCallback. Both fetch methods handle the
 * response the same way. A "200" status passes the response data straight to onSuccess. Any other
 * status becomes an Error from ErrorMapper.errorFromStatusCode, and a Volley error becomes an
 * Error from errorFromVolley. Neither method forwards error data to AppUpdateManager.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.models.webservices.response.DocumentationResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.DocumentationApi;
import com.dorderix.app.managers.core.PreferencesStore;

public class DocumentationManager {
    /**
     * Lazily loaded holder: the JVM creates the shared instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DocumentationManager instance = new DocumentationManager();
    }

    public static DocumentationManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchDocumentation(final ResultCallback<Documentation, Error> callback) {
        // The selected event is read when the request is made, not when the response arrives.
        DocumentationApi.getDocumentation(PreferencesStore.getInstance().getSelectedEvent(), new Response.Listener<DocumentationResponseModel>() {
            @Override
            public void onResponse(DocumentationResponseModel response) {
                handleDocumentation(response);
            }

            public void handleDocumentation(DocumentationResponseModel documentationResponse) {
                // Only the status code is checked. The data field is handed on as received, with
                // no null check.
                if (documentationResponse.statusCode.equalsIgnoreCase("200")) {
                    callback.onSuccess(documentationResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(documentationResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void fetchDocumentationAlt(final ResultCallback<Documentation, Error> callback) {
        // Same flow as fetchDocumentation, differing only in the DocumentationApi method called.
        // The handler below repeats the same logic, so a change to one handler needs the same
        // change in the other.
        DocumentationApi.getDocumentationAlt(PreferencesStore.getInstance().getSelectedEvent(), new Response.Listener<DocumentationResponseModel>() {
            @Override
            public void onResponse(DocumentationResponseModel response) {
                handleDocumentation(response);
            }

            public void handleDocumentation(DocumentationResponseModel documentationResponse) {
                if (documentationResponse.statusCode.equalsIgnoreCase("200")) {
                    callback.onSuccess(documentationResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(documentationResponse.statusCode));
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
