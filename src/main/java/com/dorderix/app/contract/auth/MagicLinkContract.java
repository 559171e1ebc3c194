/*
 * Gives the magic link screens one call beyond the shared view calls: closing themselves.
 */
package com.dorderix.app.contract.auth;

import com.dorderix.app.contract.base.BaseContract;

/**
 * The view of the magic link screens (presenter.auth.MagicLinkPresenter).
 */
public interface MagicLinkContract {

    interface MagicLinkView extends BaseContract.PresenterView {

        void finish();
    }
}
