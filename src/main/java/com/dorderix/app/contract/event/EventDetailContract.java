package com.dorderix.app.contract.event;

import android.support.annotation.StringRes;

import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.models.api.Event;

public interface EventDetailContract {

    interface View2 extends BaseContract.PresenterView {

        void showEvent(Event event);

        void showProgress();

        void hideProgress();

        void showEmptyState();

        void showErrorRes(@StringRes int errorRes);

        /**
         * The models Error type is named in full because a bare Error would resolve to
         * java.lang.Error.
         */
        void showError(com.dorderix.app.models.Error error);

        void showDialog(String title, String message);

        void showMessage(String message);

        void showMessageRes(@StringRes int messageRes);
    }
}
