/*
 * Handles messaging over MessageApi: listing threads, loading messages, marking one message read
 * and sending one. fetchMessages builds its request with MessageEndpoints.buildMessagesRequest,
 * and readMessage wraps its token in a ReadMessageModel. Each call reports one result through its
 * ResultCallback. A "200" status leads to onSuccess with the response data, other statuses to
 * ErrorMapper.errorFromStatusCode, and Volley errors to errorFromVolley. Every method except
 * sendMessage also forwards error data to AppUpdateManager before onSuccess.
 */
package com.dorderix.app.managers.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.webservices.request.ReadMessageModel;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.webservices.response.MessageListResponseModel;
import com.dorderix.app.models.webservices.response.MessageResponseModel;
import com.dorderix.app.models.webservices.response.MessageThreadListResponseModel;
import com.dorderix.app.models.webservices.response.MessageWrapperResponseModel;
import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.MessageApi;
import com.dorderix.app.network.endpoints.MessageEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageManager {
    private static class InstanceHolder {
        /**
         * Lazily loaded holder: the single instance is created on the first getInstance call.
         */
        private static final MessageManager instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchMessageThreads(final ResultCallback<List<MessageThread>, Error> callback) {
        MessageApi.getMessageThreads(new Response.Listener<MessageThreadListResponseModel>() {
            @Override
            public void onResponse(MessageThreadListResponseModel response) {
                handleMessageThreads(response);
            }

            public void handleMessageThreads(MessageThreadListResponseModel threadListResponse) {
                if (threadListResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(threadListResponse.getErrorData());
                    // A null thread array becomes an empty ArrayList. Otherwise Arrays.asList
                    // yields a fixed-size list backed by the response array.
                    List<MessageThread> list = threadListResponse.data != null ? Arrays.asList(threadListResponse.data) : new ArrayList<MessageThread>();
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(threadListResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void fetchMessages(String lastMessage, String threadToken, int state, final ResultCallback<MessageListWrapper, Error> callback) {
        // lastMessage, threadToken and state are combined into one request object by
        // MessageEndpoints.buildMessagesRequest before the call.
        MessageApi.getMessages(MessageEndpoints.buildMessagesRequest(lastMessage, threadToken, state), new Response.Listener<MessageListResponseModel>() {
            @Override
            public void onResponse(MessageListResponseModel response) {
                handleMessages(response);
            }

            public void handleMessages(MessageListResponseModel messageListResponse) {
                if (messageListResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(messageListResponse.getErrorData());
                    // The MessageListWrapper is passed as received, with no null check.
                    callback.onSuccess(messageListResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(messageListResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    public void readMessage(String messageToken, final ResultCallback<Message, Error> callback) {
        // The token is wrapped in a ReadMessageModel body. On success, the callback receives the
        // Message object returned in the response.
        MessageApi.markMessageRead(new ReadMessageModel(messageToken), new Response.Listener<MessageResponseModel>() {
            @Override
            public void onResponse(MessageResponseModel response) {
                handleMessage(response);
            }

            public void handleMessage(MessageResponseModel messageResponse) {
                if (messageResponse.statusCode.equalsIgnoreCase("200")) {
                    AppUpdateManager.getInstance().setErrorData(messageResponse.getErrorData());
                    callback.onSuccess(messageResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(messageResponse.statusCode));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(ErrorMapper.errorFromVolley(error));
            }
        });
    }

    /**
     * The caller builds the SendMessageModel, and it is sent unchanged.
     */
    public void sendMessage(SendMessageModel model, final ResultCallback<MessageWrapper, Error> callback) {
        MessageApi.sendMessage(model, new Response.Listener<MessageWrapperResponseModel>() {
            @Override
            public void onResponse(MessageWrapperResponseModel response) {
                handleSendMessage(response);
            }

            public void handleSendMessage(MessageWrapperResponseModel messageResponse) {
                // A "200" status here goes straight to onSuccess; no error data is forwarded to
                // AppUpdateManager.
                if (messageResponse.statusCode.equalsIgnoreCase("200")) {
                    callback.onSuccess(messageResponse.data);
                } else {
                    callback.onFailure(ErrorMapper.errorFromStatusCode(messageResponse.statusCode));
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
