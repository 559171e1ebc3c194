/*
 * Shows a chosen event's details and offers the way in that fits it. readIntentExtras looks the
 * event up by id and reads the email-confirmation flag and the event code. populateActivity fills
 * the name, place, description, date, logo and blurred background. It then sets the header button
 * to one of four states: enter, download another app, enter after email login, or no access. A tap
 * on enter fetches the event wrapper, logging in by email first when needed. EnterEventCallback
 * then runs the beacon eligibility check.
 */
package com.dorderix.app.activities.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.managers.core.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.UrlHelper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.custom.header.binding.ProfileHeaderBinder;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;

/**
 * Shows information about the event.
 */
@Deprecated
public class EventDetailActivity extends BaseActivity {

    @BindView(R.id.view_profile_summary_ImageView)
    ImageView ivTitleSummary;

    @BindView(R.id.view_profile_header_blurred_ImageView)
    ImageView ivBackgroundBlurred;

    @BindView(R.id.ivHeaderLogo)
    ImageView ivHeaderLogo;

    @BindView(R.id.emb_text_view_name)
    TextViewPlus textViewName;

    @BindView(R.id.tvEventPlace)
    TextViewPlus textViewPlace;

    @BindView(R.id.view_profile_biography_TextViewPlus)
    TextViewPlus textViewBiography;

    @BindView(R.id.tvEventDate)
    TextViewPlus textViewDate;

    @BindView(R.id.view_profile_summary_TextViewPlus)
    TextViewPlus tvTitleSummary;

    @BindView(R.id.btnProfileHeaderButton)
    ButtonMaskWrapper btnProfileHeaderButton;

    @BindView(R.id.view_profile_summary_root_LinearLayout)
    LinearLayout layoutBiographyWrapper;

    @BindView(R.id.view_event_header_email_EditTextPlus)
    EditText mEmailEditText;

    @BindView(R.id.view_event_header_email_container_LinearLayout)
    LinearLayout mEmailValidationLinearLayout;

    @BindView(R.id.selectEventPlaceContainer)
    ViewGroup eventPlaceContainer;

    @BindView(R.id.selectEventDateContainer)
    ViewGroup eventDateContainer;

    @BindView(R.id.eventProfileBackgroundContainer)
    ViewGroup eventProfileBackgroundContainer;

    @BindView(R.id.noEventAccessContainer)
    ViewGroup noEventAccessContainer;

    /**
     * populateActivity checks this for null and leaves every view unfilled when no event was
     * found.
     */
    private Event event;
    /**
     * Event colour from ColorHelper, used to paint the header button and the profile background
     * container.
     */
    private int themeColor;
    /**
     * When true and the event cannot be entered directly, the email field gates the enter button.
     */
    private boolean emailConfirmation;
    /**
     * Passed to the email login together with the typed address and the event id.
     */
    private String eventCode;

    public static void start(Context context, String eventId) {
        // The short form opens the screen with an empty event code and without email confirmation.
        start(context, eventId, "", false);
    }

    /**
     * readIntentExtras reads these three extras back under the same keys.
     */
    public static void start(Context context, String eventId, String eventCode, boolean emailConfirmation) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("selected_event_id", eventId);
        intent.putExtra("event_code", eventCode);
        intent.putExtra("email_confirmation", emailConfirmation);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void initActivity(View view) {
        // nothing
    }

