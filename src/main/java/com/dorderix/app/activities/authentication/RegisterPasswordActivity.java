/*
 * Shows the registration screen where the user sets a password for an email. The presenter reports
 * back through two view callbacks: one shows a message asking the user to check the email, the
 * other shows a message that the account is already registered. Both messages appear in a
 * DialogHelper dialog.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.contract.auth.RegisterContract;
import com.dorderix.app.presenter.auth.RegisterPresenter;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.vda.R;

/**
 * Creates an account for the email with the password the user chooses; the server then mails a
 * confirmation link.
 */
public class RegisterPasswordActivity extends BaseAuthActivity<RegisterPresenter>
        implements RegisterContract.RegisterView {

    /**
     * Call this from another activity. The email travels under the "userEmail" extra, which is the
     * same key ResetPasswordActivity uses.
     */
    public static void start(Activity activity, String email) {
        Intent intent = new Intent(activity, RegisterPasswordActivity.class);
        intent.putExtra("userEmail", email);
        activity.startActivity(intent);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void attachView() {
        getPresenter().setView(this);
    }

    @Override
    protected String getAnalyticsName() {
        return "Register Password";
    }

    @Override
    public void showCheckEmail(String email) {
        // The email is put into the message through the string's format argument.
        DialogHelper.showMessage(this, getString(R.string.register_check_email_lbl, email));
    }

    @Override
    public void showAccountExists(String email) {
        DialogHelper.showMessage(this, getString(R.string.emb_error_already_registered));
    }
}
