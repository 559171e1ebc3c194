/*
 * Builds message URLs from the base URL; the thread-page URL extends the threads URL with an
 * encoded token and query parameters.
 */
package com.dorderix.app.network.endpoints;

import android.net.Uri;
import android.text.TextUtils;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs of the private messages: threads, a thread's page of messages, send, read and delete.
 */
public class MessageEndpoints {

    public static String getThreadsUrl() {
        return AppSettings.getInstance().getBaseUrl() + "messages/threads";
    }

    public static String getReadMessageUrl() {
        return AppSettings.getInstance().getBaseUrl() + "messages/read";
    }

    public static String getSendMessageUrl() {
        return AppSettings.getInstance().getBaseUrl() + "messages";
    }

    public static String getMessageUrl(String messageId) {
        // The id is encoded, so it stays one segment after messages/.
        return AppSettings.getInstance().getBaseUrl() + "messages/" + Uri.encode(messageId);
    }

    /**
     * The messages of a thread, after lastMessage when given, in the given state.
     */
    public static String buildMessagesRequest(String lastMessage, String threadToken, int state) {
        // The thread token is encoded as one segment after messages/threads.
        Uri.Builder builder = Uri.parse(getThreadsUrl() + "/" + Uri.encode(threadToken)).buildUpon();
        if (!TextUtils.isEmpty(lastMessage)) {
            builder.appendQueryParameter("last", lastMessage);
        }
        // state is always appended. For example, last m5, token t1 and state 0 give
        // messages/threads/t1?last=m5&state=0.
        builder.appendQueryParameter("state", String.valueOf(state));
        return builder.build().toString();
    }
}
