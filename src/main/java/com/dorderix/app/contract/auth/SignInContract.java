package com.dorderix.app.contract.auth;

import android.support.annotation.StringRes;

import com.dorderix.app.contract.base.BaseContract;

public interface SignInContract {

    /**
     * Messages arrive either as raw text or as a string resource id through showMessageRes.
     */
    interface View2 extends BaseContract.PresenterView {

        void showProgress();

        void hideProgress();

        void showDialog(String title, String message);

        void showMessage(String message);

        void showMessageRes(@StringRes int messageRes);
    }
}
