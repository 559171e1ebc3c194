package com.dorderix.app.contract.auth;

import android.support.annotation.StringRes;

import com.dorderix.app.contract.base.BaseContract;

public interface SignInContract {

    /**
     * The magic link launcher: where a link leads, and the one message it shows itself.
     */
    interface DeepLinkView extends BaseContract.PresenterView {

        void showProgress();

        void hideProgress();

        void showResetPassword(String token, String email);

        void showLinkExpired(String email);

        void showMessageRes(@StringRes int messageRes);
    }
}
