/*
 * Extends the magic link view with one navigation call per user status, each carrying the email on
 * to the next screen.
 */
package com.dorderix.app.contract.auth;

/**
 * Where the magic link status screen goes once the user's status is known.
 */
public interface MagicLinkStatusContract {

    interface MagicLinkNavigator extends MagicLinkContract.MagicLinkView {

        /**
         * No account yet: on to registering one with a password.
         */
        void showRegister(String email);

        /**
         * An account with a password: on to signing in with it.
         */
        void showSignIn(String email);

        /**
         * A sign-in link was sent: on to the "check your email" screen.
         */
        void showEmailSent(String email);
    }
}
