/*
 * Fetches the filebox tree as a list of TreeFile through FileboxApi and reports it to a
 * ResultCallback. On a "200" status, the error data goes to AppUpdateManager and the response data
 * to onSuccess. Other statuses and Volley errors become Error objects via ErrorMapper.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.webservices.response.FileboxResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.files.FileboxApi;

import java.util.List;

public class FileboxManager {
    /**
     * Created by getInstance with a plain null check on the first call, rather than through a
     * holder class, and kept from then on.
     */
    private static FileboxManager instance;

    public static FileboxManager getInstance() {
        if (instance == null) {
            instance = new FileboxManager();
        }
        return instance;
    }

    public void fetchFiles(final ResultCallback<List<TreeFile>, Error> callback) {
        FileboxApi.getFilebox(new Response.Listener<FileboxResponseModel>() {
            @Override
            public void onResponse(FileboxResponseModel response) {
                handleFiles(response);
            }

            public void handleFiles(FileboxResponseModel fileboxResponse) {
                if (fileboxResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(fileboxResponse.getErrorData());
                    // data is passed on unchanged, without converting null to an empty list as the
                    // other list responses do.
                    callback.onSuccess(fileboxResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(fileboxResponse.statusCode));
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
