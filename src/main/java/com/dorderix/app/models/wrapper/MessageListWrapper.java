/*
 * Wraps a thread page's message list behind a getter that never yields null.
 */
package com.dorderix.app.models.wrapper;

import com.dorderix.app.models.api.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a message thread. The app hands it on to the thread screen as it is.
 */
public class MessageListWrapper {

    private List<Message> messages;

    /**
     * The page's messages; empty when the server sent none.
     */
    public List<Message> getMessages() {
        // The empty list is new on every call, so adding to it leaves the wrapper unchanged.
        return messages == null ? new ArrayList<Message>() : messages;
    }
}
