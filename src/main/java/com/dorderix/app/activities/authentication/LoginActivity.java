/*
 * Starts the app on an email entry screen whose LoginBinding shows an EmailEntryPresenter, with
 * this activity as that presenter's view. On every start it opens a Branch session. Branch reports
 * back through onInitFinished, which sends link params that carry a link_type to
 * MagicLinkLauncherActivity. Otherwise the presenter drives the screen: through showUserStatus it
 * opens the magic link screen for the email, and recoverPassword runs the reset flow.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkLauncherActivity;
import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.contract.auth.EmailEntryContract;
import com.dorderix.app.databinding.LoginBinding;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.presenter.auth.EmailEntryPresenter;
import com.dorderix.vda.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * The app's first screen: the user types an email and agrees to the terms, and the magic link
 * screen for that email's status opens. It also receives the app's links and opens a Branch
 * session for them.
 */
public class LoginActivity extends BasePresenterActivity<LoginBinding, EmailEntryPresenter>
        implements EmailEntryContract.EmailEntryView, Branch.BranchReferralInitListener {

    /**
     * Opens the email entry screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Opens it for a result, which returns to the caller under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected EmailEntryPresenter createPresenter() {
        return new EmailEntryPresenter();
    }

    @Override
    protected void bindViewModel(LoginBinding binding) {
        // The layout binds to the presenter as its view model, and the presenter reports back to
        // this activity.
        binding.setViewModel(getPresenter());
        getPresenter().setView(this);
    }

    @Override
    protected void initialize() {
        // Loads the app settings as part of setting up the screen.
        AppSettings.load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart with the URI that opened the activity, and this activity
        // receives the callback.
        Branch.getInstance().initSession(this, getIntent().getData(), this);
    }

    /**
     * The params of the link that opened the app: a link with a link_type (magic link, account
     * confirmation, password recovery) goes to the link screen. An error leaves the email entry.
     */
    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        // An error, or params without link_type such as an ordinary launch, leaves the user on
        // email entry.
        if (error != null || !referringParams.has("link_type")) {
            return;
        }
        HashMap<String, String> metadata = new HashMap<>();
        // Every param is copied as a string. For example, a numeric value arrives as its text
        // form.
        for (Iterator<String> keys = referringParams.keys(); keys.hasNext(); ) {
            String key = keys.next();
            metadata.put(key, referringParams.optString(key));
        }
        // The launcher gets all the params, not only link_type.
        MagicLinkLauncherActivity.start(this, metadata);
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
        // The presenter's hide call maps onto the base activity's progress dismissal.
        dismissProgress();
    }

    /**
     * The "Forgot your password?" text: the recovery email for the typed email, then the
     * check-your-email screen of the reset flow, as on the password screen.
     */
    @Override
    public void recoverPassword() {
        // Uses the email the presenter holds, that is, the one currently typed in.
        String email = getPresenter().getEmail();
        showProgress();
        LoginManager.getInstance().checkAccount(email, new ResultCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean response) {
                dismissProgress();
                // Any successful reply opens the check-your-email screen, whatever the Boolean
                // says.
                MagicLinkEmailActivity.start(LoginActivity.this, email, 1);
            }

            @Override
            public void onFailure(Error error) {
                dismissProgress();
                // On failure the user stays here and sees the error.
                showError(error);
            }
        });
    }

    @Override
    public void showUserStatus(UserStatus userStatus, String email) {
        // Opens the magic link screen for the status the presenter got for this email.
        MagicLinkActivity.start(this, userStatus, email);
    }
}
