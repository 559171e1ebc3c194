package com.dorderix.app.contract.auth;

/**
 * The expired-link screen.
 */
public interface ExpiredView {

    /**
     * What the presenter asks of the screen.
     */
    interface ExpiredViewListener extends MagicLinkContract.MagicLinkView {

        /**
         * A new link was sent to this email.
         */
        void onEmailSent(String email);
    }

    /**
     * Implemented by the screen hosting the presenter.
     */
    interface Listener extends ExpiredViewListener {
    }
}
