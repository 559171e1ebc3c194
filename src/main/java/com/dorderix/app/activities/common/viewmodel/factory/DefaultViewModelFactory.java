/*
 * Builds a new presenter on every call by running the screen's builder, with nothing cached or
 * shared between screens.
 */
package com.dorderix.app.activities.common.viewmodel.factory;

import com.dorderix.app.presenter.base.BasePresenter;

/**
 * Gives every screen a presenter of its own, built when the screen is created. Presenters hold
 * their activity, so none outlives it.
 */
public class DefaultViewModelFactory implements ViewModelFactory {

    @Override
    public <P extends BasePresenter> P create(Builder<P> builder) {
        // The builder is run on every call, so each call returns whatever the screen's
        // createPresenter builds.
        return builder.build();
    }
}
