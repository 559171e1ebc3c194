/*
 * Pairs an email with a magic-link auth token; both are fixed at construction and have no getters.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a sign-in with the auth token a magic link handed out.
 */
public class MagicLinkLoginRequestModel {

    private final String email;
    private final String authToken;

    public MagicLinkLoginRequestModel(String email, String authToken) {
        this.email = email;
        this.authToken = authToken;
    }
}
