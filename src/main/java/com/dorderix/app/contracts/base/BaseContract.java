/*
 * Holds the small view that the fragment presenters drive: an error with a retry action, a loading
 * switch, and hiding progress. It is separate from contract.base.BaseContract, whose view has a
 * different set of calls.
 */
package com.dorderix.app.contracts.base;

import android.view.View;

import com.dorderix.app.models.Error;

/**
 * The view side of the fragment presenters (presenters.base.BasePresenter).
 */
public interface BaseContract {

    interface BaseView {

        /**
         * Shows the error in place of the content; retry runs when the user asks to try again.
         */
        void showError(Error error, View.OnClickListener retry);

        void setLoading(boolean loading);

        void hideProgress();
    }
}
