/*
 * Builds data-binding screens around a presenter. The presenter comes from a ViewModelFactory
 * before the layout is set. The subclass then attaches view and presenter in bindViewModel, and
 * initialize runs once both exist. Every resume reports getAnalyticsName to Analytics. onDestroy
 * disposes the presenter.
 */
package com.dorderix.app.activities.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;

import com.dorderix.app.activities.base.binding.AppActivity;
import com.dorderix.app.activities.common.viewmodel.factory.DefaultViewModelFactory;
import com.dorderix.app.activities.common.viewmodel.factory.ViewModelFactory;
import com.dorderix.app.managers.analytics.tracking.session.Analytics;
import com.dorderix.app.presenter.base.BasePresenter;

/**
 * A screen laid out by a data-binding layout and driven by a presenter. onCreate gets the
 * presenter, binds the layout, hands the binding to bindViewModel (which attaches the view to the
 * presenter) and then runs initialize.
 */
public abstract class BasePresenterActivity<B extends ViewDataBinding, P extends BasePresenter> extends AppActivity {

    protected B binding;
    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory gets a builder rather than a presenter, so it decides when createPresenter
        // runs. The default factory runs it at once.
        presenter = createFactory().create(this::createPresenter);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // bindViewModel runs before initialize, so initialize can rely on the view being attached
        // to the presenter.
        bindViewModel(binding);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().setActivity(this);
        Analytics.getInstance().trackScreen(getAnalyticsName());
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before the activity itself is torn down.
        presenter.dispose();
        super.onDestroy();
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract void bindViewModel(B binding);

    protected abstract void initialize();

    @LayoutRes
    protected abstract int getLayoutId();

    protected ViewModelFactory createFactory() {
        return new DefaultViewModelFactory();
    }

    protected String getAnalyticsName() {
        return getClass().getSimpleName();
    }

    /**
     * Blocks the screen while a request the user started runs.
     */
    public void showProgress() {
        // Blocking, unlike AppActivity.showLoading, so touches cannot start a second request.
        getLoadingView().showLoading(true);
    }

    public void dismissProgress() {
        getLoadingView().hideLoading();
    }
}
