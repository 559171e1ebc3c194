/*
 * Check-your-email step of the magic link flow. It receives an email and a flow number; initialize
 * passes the flow to the presenter as the subtitle mode. When the email is submitted, it tries to
 * open the device's email app, and shows a toast if none can be launched.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dorderix.app.activities.common.viewmodel.factory.ViewModelFactory;
import com.dorderix.app.activities.common.viewmodel.factory.DefaultViewModelFactory;
import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.contract.auth.EmailView;
import com.dorderix.app.presenter.auth.MagicLinkEmailPresenter;
import com.dorderix.vda.R;

public class MagicLinkEmailActivity extends BaseMagicLinkActivity<MagicLinkEmailPresenter>
        implements EmailView.Listener {

    /**
     * initialize reads the flow back from the "flow" extra with a default of -1.
     */
    public static void start(Activity activity, String email, int flow) {
        Intent starter = new Intent(activity, MagicLinkEmailActivity.class);
        starter.putExtra("userEmail", email);
        starter.putExtra("flow", flow);
        activity.startActivity(starter);
    }

    @Override
    protected void attachView() {
        getPresenter().setView(this);
    }

    @Override
    protected MagicLinkEmailPresenter createPresenter() {
        return createEmailPresenter();
    }

    protected MagicLinkEmailPresenter createEmailPresenter() {
        return new MagicLinkEmailPresenter();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // -1 when the activity was started without a "flow" extra.
        int mode = getIntent().getIntExtra("flow", -1);
        getPresenter().setSubtitleMode(mode);
    }

    @Override
    protected ViewModelFactory createFactory() {
        return new DefaultViewModelFactory();
    }

    @Override
    public void onEmailSubmitted(String email) {
        // Builds an intent for the main activity of an app in the email category; NEW_TASK opens
        // that app in its own task.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launches only if an activity resolves and that activity is exported. Otherwise it shows
        // a toast instead of calling startActivity with an intent that cannot be started.
        if (intent.resolveActivity(getPackageManager()) != null &&
                intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_ALL).exported) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.err_email_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "Check Your Email";
    }

}
