/*
 * Carries only the email that the recovery instructions go to, fixed at construction.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a request for a password recovery email.
 */
public class RecoverPasswordRequestModel {

    private final String email;

    public RecoverPasswordRequestModel(String email) {
        this.email = email;
    }
}
