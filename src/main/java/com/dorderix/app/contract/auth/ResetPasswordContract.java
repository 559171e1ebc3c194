package com.dorderix.app.contract.auth;

import android.support.annotation.StringRes;

public interface ResetPasswordContract {

    /**
     * Inherits from AuthContract.AuthView instead of the base presenter view, and adds progress
     * hiding and messages.
     */
    interface View2 extends AuthContract.AuthView {

        void hideProgress();

        void showMessage(String message);

        void showMessageRes(@StringRes int messageRes);
    }
}
