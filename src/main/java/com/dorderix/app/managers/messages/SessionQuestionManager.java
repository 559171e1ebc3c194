/*
 * Posts a question to a session and returns the resulting Session through a callback. The request
 * body is a SessionQuestion built from the session id and the text. A "200" status records error
 * data in AppUpdateManager and passes the session on. Other codes and Volley errors become Error
 * values through ErrorMapper.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blissapplications.android.log.Logger;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.webservices.request.SessionQuestion;
import com.dorderix.app.models.webservices.response.SessionResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.SessionApi;
import com.dorderix.app.theme.AppConstants;

public class SessionQuestionManager {


    /**
     * Holder-class singleton. The public constructor also allows separate instances, which behave
     * the same because the class has no fields.
     */
    public static SessionQuestionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SessionQuestionManager INSTANCE = new SessionQuestionManager();
    }

    public SessionQuestionManager() {}


    public void postQuestion(String sessionId, String question, final ResultCallback<Session, Error> resultCallback) {
        SessionApi.submitSessionQuestion(new SessionQuestion(sessionId, question), new Response.Listener<SessionResponseModel>() {
                    @Override
                    public void onResponse(SessionResponseModel response) {
                        // The whole handler, caller callbacks included, sits in a try. Any
                        // exception, such as one from a null statusCode or a throwing onSuccess,
                        // is only logged, and the caller gets no further call.
                        try {
                            String statusCode = response.statusCode;
                            if (statusCode.equalsIgnoreCase("200")) {
                                com.dorderix.app.managers.core.AppUpdateManager.getInstance().setErrorData(response.getErrorData());

                                resultCallback.onSuccess(response.data);
                            } else {
                                resultCallback.onFailure(ErrorMapper.errorFromStatusCode(statusCode));
                            }
                        } catch (Exception e) {
                            Logger.warn(AppConstants.leakLogTag, "postQuestion onResponse - resultListener weak reference is null, nothing to return");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors get the same catch-and-log guard, so a throwing onFailure
                        // is not propagated to Volley.
                        try {
                            resultCallback.onFailure(ErrorMapper.errorFromVolley(error));
                        } catch (Exception e) {
                            Logger.warn(AppConstants.leakLogTag, "postQuestion onError - resultListener weak reference is null, nothing to return");
                        }
                    }
                });
    }


}
