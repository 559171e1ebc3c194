/*
 * Email and password for a sign-in, fixed at construction; there are no getters, so nothing in the
 * class reads them back.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of an email and password sign-in.
 */
public class LoginRequestModel {

    private final String email;
    private final String password;

    public LoginRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
