/*
 * Shows a no-events screen with an animated colour spectrum and a link to the app website, built
 * on BaseActivity's hooks. initActivity creates the colour animator over the bound spectrum view,
 * onResume and onPause start and stop it, and populateActivity wires up the website link. Both the
 * toolbar navigation and the back key go through onBackPressed, which either opens login or
 * finishes, depending on the clear_stack extra.
 */
package com.dorderix.app.activities.event;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.utils.ColorSpectrumAnimator;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.vda.R;

public class NoEventsActivity extends BaseActivity {

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // Routes toolbar navigation through onBackPressed, so it behaves exactly like the back
        // key.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }
    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected int getElevation() {
        return 2;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Relies on initActivity having created the animator. Stopping it in onPause keeps it from
        // running while the screen is in the background.
        colorAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        colorAnimator.stop();
    }

    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            // A missing extra counts as true, so by default going back opens login. This activity
            // is not finished on that branch.
            boolean clearStack = getIntent().getBooleanExtra("clear_stack", true);

            if (clearStack) {
                startActivity(IntentFactory.createIntent(this, LoginActivity.class, true));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Filled in by NoEventsActivity_ViewBinding.
     */
    @BindView(R.id.llGoToWebsite) LinearLayout llGoToWebsite;
    @BindView(R.id.vColorSpectrum) View vColorSpectrum;

    private ColorSpectrumAnimator colorAnimator;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_no_event;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "Event sNot Available";
    }

    @Override
    public void initActivity(View root) {
        // The animator cycles the colours from AppConstants.noEventColors on the spectrum view.
        colorAnimator = new ColorSpectrumAnimator(vColorSpectrum, AppConstants.noEventColors);
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public void populateActivity(View root) {
        llGoToWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the website address stored in the app's string resources.
                IntentFactory.openUrl(NoEventsActivity.this, getString(R.string.emb_app_website));
            }
        });
    }
}
