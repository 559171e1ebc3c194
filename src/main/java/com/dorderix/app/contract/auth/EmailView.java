package com.dorderix.app.contract.auth;

/**
 * The "check your email" screen.
 */
public interface EmailView {

    /**
     * What the presenter asks of the screen.
     */
    interface EmailViewListener extends MagicLinkContract.MagicLinkView {

        /**
         * The user wants to read the link sent to this email.
         */
        void onEmailSubmitted(String email);
    }

    /**
     * Implemented by the screen hosting the presenter.
     */
    interface Listener extends EmailViewListener {
    }
}
