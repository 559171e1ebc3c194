/*
 * Email and chosen password for a registration made after a magic link; both are fixed and have no
 * getters.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of an account registration from the magic-link flow.
 */
public class RegisterMagicLinkRequestModel {

    private final String email;
    private final String password;

    public RegisterMagicLinkRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
