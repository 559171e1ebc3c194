package com.dorderix.app.activities.authentication;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.AnimationHelper;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.EmailValidator;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.managers.core.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.vda.R;

/**
 * Sets a new password for recoverEmail using recoverToken, both read from the intent. The email is
 * shown read-only, and confirm is enabled only while the password is non-blank.
 */
public class ChangePasswordActivity extends BaseActivity {
    /*
     *	Fields for loading purposes.
     */
    @BindView(R.id.ivRawLogo)
    ImageView ivRawLogo;
    /*
     *	Loading animation presenter.
     */
    @BindView(R.id.ivChangePasswordLoading)
    ImageView ivChangePasswordLoading;
    /*
     *	Container used to hide whole Change Password form while loading data.
     */
    @BindView(R.id.rlChangePasswordContainer)
    RelativeLayout rlChangePasswordContainer;

    /*
     *	Email Edit Text wrapper used as a container.
     */
    @BindView(R.id.etwEmail)
    EditTextWrapper etwEmail;
    /*
     *	Email Edit Text enclosed in wrapper.
     */
    EditTextPlus emailEditText;
    /*
     *	Password wrapper used as a container. Formatting purposes.
     */
    @BindView(R.id.etwPassword)
    EditTextWrapper etwPassword;
    /*
     *	Password Edit Text enclosed in wrapper.
     */
    EditTextPlus passwordEditText;
    /*
     *	Confirm Password Button wrapper used as a container. Formatting purposes.
     */
    @BindView(R.id.btnConfirm)
    ButtonMaskWrapper btnConfirmWrapper;
    private ResetPasswordCallback resetCallback;
    private String recoverEmail;
    private String recoverToken;

