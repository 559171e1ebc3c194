/*
 * Base for fragments that inflates the subclass layout, binds its views and, once the activity
 * exists, builds a content overlay. It then runs the subclass hooks in a fixed order: presenter
 * setup, view ready, view initialized, then screen tracking. The overlay carries the error,
 * loading and empty-state display behind the shared view contract. Subclass state is written
 * through onSaveState and read back through onRestoreViewState while the view is created.
 */
package com.dorderix.app.fragments.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorderix.app.contracts.base.BaseContract.BaseView;
import com.dorderix.app.managers.analytics.tracking.session.Analytics;
import com.dorderix.app.managers.ui.ContentOverlay;
import com.dorderix.app.models.Error;

/**
 * Generic class for fragments.
 */

public abstract class BaseFragment extends Fragment implements BaseView {

    protected View rootView;
    private ContentOverlay contentOverlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        if (savedInstanceState != null) {
            // Restore runs before the view is returned, which is before onActivityCreated builds
            // the overlay and runs the hooks, so restore code cannot use the overlay.
            onRestoreViewState(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing below runs when onCreateView returned no view. The content overlay is created
        // before the presenter and the hooks, which run in this order.
        if (rootView != null) {
            contentOverlay = new ContentOverlay(rootView);
            initPresenter();
            onViewReady(rootView);
            onViewInitialized(rootView);
            // The activity is handed to analytics before the screen is tracked, so tracking has an
            // activity to use.
            Analytics.getInstance().setActivity(getActivity());
            Analytics.getInstance().trackScreen(getScreenName());
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Subclass state goes into the bundle before the superclass saves its own.
        onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreViewState(Bundle savedInstanceState) {
    }

    protected View getRootView() {
        return rootView;
    }

    protected void hideUi() {
        // Checked because the overlay stays null until onActivityCreated has run with a view.
        if (contentOverlay != null) {
            contentOverlay.hideMenu();
            contentOverlay.hideEmptyState();
            contentOverlay.hideLoading();
        }
    }

    protected ContentOverlay getContentOverlay() {
        return contentOverlay;
    }

    /**
     * These use the content overlay unchecked, so onActivityCreated must already have run with a
     * view.
     */
    @Override
    public void showError(Error e, View.OnClickListener callback) {
        contentOverlay.showError(e, callback);
    }

    @Override
    public void setLoading(boolean loading) {
        // Menu and empty state are cleared first so only the loading state remains visible.
        hideUi();
        contentOverlay.setLoading(loading);
    }

    @Override
    public void hideProgress() {
        hideUi();
        contentOverlay.hideLoading();
    }

    protected abstract void initPresenter();

    protected abstract void onViewReady(View rootView);


    protected abstract void onViewInitialized(View rootView);

    protected abstract String getScreenName();

    protected abstract int getLayoutId();

}
