/*
 * Email and password for a new account, fixed at construction; nothing in the class reads them
 * back.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of an account registration with a password.
 */
public class RegisterRequestModel {

    private final String email;
    private final String password;

    public RegisterRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
