/*
 * First screen of the magic link flow. It receives a UserStatus and an email, and implements the
 * navigator methods that move to the email-sent, sign-in or register screens. UserStatus travels
 * in a nested Bundle extra that initialize reads, and it is kept across recreation under
 * "userStatus". Both paths go through setUserStatus, which drops null values.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.authentication.ConfirmedPasswordActivity;
import com.dorderix.app.activities.authentication.RegisterPasswordActivity;
import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.contract.auth.MagicLinkStatusContract;
import com.dorderix.app.presenter.auth.MagicLinkStatusPresenter;
import com.dorderix.app.models.api.magic_link.UserStatus;

public class MagicLinkActivity extends BaseMagicLinkActivity<MagicLinkStatusPresenter>
        implements MagicLinkStatusContract.MagicLinkNavigator {

    /**
     * UserStatus goes inside its own Bundle under "userStatusBundle" instead of directly into the
     * intent; initialize unwraps the same nesting.
     */
    public static void start(Activity activity, UserStatus userStatus, String email) {
        Intent intent = new Intent(activity, MagicLinkActivity.class);
        intent.putExtra("userEmail", email);

        Bundle userStatusBundle = new Bundle();
        userStatusBundle.putParcelable("userStatus", userStatus);
        intent.putExtra("userStatusBundle", userStatusBundle);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Restores the status written by onSaveInstanceState; setUserStatus ignores a null value.
        if (inState != null) {
            UserStatus userStatus = inState.getParcelable("userStatus");
            setUserStatus(userStatus);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("userStatus", getPresenter().getUserStatus());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void attachView() {
        getPresenter().setView(this);
    }

    @Override
    protected MagicLinkStatusPresenter createPresenter() {
        return createStatusPresenter();
    }

    /**
     * The hook that createPresenter delegates to; a subclass can override it to supply another
     * MagicLinkStatusPresenter.
     */
    protected MagicLinkStatusPresenter createStatusPresenter() {
        return new MagicLinkStatusPresenter();
    }

    @Override
    protected void initialize() {
        super.initialize();
        Intent intent = getIntent();
        // The bundle is dereferenced without a check, so this activity must be launched through
        // start, which always adds it.
        Bundle bundle = intent.getBundleExtra("userStatusBundle");
        UserStatus userStatus = bundle.getParcelable("userStatus");
        setUserStatus(userStatus);
    }

    /**
     * A null status is skipped, so the presenter keeps whatever status it already holds.
     */
    private void setUserStatus(UserStatus userStatus) {
        if (userStatus != null) {
            getPresenter().setUserStatus(userStatus);
        }
    }

    @Override
    public void showEmailSent(String email) {
        // Opens the email screen with flow 0 and finishes, so Back does not return here.
        MagicLinkEmailActivity.start(this, email, 0);
        finish();
    }

    @Override
    public void showSignIn(String email) {
        // Unlike showEmailSent, this screen stays on the back stack.
        ConfirmedPasswordActivity.start(this, email);
    }

    @Override
    public void showRegister(String email) {
        // Like showSignIn, this leaves the current screen on the back stack.
        RegisterPasswordActivity.start(this, email);
    }

    @Override
    protected String getAnalyticsName() {
        return "Request Magic Link";
    }

}
