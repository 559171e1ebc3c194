/*
 * Fetches the file-box tree with a GET to the base URL plus filebox. It sends the stored user
 * token and saves any returned token.
 */
package com.dorderix.app.network.api.files;

import com.android.volley.Response;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.webservices.response.FileboxResponseModel;
import com.dorderix.app.network.api.AuthRequests;
import com.dorderix.app.network.api.core.RequestDispatcher;

/**
 * The event's file box: a tree of folders and files.
 */
public class FileboxApi {

    public static void getFilebox(Response.Listener<FileboxResponseModel> listener, Response.ErrorListener errorListener) {
        RequestDispatcher.getRequest(AppSettings.getInstance().getBaseUrl() + "filebox", AuthRequests.getRequestHeaders(), FileboxResponseModel.class,
                listener, errorListener, AuthRequests::handleResponseHeaders);
    }
}
