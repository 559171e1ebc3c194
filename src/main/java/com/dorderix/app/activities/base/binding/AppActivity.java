/*
 * Gives presenter-driven screens a lazily made ContentOverlay over the window's content view, for
 * loading states. Errors are shown as DialogHelper dialogs.
 */
package com.dorderix.app.activities.base.binding;

import android.support.v7.app.AppCompatActivity;

import com.dorderix.app.managers.ui.ContentOverlay;
import com.dorderix.app.models.Error;
import com.dorderix.app.utils.DialogHelper;

/**
 * An activity that shows loading over its content and errors as dialogs, for the presenters and
 * data-binding views (views.base.DataBindingView) it hosts.
 */
public abstract class AppActivity extends AppCompatActivity {

    private ContentOverlay loadingView;

    /**
     * The overlay above the content view; made on first use, so after setContentView.
     */
    protected ContentOverlay getLoadingView() {
        // Created once, on first use, on the window's content view.
        if (loadingView == null) {
            loadingView = new ContentOverlay(findViewById(android.R.id.content));
        }
        return loadingView;
    }

    public void showLoading() {
        // This spinner does not block touches. BasePresenterActivity.showProgress shows the
        // blocking one.
        getLoadingView().showLoading(false);
    }

    public void hideLoading() {
        getLoadingView().hideLoading();
    }

    public void showError(Error error) {
        DialogHelper.showError(this, error);
    }
}
