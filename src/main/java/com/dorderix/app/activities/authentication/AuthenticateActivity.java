/*
 * Signs a user in with the email and password typed into two wrapped fields. A button click calls
 * signIn, which switches the form to a loading animation and asks LoginManager to log in. On
 * success it passes the login's events to BeaconEligibility, which moves on to the next screen.
 * Every outcome calls setLoading(false) to bring the form back, and each failure also shows an
 * error dialog.
 */
package com.dorderix.app.activities.authentication;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.ThemeManager;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.utils.AnimationHelper;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.vda.R;

/**
 * Sign-in with email and password on one form; once signed in, BeaconEligibility opens the next
 * screen.
 */
public class AuthenticateActivity extends BaseActivity {

    @BindView(R.id.tvForgotPassword)
    TextViewPlus tvForgotPassword;
    @BindView(R.id.tvSalute)
    TextViewPlus tvSalute;
    @BindView(R.id.rlSeparator)
    RelativeLayout rlSeparator;
    @BindView(R.id.etwEmail)
    EditTextWrapper etwEmail;
    @BindView(R.id.etwPassword)
    EditTextWrapper etwPassword;
    @BindView(R.id.btnLogin)
    ButtonMaskWrapper btnLoginWrapper;
    @BindView(R.id.llRegister)
    LinearLayout llRegister;
    @BindView(R.id.llHelp)
    LinearLayout llHelp;
    @BindView(R.id.rlFormFieldsContainer)
    RelativeLayout rlFormFieldsContainer;
    @BindView(R.id.ivLoginLoading)
    ImageView ivLoginLoading;
    @BindView(R.id.llLoginContainer)
    ViewGroup loginContainer;
    @BindView(R.id.ivRawLogo)
    ImageView ivRawLogo;
    @BindView(R.id.rlLogoContainer)
    RelativeLayout rlLogoContainer;

    /**
     * Filled in initActivity. They must be set before the sign-in button can be clicked.
     */
    private EditTextPlus emailEditText;
    private EditTextPlus passwordEditText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authenticate;
    }

    @Override
    protected void initActivity(View root) {
        // Both wrappers hold a field with id etContent, so each is looked up in its own wrapper.
        emailEditText = (EditTextPlus) etwEmail.findViewById(R.id.etContent);
        passwordEditText = (EditTextPlus) etwPassword.findViewById(R.id.etContent);
    }

    @Override
    protected void populateActivity(View root) {
        // The button takes the theme's button colour, and a click starts sign-in.
        btnLoginWrapper.setResBackground(ThemeManager.getInstance().getButtonBackgroundColor());
        btnLoginWrapper.setOnClickListener(v -> signIn());
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_button_sign_in);
    }

    @Override
    public String getScreenName() {
        return "Login";
    }

    private void signIn() {
        // The form is hidden before the call, so it cannot be sent a second time while the first
        // request is running.
        setLoading(true);
        // Only the email is trimmed. The password goes as typed, spaces included.
        LoginManager.getInstance().loginWithEmail(emailEditText.getText().toString().trim(),
                passwordEditText.getText().toString(),
                new ResultCallback<Pair<LoginEventsModel, Error>, Error>() {
                    @Override
                    public void onSuccess(Pair<LoginEventsModel, Error> result) {
                        // Only the login's events (result.first) go to the eligibility check. The
                        // loading view stays until that check answers.
                        BeaconEligibility.getInstance().checkEligibility(AuthenticateActivity.this, result.first,
                                new BeaconEligibility.LoginListener() {
                                    @Override
                                    public void onSuccess() {
                                        setLoading(false);
                                    }

                                    @Override
                                    public void onError() {
                                        setLoading(false);
                                        // A failed eligibility check shows only a generic error,
                                        // with no details.
                                        DialogHelper.showError(AuthenticateActivity.this, ErrorMapper.genericError());
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Error error) {
                        // A login failure brings back the form and shows the manager's error.
                        setLoading(false);
                        DialogHelper.showError(AuthenticateActivity.this, error);
                    }
                });
    }

    /**
     * While signing in, the form gives way to the loading animation.
     */
    private void setLoading(boolean loading) {
        // The form and the loading image take turns: exactly one of them is visible.
        loginContainer.setVisibility(loading ? View.GONE : View.VISIBLE);
        ivLoginLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            // The animation is set as the image first, because getAnimationDrawable reads the
            // drawable from the ImageView.
            ivLoginLoading.setImageResource(R.drawable.anim_loading);
            AnimationHelper.getAnimationDrawable(ivLoginLoading).start();
        } else {
            // Setting resource 0 removes the animation drawable from the view.
            ivLoginLoading.setImageResource(0);
        }
    }
}
