package com.dorderix.app.contract.auth;

import android.support.annotation.StringRes;

public interface ResetPasswordContract {

    /**
     * The password screen. Inherits from AuthContract.AuthView instead of the base presenter view,
     * and adds the account-not-activated offer, the recovery email's screen and messages.
     */
    interface PasswordView extends AuthContract.AuthView {

        void showAccountNotActivated();

        void showRecoveryEmailSent(String email);

        void showMessageRes(@StringRes int messageRes);
    }
}
