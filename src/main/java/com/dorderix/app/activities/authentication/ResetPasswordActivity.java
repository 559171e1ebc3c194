/*
 * Shows the screen that sets a new password from a recovery link. The token from the link is
 * handed to the presenter while the screen initialises. The email travels under the "userEmail"
 * extra and the token under the "token" extra.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.contract.auth.RecoverPasswordContract;
import com.dorderix.app.presenter.auth.RecoverPasswordPresenter;

/**
 * Opened from a password recovery link: sets the new password the user types, with the link's
 * token, and signs in.
 */
public class ResetPasswordActivity extends BaseAuthActivity<RecoverPasswordPresenter>
        implements RecoverPasswordContract.RecoverPasswordView {

    /**
     * Both values go in as String extras. The token is read back in initialize; the email is only
     * put into the intent here.
     */
    public static void start(Activity activity, String token, String email) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("userEmail", email);
        activity.startActivity(intent);
    }

    @Override
    protected RecoverPasswordPresenter createPresenter() {
        return new RecoverPasswordPresenter(this);
    }

    @Override
    protected void attachView() {
        getPresenter().setView(this);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The token is handed over after the base initialisation. getStringExtra gives null when
        // the intent carries no token, and that null is passed on unchanged.
        getPresenter().setToken(getIntent().getStringExtra("token"));
    }

    @Override
    protected String getAnalyticsName() {
        return "Reset Password";
    }
}
