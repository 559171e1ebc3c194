/*
 * Adds to the shared view calls the two things the auth presenter asks of its screen: closing it
 * and hiding the keyboard.
 */
package com.dorderix.app.contract.auth;

import com.dorderix.app.contract.base.BaseContract;

/**
 * The view of the email and password screens (presenter.auth.AuthPresenter).
 */
public interface AuthContract {

    interface AuthView extends BaseContract.PresenterView {

        void finish();

        void hideKeyboard();
    }
}
