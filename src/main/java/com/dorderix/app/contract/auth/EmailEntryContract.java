/*
 * Defines the email-entry screen as its presenter drives it: a progress indicator, the status
 * found for an email, and the forgot-password action.
 */
package com.dorderix.app.contract.auth;

import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.models.api.magic_link.UserStatus;

public interface EmailEntryContract {

    /**
     * showUserStatus hands the view a status and the email it was asked for.
     */
    interface EmailEntryView extends BaseContract.PresenterView {

        void showProgress();

        void hideProgress();

        void showUserStatus(UserStatus userStatus, String email);

        /**
         * The forgot-password text: the recovery email for the typed email.
         */
        void recoverPassword();
    }
}
