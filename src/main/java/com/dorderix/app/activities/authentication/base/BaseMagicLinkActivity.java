/*
 * Shared base for magic link screens that use one layout and a MagicLinkPresenter subtype. The
 * user's email reaches the presenter through saveEmail in two ways: from the "userEmail" intent
 * extra in initialize, and from saved instance state under the same key in onCreate. bindViewModel
 * sets the presenter on the binding before attachView lets the subclass register as its view.
 */
package com.dorderix.app.activities.authentication.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.activities.common.viewmodel.factory.DefaultViewModelFactory;
import com.dorderix.app.activities.common.viewmodel.factory.ViewModelFactory;
import com.dorderix.app.databinding.MagicLinkBinding;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.presenter.auth.MagicLinkPresenter;
import com.dorderix.app.utils.ScrollHelper;
import com.dorderix.vda.R;

public abstract class BaseMagicLinkActivity<VM extends MagicLinkPresenter>
        extends BasePresenterActivity<MagicLinkBinding, VM> {

    protected abstract void attachView();

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        // Only on recreation: the saved email is passed to saveEmail, even when it is null.
        if (inState != null) {
            String email = inState.getString("userEmail");
            getPresenter().saveEmail(email);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the presenter's current email so onCreate can pass it back after recreation.
        outState.putString("userEmail", getPresenter().getEmail());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void bindViewModel(MagicLinkBinding binding) {
        binding.setPresenter(getPresenter());
        attachView();
    }

    @Override
    @CallSuper
    protected void initialize() {
        // The extra may be absent, in which case null is saved.
        getPresenter().saveEmail(getIntent().getStringExtra("userEmail"));
        AppSettings.load();
        ScrollHelper.applyOverrideTextColor(binding.logoImage, R.color.override_login_text_color);
    }

    @Override
    protected ViewModelFactory createFactory() {
        return new DefaultViewModelFactory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_magic_link;
    }

}
