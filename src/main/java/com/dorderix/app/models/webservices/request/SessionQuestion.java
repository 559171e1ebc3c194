/*
 * Pairs a session id with the question text; both are fixed once built.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a question asked to a session's speakers.
 */
public class SessionQuestion {

    private final String sessionId;
    private final String question;

    public SessionQuestion(String sessionId, String question) {
        this.sessionId = sessionId;
        this.question = question;
    }
}
