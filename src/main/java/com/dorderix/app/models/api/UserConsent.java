/*
 * Immutable, with no getters; the email is there only to be serialized.
 */
package com.dorderix.app.models.api;

/**
 * Body of the consent request: the email of the user who gave consent.
 */
public class UserConsent {

    private final String email;

    public UserConsent(String email) {
        this.email = email;
    }
}
