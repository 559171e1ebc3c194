/*
 * Holds the message text, the thread token and the sender and receiver ids, each fixed at
 * construction with no getter to read it back.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a private message; an empty threadToken starts a new conversation.
 */
public class SendMessageModel {

    private final String message;
    private final String threadToken;
    private final String senderId;
    private final String receiverId;

    public SendMessageModel(String message, String threadToken, String senderId, String receiverId) {
        this.message = message;
        this.threadToken = threadToken;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }
}
