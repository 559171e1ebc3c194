/*
 * Holds the token of the message to mark read, fixed at construction.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body that marks a message read.
 */
public class ReadMessageModel {

    private final String messageToken;

    public ReadMessageModel(String messageToken) {
        this.messageToken = messageToken;
    }
}
