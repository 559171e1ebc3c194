/*
 * Shared base for authentication screens that use one layout and a presenter of type VM.
 * bindViewModel gives the presenter to the binding and then calls attachView, so subclasses can
 * register as the presenter's view. initialize registers for keyboard events, passes the email
 * extra to the presenter, loads app settings and recolours the error text. setExpanded switches
 * between a centred form with an inset button and a full-width button docked at the bottom, and
 * animates the button width. The expanded field is the only state, and it makes a repeated call
 * with the same value do nothing.
 */
package com.dorderix.app.activities.authentication.base;

import android.animation.ValueAnimator;
import android.support.annotation.CallSuper;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.utils.KeyboardUtils;
import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.activities.common.viewmodel.factory.DefaultViewModelFactory;
import com.dorderix.app.activities.common.viewmodel.factory.ViewModelFactory;
import com.dorderix.app.contract.auth.AuthContract;
import com.dorderix.app.databinding.BaseAuthBinding;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.presenter.auth.AuthPresenter;
import com.dorderix.app.utils.ScrollHelper;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.vda.R;

public abstract class BaseAuthActivity<VM extends AuthPresenter> extends BasePresenterActivity<BaseAuthBinding, VM>
        implements KeyboardUtils.KeyboardListener, AuthContract.AuthView {

    /**
     * Layout state last applied by setExpanded; it starts false to match the collapsed layout.
     */
    boolean expanded = false;

    /**
     * Runs inside bindViewModel after the presenter is set on the binding, so the presenter
     * already exists when a subclass attaches to it.
     */
    protected abstract void attachView();

    @Override
    protected void bindViewModel(BaseAuthBinding binding) {
        binding.setPresenter(getPresenter());
        attachView();
    }

    @Override
    @CallSuper
    protected void initialize() {
        // This activity is both the context and the listener, since it implements
        // KeyboardUtils.KeyboardListener.
        KeyboardUtils.addKeyboardListener(this, this);

        // If the extra is absent, getStringExtra returns null and that null is passed to the
        // presenter.
        getPresenter().setEmail(getIntent().getStringExtra("userEmail"));
        AppSettings.load();
        ScrollHelper.applyOverrideTextColor(binding.errorText, R.color.override_login_text_color);
    }

    @Override
    protected ViewModelFactory createFactory() {
        return new DefaultViewModelFactory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_authentication;
    }

    /**
     * For subclasses whose shared input field takes an email: sets the email keyboard variation,
     * turns suggestions off and sets the email hint.
     */
    protected void setupEmailField() {
        binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        binding.inputLayout.setHint(getString(R.string.email_hint_lbl));
    }

    // When expanded, hides the header views and stretches the submit button to the full screen width.
    @Override
    public void setExpanded(boolean expanded) {
        // A 20dp inset, used for the collapsed button width and its margins; for example, on a
        // 1080px-wide screen at density 3 the inset is 60px and the collapsed target width is 1080
        // - 120 = 960px.
        int inset = DisplayUtils.dpToPx(this, 20.0F);
        // When the state is unchanged, nothing is touched, so repeated calls neither reapply the
        // rules nor restart the animation.
        if (this.expanded != expanded) {
            ButtonWrapper button = binding.submitButton;
            LinearLayout container = binding.containerLayout;

            int size = expanded
                    ? DisplayUtils.getScreenWidth(this)
                    : DisplayUtils.getScreenWidth(this) - inset * 2;
            this.expanded = expanded;

            RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) button.getLayoutParams();
            RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) container.getLayoutParams();

            int visibility = expanded ? View.GONE : View.VISIBLE;

            binding.logoContainer.setVisibility(visibility);
            binding.errorText.setVisibility(visibility);
            binding.linkTextView.setVisibility(visibility);

            if (expanded) {
                buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // A subject of 0 removes the BELOW rule, leaving ALIGN_PARENT_BOTTOM to place the
                // button.
                buttonParam.addRule(RelativeLayout.BELOW, 0);
                buttonParam.setMargins(0,0,0,0);

                // Keeps the form container just above the docked button instead of behind it.
                containerParam.addRule(RelativeLayout.ABOVE, R.id.base_auth_ButtonWrapper);
                containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            } else {
                buttonParam.addRule(RelativeLayout.BELOW, R.id.base_auth_container_LinearLayout);
                buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                buttonParam.setMargins(inset, inset, inset, 0);

                // Clears the ABOVE rule that the expanded branch set, so CENTER_IN_PARENT alone
                // places the container.
                containerParam.addRule(RelativeLayout.ABOVE, 0);
                containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            // Animates from the button's current measured width to the target over 500ms; each
            // frame writes the width into the layout params and requests a new layout.
            ValueAnimator valueAnimator = ValueAnimator
                    .ofInt(button.getWidth(), size);
            valueAnimator.setDuration(500L);
            valueAnimator.addUpdateListener(animation -> {
                button.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                button.requestLayout();
            });

            valueAnimator.start();
        }
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
    }

}
