/*
 * Carries the email whose confirmation message should be sent again.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a request to send the account confirmation email again.
 */
public class ResendEmailRequestModel {

    private final String email;

    public ResendEmailRequestModel(String email) {
        this.email = email;
    }
}
