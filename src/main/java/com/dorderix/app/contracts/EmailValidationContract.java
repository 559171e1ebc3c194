/*
 * Adds to the auth view's closing, keyboard and progress calls the single step that follows an
 * accepted email.
 */
package com.dorderix.app.contracts;

import com.dorderix.app.contract.auth.AuthContract;

/**
 * Email validation for one event.
 */
public interface EmailValidationContract {

    interface EmailValidationListener extends AuthContract.AuthView {

        /**
         * The email was accepted for the event: the user goes on into it.
         */
        void enterEvent();
    }
}
