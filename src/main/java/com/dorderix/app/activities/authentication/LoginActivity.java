package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.contract.auth.MagicLinkContract2;
import com.dorderix.app.databinding.LoginBinding;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.presenter.auth.EmailEntryPresenter;
import com.dorderix.vda.R;

/**
 * The app's first screen: the user types an email and agrees to the terms, and the magic link
 * screen for that email's status opens.
 */
public class LoginActivity extends BasePresenterActivity<LoginBinding, EmailEntryPresenter>
        implements MagicLinkContract2.View2 {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected EmailEntryPresenter createPresenter() {
        return new EmailEntryPresenter();
    }

    @Override
    protected void bindViewModel(LoginBinding binding) {
        binding.setViewModel(getPresenter());
        getPresenter().setView(this);
    }

    @Override
    protected void initialize() {
        AppSettings.load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getAnalyticsName() {
        return "Login";
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void showUserStatus(UserStatus userStatus, String email) {
        MagicLinkActivity.start(this, userStatus, email);
    }
}
