/*
 * Exposes PollApi as callback methods that list all polls, read one poll by id, and submit chosen
 * answers. Each listener treats the string status "200" as success, passes the response's error
 * data to AppUpdateManager, and hands the payload to the caller. Other codes and Volley errors
 * become Error values through ErrorMapper. No state is kept between calls.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.webservices.request.PollAnswers;
import com.dorderix.app.models.webservices.response.PollListResponseModel;
import com.dorderix.app.models.webservices.response.PollResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.PollApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PollManager {

    /**
     * Holder-class singleton built lazily and thread-safely by JVM class initialisation. The
     * constructor is also public.
     */
    public static PollManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder {
        private static final PollManager INSTANCE = new PollManager();
    }

    public PollManager() {}

    public void getPolls(final ResultCallback<List<Poll>, Error> resultCallback) {
        PollApi.getPolls(new Response.Listener<PollListResponseModel>() {
            @Override
            public void onResponse(PollListResponseModel response) {
                String statusCode = response.statusCode;
                if (statusCode.equalsIgnoreCase("200")) {
                    com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());

                    // A missing array becomes an empty ArrayList, while a present one is wrapped
                    // by Arrays.asList as a fixed-size view. Whether the returned list can grow
                    // therefore depends on which branch ran.
                    List<Poll> list = response.data != null ? Arrays.asList(response.data) : new ArrayList();
                    resultCallback.onSuccess(list);

                } else {
                    resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    /**
     * Fetches a single poll by id, with the same status handling as getPolls.
     */
    public void getPoll(String id, final ResultCallback<Poll, Error> resultCallback) {
        PollApi.getPoll(id, new Response.Listener<PollResponseModel>() {
            @Override
            public void onResponse(PollResponseModel response) {
                String statusCode = response.statusCode;
                if (statusCode.equalsIgnoreCase("200")) {
                    com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());

                    // response.data is passed on unchecked, so a 200 without a body reaches
                    // onSuccess as null.
                    resultCallback.onSuccess(response.data);

                } else {
                    resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    /**
     * Only the answer ids go into the PollAnswers body; no poll id is passed. The poll returned by
     * the server is handed to onSuccess.
     */
    public void answerPoll(ArrayList<String> answerIds,final ResultCallback<Poll, Error> resultCallback) {
        PollApi.submitPollAnswers(new PollAnswers(answerIds), new Response.Listener<PollResponseModel>() {
            @Override
            public void onResponse(PollResponseModel response) {
                    String statusCode = response.statusCode;
                    if (statusCode.equalsIgnoreCase("200")) {
                        com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());

                        resultCallback.onSuccess(response.data);
                    } else {
                        resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }
}
