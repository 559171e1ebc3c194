/*
 * Holds the view interface that the data-binding screens share, so that every presenter drives
 * loading, blocking progress and errors through the same calls.
 */
package com.dorderix.app.contract.base;

/**
 * The view side shared by every data-binding presenter (presenter.base.BasePresenter).
 */
public interface BaseContract {

    /**
     * Loading is the screen's content indicator; progress blocks the screen while a request the
     * user started runs.
     */
    interface PresenterView {

        void showLoading();

        void hideLoading();

        void showProgress();

        void dismissProgress();

        /**
         * The models Error is named in full because a bare Error would resolve to java.lang.Error.
         */
        void showError(com.dorderix.app.models.Error error);
    }
}
