/*
 * Builds data-binding screens that carry their own toolbar. onCreate gets the view model first,
 * then sets the bound layout. It hands the binding to the subclass, then styles the toolbar with
 * the default colour and an optional delete action, and only then subscribes the subclass to the
 * view model and checks permissions. Subscriptions added through addDisposable last until
 * onDestroy, where they are disposed along with the view model.
 */
package com.dorderix.app.activities.base.common;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorderix.app.activities.base.binding.AppActivity;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.vda.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the settings-like screens: a data-binding layout with a toolbar in it and a view model
 * (a presenter.base.BasePresenter). onCreate gets the view model, binds the layout, sets up the
 * toolbar (titles, a delete action), then subscribes to the view model and asks for permissions.
 */
public abstract class BaseActivity extends AppActivity {

    /**
     * Protected so subclasses can reach their generated binding after onBindingCreated.
     */
    protected ViewDataBinding binding;
    private BasePresenter viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before the layout is bound, so onBindingCreated and the
        // subscriptions can already use it.
        viewModel = getViewModel();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        onBindingCreated(binding);
        setupToolbar();
        // Subscribing comes after binding and toolbar setup, so updates from the view model reach
        // views that are ready.
        subscribeToViewModel();
        showPermissionsIfNeeded();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(getToolbarId());
        toolbar.setTitle(getScreenTitle());
        toolbar.setSubtitle(getSubtitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Unlike the other BaseActivity, the back arrow here is not optional and has no hook.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The elevation is in dp and is converted with the display density. For example, 4 dp at
        // density 3.0 gives 12 px.
        ViewCompat.setElevation(toolbar, getElevation() * getResources().getDisplayMetrics().density);
        ToolbarManager toolbarManager = new ToolbarManager(toolbar, getWindow(), getStatusBarShade());
        // The toolbar always uses the default colour here. The current event's colour is never
        // applied.
        toolbarManager.setColor(ContextCompat.getColor(this, R.color.emb_toolbar));
        // The hook is called twice. The listener from the second call is the one set as the delete
        // action.
        if (getDeleteClickListener() != null) {
            toolbarManager.setAction(android.R.drawable.ic_menu_delete, getDeleteClickListener());
        }
    }

    @Override
    protected void onDestroy() {
        // dispose, not clear, because the screen is gone. Anything added afterwards would be
        // disposed at once.
        disposables.dispose();
        viewModel.dispose();
        super.onDestroy();
    }

    /*
        Hooks
     */

    /**
     * Builds the screen's view model.
     */
    protected abstract BasePresenter getViewModel();

    protected abstract void onBindingCreated(ViewDataBinding binding);

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * The id of the Toolbar in the layout.
     */
    public abstract int getToolbarId();

    public abstract String getScreenTitle();

    protected abstract String getSubtitle();

    /**
     * Toolbar elevation in dp.
     */
    protected abstract int getElevation();

    /**
     * How much darker than the toolbar the status bar is drawn, in percent.
     */
    protected abstract int getStatusBarShade();

    /**
     * With a listener, the toolbar gets a delete action.
     */
    protected abstract View.OnClickListener getDeleteClickListener();

    public abstract void subscribeToViewModel();

    protected abstract void showPermissionsIfNeeded();

    /*
        Services
     */

    protected BasePresenter getCurrentViewModel() {
        return viewModel;
    }

    /**
     * Holds a subscription until the screen is destroyed.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Asks whether the app may use the calendar, unless it already can.
     */
    protected void showCalendarPermissionDialog(GenericDialog.GenericDialogListener listener) {
        // When access is already granted, no dialog is made and the listener is not used.
        if (!PermissionManager.getInstance().hasCalendarAccess(this)) {
            new GenericDialog(this, R.string.base_calendar_permission_title,
                    R.string.base_calendar_permission_message, listener).show();
        }
    }

    /**
     * Tells the user when calendar access has been refused.
     */
    protected void setCalendarPermissionDenied(boolean denied) {
        if (denied) {
            // Passing false does nothing. A message shown earlier stays on the overlay.
            getLoadingView().show(android.R.drawable.ic_dialog_info, R.string.base_calendar_permission_denied);
        }
    }
}
