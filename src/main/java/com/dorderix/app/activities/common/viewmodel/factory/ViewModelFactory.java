/*
 * Lets a screen hand over how its presenter is built, and leaves the building to the
 * implementation.
 */
package com.dorderix.app.activities.common.viewmodel.factory;

import com.dorderix.app.presenter.base.BasePresenter;

/**
 * Supplies a screen's presenter; the screen says how a new one is built.
 */
public interface ViewModelFactory {

    <P extends BasePresenter> P create(Builder<P> builder);

    /**
     * Builds a new presenter for the screen.
     */
    interface Builder<P> {
        /**
         * Called by ViewModelFactory.create.
         */
        P build();
    }
}
