/*
 * Shown when a magic link has expired. The base class takes the email from the start intent. When
 * the presenter reports that a new email was sent, this screen opens the email screen with flow 0
 * and finishes.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.contract.auth.ExpiredView;
import com.dorderix.app.presenter.auth.MagicLinkExpiredPresenter;

public class MagicLinkExpiredActivity extends BaseMagicLinkActivity<MagicLinkExpiredPresenter> implements ExpiredView.Listener {

    public static void start(Activity activity, String email) {
        Intent starter = new Intent(activity, MagicLinkExpiredActivity.class);
        starter.putExtra("userEmail", email);
        activity.startActivity(starter);
    }

    @Override
    protected MagicLinkExpiredPresenter createPresenter() {
        return createExpiredPresenter();
    }

    /**
     * The hook that createPresenter delegates to, so a subclass can supply another
     * MagicLinkExpiredPresenter.
     */
    protected MagicLinkExpiredPresenter createExpiredPresenter() {
        return new MagicLinkExpiredPresenter();
    }

    @Override
    protected void attachView() {
        getPresenter().setView(this);
    }

    @Override
    public void onEmailSent(String email) {
        // Finishes so that Back from the email screen skips this expired screen.
        MagicLinkEmailActivity.start(this, email, 0);
        finish();
    }

    @Override
    protected String getAnalyticsName() {
        return "";
    }

}
