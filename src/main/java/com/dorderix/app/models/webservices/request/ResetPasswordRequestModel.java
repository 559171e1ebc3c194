/*
 * Email, recovery token and new password for a reset, all fixed once built and never read back by
 * this class.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a password reset with the token from the recovery link.
 */
public class ResetPasswordRequestModel {

    private final String email;
    private final String token;
    private final String newPassword;

    public ResetPasswordRequestModel(String email, String token, String newPassword) {
        this.email = email;
        this.token = token;
        this.newPassword = newPassword;
    }
}
