/*
 * Base FrameLayout that builds its presenter through createViewModel and then inflates its layout
 * into itself. It passes the resulting data binding to onBindingCreated, where the subclass is
 * expected to store it in binding. All three constructors lead to the three-argument one, so this
 * order holds however the view is created. showLoading, hideLoading and showError are passed on to
 * the hosting AppActivity.
 */
package com.dorderix.app.views.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorderix.app.activities.base.binding.AppActivity;
import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.presenter.base.BasePresenter;

/**
 * A {@link VDB} view with a {@link VM} bound to it
 */
public abstract class DataBindingView<VDB extends ViewDataBinding, VM extends BasePresenter> extends FrameLayout implements BaseContract.PresenterView {

    private VM viewModel;

    protected VDB binding;

    public DataBindingView(Context context) {
        this(context, null);
    }

    public DataBindingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataBindingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the superclass constructor, so subclass fields with initializers are not yet
        // set when createViewModel, getLayoutId and onBindingCreated run.
        viewModel = createViewModel();
        // A layout id of 0 or less skips inflation; onBindingCreated is then never called and
        // binding stays null.
        if (getLayoutId() <= 0) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        // In the layout editor the layout is inflated plainly with no binding, and
        // onBindingCreated is not called.
        if (isInEditMode())
            inflater.inflate(getLayoutId(), this);
        else
            onBindingCreated(DataBindingUtil.inflate(inflater, getLayoutId(), this, true));
    }

    public VM getViewModel() {
        return viewModel;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void onBindingCreated(VDB dataBinding);

    protected abstract VM createViewModel();

    /**
     * The hosting context must be an AppActivity, or this cast throws ClassCastException.
     */
    protected AppActivity getActivity() {
        return (AppActivity) getContext();
    }

    @Override
    public void showLoading() {
        getActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getActivity().hideLoading();
    }

    @Override
    public void showError(com.dorderix.app.models.Error error) {
        getActivity().showError(error);
    }
}
