/*
 * Pairs a link token with the email it was sent to; both are fixed once built.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body that hands a link token to the server, with the email the link was sent to.
 */
public class TokenRequestModel {

    private final String token;
    private final String email;

    public TokenRequestModel(String token, String email) {
        this.token = token;
        this.email = email;
    }
}