    @Override
    public void readIntentExtras() {
        /* recover the password details from the intent */
        final Intent intent = getIntent();
        // Either extra may be null. A null email is displayed as empty text but is still passed
        // unchanged to resetPassword.
        recoverEmail = intent.getStringExtra("recover_email");
        recoverToken = intent.getStringExtra("recover_token");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initActivity(View view) {
        ivRawLogo.setImageResource(R.drawable.splash_screen_logo_animation_drawable_slice_100_percent);

        // Both wrappers contain a view with id etContent, so each lookup is scoped to its own
        // wrapper.
        emailEditText = (EditTextPlus) etwEmail.findViewById(R.id.etContent);
        emailEditText.setImeOptions(32);
        passwordEditText = (EditTextPlus) etwPassword.findViewById(R.id.etContent);
        EmailValidator.attach(emailEditText, passwordEditText);

        /*
         * CallBack instance
         */
        resetCallback = new ResetPasswordCallback();
    }

    @Override
    public void populateActivity(View view) {
        btnConfirmWrapper.setResBackground(ThemeManager.getInstance().getButtonBackgroundColor());
        btnConfirmWrapper.setOnClickListener(new ConfirmClickListener());
        emailEditText.setText(recoverEmail == null ? "" : recoverEmail);
        // The email comes from the intent and cannot be edited here.
        emailEditText.setEnabled(false);
        passwordEditText.addTextChangedListener(new ValidationTextWatcher());
        // Sets the initial button state, because the watcher only fires on later edits.
        updateConfirmButton();
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_reset_password);
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Validate if all fields are filled.
     *
     * @return Returns true if all fields are filled.
     */
    private boolean isPasswordValid(boolean doDialog) {
        return validatePassword(doDialog);
    }

    /**
     * Validate Password field.
     * A valid password is any string that is not empty after trimming.
     * @param doDialog Defines if a dialog should be shown in case there's an error.
     * @return Returns true if the password is filled.
     */
    private boolean validatePassword(boolean doDialog) {
        // The check trims the text, so whitespace-only input counts as empty. The password that
        // submitPasswordReset sends is not trimmed.
        boolean isPass = !StringUtils.isEmpty(passwordEditText.getText().toString().trim());
        if (!isPass && doDialog) {
            showFieldError(getString(R.string.emb_invalid_password_tag),
                    getString(R.string.emb_error_text_field_key));
        }
        return isPass;
    }

    /**
     * Show Field Error dialog with specific information.
     *
     * @param errorReplacement String replacing the error key in the final message.
     * @param toReplace        Key that will be replaced in the final message.
     */
    private void showFieldError(String errorReplacement, String toReplace) {
        // Builds the mandatory-field message by replacing its key placeholder with the field name.
        DialogHelper.showMessage(this, getString(R.string.emb_error_text_field_mandatory)
                .replace(toReplace, errorReplacement));
    }

    /**
     * Show the error returned by the reset password request.
     *
     * @param error The error causing the reset password to fail, send to notify user.
     */
    private void showRequestError(Error error) {
        DialogHelper.showError(this, error);
    }

    private void showLoading() {
        ivChangePasswordLoading.setImageResource(R.drawable.anim_loading);
        AnimationHelper.getAnimationDrawable(ivChangePasswordLoading).start();
        // Both fades last 800 ms. setFormEnabled hides and disables the form immediately, not when
        // the fade ends.
        YoYo.with(Techniques.FadeIn).duration(800).playOn(ivChangePasswordLoading);
        YoYo.with(Techniques.FadeOut).duration(800).playOn(rlChangePasswordContainer);
        setFormEnabled(false);
    }

    private void hideLoading() {
        final AnimationDrawable loadingAnim = AnimationHelper.getAnimationDrawable(ivChangePasswordLoading);
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        YoYo.with(Techniques.FadeOut).duration(800).playOn(ivChangePasswordLoading);
        YoYo.with(Techniques.FadeIn).duration(800).playOn(rlChangePasswordContainer);
        // Resource 0 clears the image once the animation has been stopped.
        ivChangePasswordLoading.setImageResource(0);
        setFormEnabled(true);
    }

    /**
     * Shows or hides the form fields so that loading image can be displayed.
     *
     * @param enabled Defines if the fields must be enabled or not.
     */
    private void setFormEnabled(boolean enabled) {
        // The button is made GONE as well as disabled, so it cannot be tapped while a request
        // runs.
        rlChangePasswordContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        btnConfirmWrapper.setClickable(enabled);
        btnConfirmWrapper.setEnabled(enabled);
        btnConfirmWrapper.setVisibility(enabled ? View.VISIBLE : View.GONE);
        passwordEditText.setEnabled(enabled);
    }

    private void onRequestFinished() {
        hideLoading();
        // Leaves the confirm button enabled after any request, whatever the password text is at
        // that moment.
        btnConfirmWrapper.setEnabled(true);
    }

    private void submitPasswordReset() {
        showLoading();
        final LoginManager manager = LoginManager.getInstance();
        final String newPassword = passwordEditText.getText().toString();
        manager.resetPassword(recoverEmail, recoverToken, newPassword, resetCallback);
    }

    private void updateConfirmButton(){
        final boolean isValid = isPasswordValid(false);
        // An invalid password shows the button at 60% opacity and also makes it unclickable.
        final float enablingAlpha = isValid ? 1.0f : 0.6f;
        btnConfirmWrapper.setAlpha(enablingAlpha);
        btnConfirmWrapper.setEnabled(isValid);
        btnConfirmWrapper.setClickable(isValid);
    }

    private class ValidationTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            return;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            return;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluates after every edit, with no dialog.
            updateConfirmButton();
        }
    }

    private class ResetPasswordCallback implements ResultCallback {

        @Override
        public void onSuccess(Object data) {
            // The casts assume success delivers an Attendee and failure delivers an Error. Any
            // other type throws ClassCastException.
            handleResetSuccess((Attendee) data);
        }

        @Override
        public void onFailure(Object data) {
            handleResetError((Error) data);
        }

        public void handleResetSuccess(Attendee successData) {
            // Clears the typed password before leaving the screen.
            passwordEditText.setText("");
            final Intent intent = IntentFactory.createResultIntent(ChangePasswordActivity.this,
                    AuthenticationResultActivity.class,
                    getString(R.string.emb_title_reset_password),
                    getString(R.string.emb_change_password_success),
                    true);
            startActivity(intent);
            onRequestFinished();
            // Finishing means back from the result screen does not return to this form.
            finish();
        }

        public void handleResetError(final Error errorData) {
            showRequestError(errorData);
            onRequestFinished();
        }
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passing true makes an empty password show a dialog naming the field.
            if (isPasswordValid(true)) {
                submitPasswordReset();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Reset Password";
    }
}
