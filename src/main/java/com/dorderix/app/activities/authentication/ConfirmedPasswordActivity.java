/*
 * Password-entry step of sign-in, opened with the user's email in the "userEmail" extra. It hosts
 * a SignInPresenter and carries out that presenter's ResetPasswordContract.PasswordView callbacks.
 * createPresenter builds the presenter through buildPresenter, and attachView then registers this
 * activity as its view. The callbacks either move on to the magic-link email screen, offer to
 * resend the account confirmation, or show a message from a string resource.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.contract.auth.ResetPasswordContract;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.auth.SignInPresenter;
import com.dorderix.vda.R;

/**
 * Hosts a SignInPresenter and responds to its ResetPasswordContract.PasswordView callbacks.
 */
public class ConfirmedPasswordActivity extends BaseAuthActivity implements ResetPasswordContract.PasswordView {

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Activity activity, String userEmail) {
        final Intent intent = new Intent(activity, ConfirmedPasswordActivity.class);
        intent.putExtra("userEmail", userEmail);
        activity.startActivity(intent);
    }

    /**
     * Protected, so a subclass can supply another SignInPresenter.
     */
    protected SignInPresenter buildPresenter() {
        return new SignInPresenter(this);
    }


    /**
     * The cast assumes getPresenter returns the SignInPresenter built by buildPresenter.
     */
    @Override
    protected void attachView() {
        ((SignInPresenter) getPresenter()).setView(this);

    }

    @Override
    protected String getAnalyticsName() {
        return "Type Password Login";
    }

    @Override
    public void showRecoveryEmailSent(String email) {
        //open the magic link email screen
        MagicLinkEmailActivity.start(this, email, 1);
        // Finishing removes this screen, so going back does not return to the password step.
        finish();
    }

    @Override
    public void showAccountNotActivated() {
        // Resend asks the presenter to send the confirmation again, and cancel only dismisses the
        // dialog.
        DialogHelper.showConfirmDialog(this,
                getString(R.string.emb_login_not_activated_account),
                getString(R.string.emb_button_resend),
                (dialog, which) -> ((SignInPresenter) getPresenter()).resendConfirmation(),
                getString(R.string.emb_button_cancel),
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void showMessageRes(@StringRes int messageRes) {
        DialogHelper.showMessage(this, getString(messageRes));
    }
}
