/*
 * Email, event id and event code for signing in to a single event; all three are fixed at
 * construction.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a sign-in to one event with its event code.
 */
public class SkyLoginRequestModel {

    private final String email;
    private final String eventId;
    private final String eventCode;

    public SkyLoginRequestModel(String email, String eventId, String eventCode) {
        this.email = email;
        this.eventId = eventId;
        this.eventCode = eventCode;
    }
}
