/*
 * Holds the view a presenter drives. attachView sets it and subclasses read it directly, so it
 * must be called before any method that uses the view.
 */
package com.dorderix.app.presenters.base;

import com.dorderix.app.contracts.base.BaseContract.BaseView;

/**
 * Contract between all presenters
 */

public abstract class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
