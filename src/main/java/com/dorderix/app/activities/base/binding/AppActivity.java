package com.dorderix.app.activities.base.binding;

import android.support.v7.app.AppCompatActivity;

import com.dorderix.app.managers.ui.ToolbarManager2;
import com.dorderix.app.models.Error;
import com.dorderix.app.utils.DialogHelper;

/**
 * An activity that shows loading over its content and errors as dialogs, for the presenters and
 * data-binding views (views.base.DataBindingView) it hosts.
 */
public abstract class AppActivity extends AppCompatActivity {

    private ToolbarManager2 loadingView;

    /**
     * The overlay above the content view; made on first use, so after setContentView.
     */
    protected ToolbarManager2 getLoadingView() {
        if (loadingView == null) {
            loadingView = new ToolbarManager2(findViewById(android.R.id.content));
        }
        return loadingView;
    }

    public void showLoading() {
        getLoadingView().showLoading(false);
    }

    public void hideLoading() {
        getLoadingView().hideLoading();
    }

    public void showError(Error error) {
        DialogHelper.showError(this, error);
    }
}
