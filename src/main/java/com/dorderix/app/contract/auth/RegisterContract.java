/*
 * Adds to the auth view the two outcomes of registering, each carrying the email that was used.
 */
package com.dorderix.app.contract.auth;

/**
 * The view of the register-with-password screen.
 */
public interface RegisterContract {

    interface RegisterView extends AuthContract.AuthView {

        /**
         * The account was created; a confirmation link went to this email.
         */
        void showCheckEmail(String email);

        /**
         * An account with this email already exists.
         */
        void showAccountExists(String email);
    }
}