    @Override
    protected void populateActivity(View view) {
        if (event != null) {
            ProfileHeaderBinder binder = new ProfileHeaderBinder();
            binder.bindName(textViewName, event.getTitle());
            if (!StringUtils.isEmpty(event.getLocalTitle())) {
                // The place row uses INVISIBLE, which keeps its space; the date row uses GONE,
                // which removes it.
                eventPlaceContainer.setVisibility(View.VISIBLE);
                binder.bindPlace(textViewPlace, event.getLocalTitle());
            } else {
                eventPlaceContainer.setVisibility(View.INVISIBLE);
            }
            binder.bindBiography(this, null, textViewBiography, event.getDescription(), themeColor);
            // The description is called with isEmpty directly, so it must be non-null; an empty
            // one hides the summary block.
            layoutBiographyWrapper.setVisibility(event.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
            // A date that formats to empty, or whose formatting throws IllegalArgumentException,
            // hides the date row.
            try {
                String date = DateFormatter.getInstance().formatEventDate(this, event);
                if (!StringUtils.isEmpty(date)) {
                    eventDateContainer.setVisibility(View.VISIBLE);
                    binder.bindDate(textViewDate, date);
                } else {
                    eventDateContainer.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException e) {
                eventDateContainer.setVisibility(View.GONE);
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // refreshViews tints the summary icon and title and paints the header background, so
            // it runs after the text is bound.
            refreshViews();

            // The logo is loaded only for a non-empty URL; the URL must not be null because
            // isEmpty is called on it.
            if (!event.getListLogoImage().isEmpty()) {
                Picasso.with(this).load(event.getListLogoImage()).into(ivHeaderLogo);
            }

            btnProfileHeaderButton.setResBackground(themeColor);
            // The email row is hidden by default and shown only in the email-confirmation branch
            // below.
            mEmailValidationLinearLayout.setVisibility(View.GONE);
            // Branches are checked in this order: direct entry, then an Android app URL for an
            // event outside this app group, then email confirmation, and otherwise the no-access
            // message.
            if (event.canEnter()) {
                setEnterButtonEnabled(true);
                showEnterButton();
            } else if (!event.getAndroidAppUrl().isEmpty() && !event.belongsToSameAppGroup()) {
                noEventAccessContainer.setVisibility(View.GONE);
                btnProfileHeaderButton.setVisibility(View.VISIBLE);
                btnProfileHeaderButton.setTitle(getString(R.string.emb_button_download));
                btnProfileHeaderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The normalised URL is stored back on the event before it is opened, so
                        // later taps reuse the stored value.
                        EventDetailActivity.this.event.setAndroidAppUrl(UrlHelper.normalizeUrl(EventDetailActivity.this.event.getAndroidAppUrl()));
                        IntentFactory.openUrl(EventDetailActivity.this, EventDetailActivity.this.event.getAndroidAppUrl());
                    }
                });
            } else {
                if (emailConfirmation) {
                    mEmailValidationLinearLayout.setVisibility(View.VISIBLE);
                    // The enter button starts disabled and is enabled only once the typed text is
                    // a valid address.
                    setEnterButtonEnabled(false);

                    mEmailEditText.addTextChangedListener(new TextWatcher() {
                        String email = "";

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            email = mEmailEditText.getText().toString();
                            setEnterButtonEnabled(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    showEnterButton();
                } else {
                    noEventAccessContainer.setVisibility(View.VISIBLE);
                    btnProfileHeaderButton.setVisibility(View.GONE);
                }
            }
            ProfileHeaderBinder.loadBlurredImage(ivBackgroundBlurred, event.getBackgroundImage());
        }
    }

    /**
     * showEnterButton hides the no-access message, shows the button with the enter icon and title,
     * and attaches the click handler.
     */
    private void showEnterButton() {
        noEventAccessContainer.setVisibility(View.GONE);
        btnProfileHeaderButton.setVisibility(View.VISIBLE);
        btnProfileHeaderButton.setDrawableLeft(getResources().getDrawable(R.drawable.ic_event_enter));
        btnProfileHeaderButton.setTitle(getString(R.string.emb_button_enter_event));
        btnProfileHeaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoadingView().showLoading(true);
                // canEnter is checked again at tap time, and the email login is used only when
                // direct entry is not allowed.
                if (event.canEnter()) {
                    com.dorderix.app.managers.messages.EventManager.getInstance().fetchEventWrapper(event.getId(), new EnterEventCallback(), true);
                } else if (emailConfirmation) {
                    // The address is lowercased before it is sent to the login.
                    final String email = mEmailEditText.getText().toString().toLowerCase();
                    LoginManager.getInstance().loginWithSkyAccount(email, event.getId(), eventCode, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleLogin((Pair) data);
                        }

                        @Override
                        public void onFailure(Object error) {
                            handleLoginError((Error) error);
                        }

                        // The login result pair is not inspected; any success goes straight on to
                        // fetching the event wrapper.
                        public void handleLogin(Pair<Attendee, Error> pair) {
                            getLoadingView().hideLoading();
                            com.dorderix.app.managers.messages.EventManager.getInstance().fetchEventWrapper(event.getId(), new EnterEventCallback(), true);
                        }

                        public void handleLoginError(Error error) {
                            getLoadingView().hideLoading();
                            Toast.makeText(EventDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void setEnterButtonEnabled(boolean enabled) {
        // Half alpha marks the disabled state, and setEnabled blocks the clicks.
        btnProfileHeaderButton.setAlpha(enabled ? 1f : 0.5f);
        btnProfileHeaderButton.setEnabled(enabled);
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    public String getScreenName() {
        return "Event Pick Detail";
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_choose_event_detail);
    }

    @Override
    public void readIntentExtras() {
        final Intent intent = getIntent();
        String eventId = intent.getStringExtra("selected_event_id");
        // The event comes from the data EventManager by id; the messages EventManager is the one
        // used for fetching the wrapper.
        this.event = EventManager.getInstance().getEvent(eventId);
        this.themeColor = ColorHelper.getInstance().getEventColor(event);
        emailConfirmation = getIntent().getBooleanExtra("email_confirmation", false);
        eventCode = getIntent().getStringExtra("event_code");
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        final int color = ThemeManager.getInstance().getPrimaryColor();
        ivTitleSummary.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, color));
        tvTitleSummary.setTextColor(color);
        tvTitleSummary.setText(getString(R.string.emb_event_description));
        // The container background must be a GradientDrawable for this cast. Its fill takes the
        // event colour, while the summary icon and title use the app primary colour.
        GradientDrawable drawable = (GradientDrawable) eventProfileBackgroundContainer.getBackground();
        drawable.setColor(themeColor);
    }

    private class EnterEventCallback implements ResultCallback {
        @Override
        public void onSuccess(Object data) {
            handleEntered((EventWrapper) data);
        }

        @Override
        public void onFailure(Object error) {
            handleEnterError((Error) error);
        }

        public void handleEntered(EventWrapper eventWrapper) {
            hideLoading();
            // Once the wrapper is fetched, BeaconEligibility decides what the user sees next.
            BeaconEligibility.getInstance().checkEligibility(EventDetailActivity.this);
        }

        public void handleEnterError(Error error) {
            // The error dialog is shown first, and the loading view is hidden afterwards.
            DialogHelper.showError(EventDetailActivity.this, error);
            hideLoading();
        }

        private void hideLoading() {
            getLoadingView().hideLoading();
        }
    }

}
