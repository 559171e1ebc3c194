/*
 * Shows the result of an authentication step, such as a finished password reset: a message, a
 * title and whether the user must log in again all arrive as Intent extras. BaseActivity drives it
 * through overridden hooks. readIntentExtras stores the message and the login flag,
 * getToolbarTitle reads the title extra itself, and populateActivity shows the message and
 * restyles the views when the light theme is on. The navigation listener depends on the login
 * flag, so that flag must be read before the listener is requested.
 */
package com.dorderix.app.activities.authentication;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.vda.R;

/**
 * Silences the lint warning given when an activity class is not declared in the manifest.
 */
@SuppressLint("Registered")
public class AuthenticationResultActivity extends BaseActivity {

    @BindView(R.id.ivPassword)
    ImageView ivPassword;
    @BindView(R.id.tvFeedback)
    TextView tvFeedback;
    @BindView(R.id.vSeparator)
    View mHorizontalSep;
    @BindView(R.id.ic_recover_password_success_ImageView)
    ImageView mSuccessIcon;
    private String resultMessage;
    /**
     * Comes from the "authentication_need" extra and is false when the extra is absent.
     */
    private boolean authenticationNeeded;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_authentication_result;
    }
    
    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //default theme
        if(AppSettings.getInstance().isLightTheme()){
            setTheme(R.style.EMBTheme_SplashLight);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLogTag() {
        return LogTags.getTag(AuthenticationResultActivity.class);
    }

    @Override
    protected Drawable getNavigationIcon() {
        // Only the light theme gets a back icon tinted with the light text colour; in any other
        // theme this returns null.
        if(AppSettings.getInstance().isLightTheme()){
            return ColorHelper.getInstance().getTintedDrawable(R.drawable.selector_btn_back, getResources().getColor(R.color.textview_theme_light));
        }else {
            return null;
        }
    }

    @Override
    public String getToolbarTitle() {
        String title = getIntent().getStringExtra("authentication_result_title");
        // A missing title extra becomes an empty string, so the toolbar never gets null.
        return title == null ? "" : title;
    }

    @Override
    public void readIntentExtras() {
        resultMessage = getIntent().getStringExtra("authentication_result");
        authenticationNeeded = getIntent().getBooleanExtra("authentication_need", false);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // True sends navigation clicks to LoginActivity; this activity is not finished there.
        // False keeps the base class listener.
        if(authenticationNeeded) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(AuthenticationResultActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            };
        } else {
            return super.getNavigationClickListener();
        }
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void initActivity(View view) {

    }

    @Override
    public void populateActivity(View view) {
        // resultMessage may be null when the "authentication_result" extra was not sent.
        tvFeedback.setText(resultMessage);
        applyLightTheme();
    }

    /**
     * Does nothing outside the light theme, so the layout's own colours and icons stay in place.
     */
    private void applyLightTheme() {
        if(AppSettings.getInstance().isLightTheme()){
            //apply color theme
            ivPassword.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_password, getResources().getColor(R.color.textview_theme_light)));
            tvFeedback.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_forgot_password_LightTheme);
            mHorizontalSep.setBackgroundColor(getResources().getColor(R.color.textview_theme_light));

            //success icon shown when the password is restored
            mSuccessIcon.setImageResource(R.drawable.ic_check_your_email_dark);

            //toolbar icon
            setNavigationIconColor(getResources().getColor(R.color.textview_theme_light));
        }
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Password Recovery result";
    }
}
