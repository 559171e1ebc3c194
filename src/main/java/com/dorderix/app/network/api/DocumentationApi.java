/*
 * Both public calls go through getDocument, which differs only in the last path segment, terms or
 * privacy. For event 42, the privacy call requests events/42/privacy with the user token and saves
 * any returned token.
 */
package com.dorderix.app.network.api;

import android.net.Uri;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.DocumentationResponseModel;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * An event's legal texts: the terms and conditions, and (alt) the privacy policy.
 */
public class DocumentationApi {

    /**
     * The terms text is requested with the fixed segment terms.
     */
    public static void getDocumentation(String eventId, Response.Listener<DocumentationResponseModel> listener, Response.ErrorListener errorListener) {
        getDocument(eventId, "terms", listener, errorListener);
    }

    public static void getDocumentationAlt(String eventId, Response.Listener<DocumentationResponseModel> listener, Response.ErrorListener errorListener) {
        getDocument(eventId, "privacy", listener, errorListener);
    }

    private static void getDocument(String eventId, String document, Response.Listener<DocumentationResponseModel> listener, Response.ErrorListener errorListener) {
        // The event id is encoded. The document segment is not, because it only ever comes from
        // the two fixed strings above.
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "events/" + Uri.encode(eventId) + "/" + document, AuthRequests.getRequestHeaders(),
                DocumentationResponseModel.class, listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
