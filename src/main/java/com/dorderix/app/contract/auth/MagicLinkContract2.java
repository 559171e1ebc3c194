package com.dorderix.app.contract.auth;

import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.models.api.magic_link.UserStatus;

public interface MagicLinkContract2 {

    /**
     * showUserStatus hands the view a status and its message together.
     */
    interface View2 extends BaseContract.PresenterView {

        void showProgress();

        void hideProgress();

        void showUserStatus(UserStatus userStatus, String message);

    }
}
