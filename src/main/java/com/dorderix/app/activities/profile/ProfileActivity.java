/*
 * Shows the current attendee's profile and lets the user edit it, open settings or log out.
 * populateActivity shows the loading view, wires the logout button and asks AttendeeManager for
 * the profile. ProfileLoadCallback stores the result in attendee, then bindProfile fills the
 * header and biography views and hideLoading takes the loading view down. accentColor is set in
 * initActivity, and refreshViews and bindProfile both read it, which is why onActivityResult calls
 * initActivity before populateActivity. Logout asks for confirmation and sends the stored device
 * token through LoginManager, then routes to the event list, back to the caller or to login.
 */
package com.dorderix.app.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.AttendeeManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.custom.header.binding.ProfileHeaderBinder;
import com.dorderix.vda.R;

import java.lang.ref.WeakReference;

public class ProfileActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /*
       Properties
    */

    //  Constants
    private static final String TAG = LogTags.getTag(ProfileActivity.class);

    //  View global variables
    private Integer accentColor;
    /**
     * Set only by ProfileLoadCallback on success; while it is null, bindProfile leaves the views
     * untouched.
     */
    private Attendee attendee;

    //  Header UI elements
    @BindView(R.id.view_profile_header_blurred_ImageView) ImageView imageViewBlur;
    @BindView(R.id.view_profile_header_RoundedImageView) ImageView imageView;

    @BindView(R.id.view_profile_header_name_TextViewPlus) TextViewPlus textViewName;
    @BindView(R.id.view_profile_header_job_TextViewPlus) TextViewPlus textViewJob;
    @BindView(R.id.view_profile_header_company_RelativeLayout) RelativeLayout rlAttendeeCompany;
    @BindView(R.id.view_profile_header_company_TextViewPlus) TextViewPlus textViewCompany;

    //  Biography UI elements
    @BindView(R.id.view_profile_biography_TextViewPlus) TextViewPlus textViewBiography;
    @BindView(R.id.view_profile_summary_TextViewPlus) TextViewPlus tvTitleSummary;
    @BindView(R.id.view_profile_summary_ImageView) ImageView ivTitleSummary;
    /**
     * Tinted with the accent color in refreshViews, and disabled while a logout request is
     * running.
     */
    @BindView(R.id.btnLogout) ButtonMaskWrapper btnLogout;
    @BindView(R.id.view_profile_summary_root_LinearLayout) LinearLayout layoutBiographyWrapper;
    @BindView(R.id.vSeparatorUpper) View vSeparatorUpper;

    /*
        Lifecycle
    */

    public static void start(Activity parent) {
        Intent intent = new Intent(parent, ProfileActivity.class);
        parent.startActivity(intent);
    }

    /**
     * Lets the caller receive the RESULT_OK that a successful logout on a public event sets just
     * before finishing.
     */
    public static void startForResult(Activity parent, final int requestCode){
        Intent intent = new Intent(parent, ProfileActivity.class);
        parent.startActivityForResult(intent, requestCode);
    }

    /*
        Overridable methods
    */

    @Override
    protected int getElevation() {
        return 2;
    }

    @Override
    protected int getStatusBarShade() {
        return 11;
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }

    @Override
    protected View.OnClickListener getOptionsClickListener() {
        // Sends the toolbar options tap to showPopup, so the tapped view becomes the popup's
        // anchor.
        return this::showPopup;
    }

    /**
     * Inflates the profile options menu anchored to v; item taps come back to onMenuItemClick
     * because this activity is registered as the listener.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_profile_options, popup.getMenu());

        popup.setOnMenuItemClickListener(this);

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_profile_edit:
                Intent intent = new Intent(this, EditProfileActivity.class);
                intent.putExtra("caller_activity", "from_profile");
                // This request code is the one onActivityResult checks, so changing it here alone
                // would stop the reload and toast after an edit.
                startActivityForResult(intent, 2940);
                return true;
            case R.id.menu_profile_settings:
                SettingsActivity.launch(this);
                return true;
            // Returning false leaves any other item unhandled by this listener.
            default: return false;
        }
    }

    /*
        Initialization
    */

    @Override
    public void initActivity(View view) {
        // Must be read before refreshViews, which tints the biography icon, title and logout
        // button with it.
        accentColor = EventManager.getInstance().getAccentColor();

        getLoadingView().showContent();

        refreshViews();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();

        // The biography block starts hidden; only bindProfile shows it again, and only when the
        // summary has text.
        layoutBiographyWrapper.setVisibility(View.GONE);

        ivTitleSummary.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, accentColor));
        tvTitleSummary.setTextColor(accentColor);
        btnLogout.setResBackground(getResources().getColor(R.color.emb_white));
        btnLogout.setTextColor(accentColor);
        btnLogout.setDrawableLeft(ColorHelper.getInstance().getTintedDrawable(R.drawable.btn_logout, accentColor));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public void onContentReady() {
    }

    @Override
    public void populateActivity(View view) {
        // The loading view stays up until ProfileLoadCallback calls hideLoading, on either success
        // or failure.
        getLoadingView().showLoading(true);

        getToolbarManager().setColor(getResources().getColor(R.color.emb_toolbar));

        btnLogout.setOnClickListener(new LogoutClickListener());

        // The callback holds the activity weakly, so a slow response does not keep a closed screen
        // alive.
        AttendeeManager.getInstance().getProfile(new ProfileLoadCallback(this));
    }

    /**
     * Adapts AttendeeManager's untyped callback to this screen by casting the result to Attendee
     * or the error to the app Error type, and drops both if the activity has already been
     * collected.
     */
    private static class ProfileLoadCallback implements ResultCallback {
        private WeakReference<ProfileActivity> activityRef;

        ProfileLoadCallback(ProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object result) {
            onAttendeeLoaded((Attendee) result);
        }

        @Override
        public void onFailure(Object error) {
            onAttendeeError((com.dorderix.app.models.Error) error);
        }

        public void onAttendeeLoaded(Attendee attendee) {
            ProfileActivity activity = activityRef.get();
            //  The screen may already be gone when the profile arrives
            if (activity == null) {
                return;
            }
            activity.attendee = attendee;

            PreferencesStore.getInstance().clearGotoMenuType();

            // Binding runs before hideLoading, so the views are already filled when the loading
            // view goes away.
            activity.bindProfile();
            activity.hideLoading();
        }

        public void onAttendeeError(com.dorderix.app.models.Error error) {
            // Same guard as on success: an error arriving after the screen is gone shows no
            // dialog.
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            DialogHelper.showError(activity, error);
            activity.hideLoading();
        }
    }

    /*
        Navigation Transitions
    */

    @Override
    public void onBackPressed() {
        if (isSideMenuOpen()) {
            //  Hide side menu
            closeSideMenu(true);
        } else {
            //  Default behaviour
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from EditProfileActivity, launched with this code in
        // onMenuItemClick, reloads the screen; a cancelled edit leaves it as it is.
        if (requestCode == 2940) {
            if (resultCode == RESULT_OK) {
                // Re-runs both setup steps so the accent color and a freshly fetched profile are
                // applied again, with the loading view shown while the fetch runs.
                initActivity(getContentRoot());
                populateActivity(getContentRoot());

                Toast.makeText(this, getString(R.string.emb_edit_profile_updated), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
        UI
    */

    private void hideLoading() {
        // Called on every load and logout outcome, so the button disabled in logout is enabled
        // again even after an error.
        setButtonEnabled(true);
        getLoadingView().hideLoading();
    }

    private void setButtonEnabled(boolean enabled) {
        // Leaves the button alone once the activity is finishing, for example when a callback
        // arrives after finish().
        if(!isFinishing()){
            btnLogout.setEnabled(enabled);
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_profile);
    }

    @Override
    public String getScreenName() {
        return "Profile";
    }

    private void showError(Activity activity, com.dorderix.app.models.Error error) {
        DialogHelper.showError(activity, error);
    }

    /*
        Bindings
    */

    private void bindProfile() {
        // Does nothing until a profile has loaded.
        if (attendee != null) {
            ProfileHeaderBinder binder = new ProfileHeaderBinder();

            binder.bindPhoto(imageViewBlur, imageView, attendee.getPhotoUrl());
            binder.bindName(textViewName, attendee.getName());
            binder.bindJob(textViewJob, attendee.getJob());
            binder.bindBiography(this, vSeparatorUpper, textViewBiography, attendee.getSummary(), accentColor);

            // An empty summary keeps the whole biography block hidden; any text makes it visible
            // again after refreshViews hid it.
            layoutBiographyWrapper.setVisibility(attendee.getSummary().isEmpty() ? View.GONE : View.VISIBLE);

            binder.bindCompany(textViewCompany, attendee.getCompany());
            // INVISIBLE rather than GONE keeps the company row's space in the header when the
            // attendee has no company.
            rlAttendeeCompany.setVisibility(attendee.getCompany().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /*
        Click listeners
    */

    private class LogoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Logout runs only from the confirm button; the cancel listener does nothing further.
            DialogHelper.showConfirmDialog(ProfileActivity.this,
                ProfileActivity.this.getString(R.string.emb_logout_confirm),
                ProfileActivity.this.getString(R.string.emb_button_logout),
                (dialog, which) -> logout(ProfileActivity.this),
                ProfileActivity.this.getString(R.string.emb_button_cancel),
                (dialog, which) -> {});
        }
    }

    /*
        Actions
    */

    private void logout(final Activity activity) {
        // A missing current event counts as public. Example: with no event selected, publicEvent
        // is true, so a successful logout where login is not required just sets RESULT_OK and
        // finishes.
        final boolean publicEvent = (EventManager.getInstance().getCurrentEvent() == null) || EventManager.getInstance().getCurrentEvent().isEventPublic();

        // Shows the loading view and disables the button so repeated taps cannot start a second
        // request; hideLoading undoes both.
        getLoadingView().showLoading(true);
        setButtonEnabled(false);

        // Logout goes through updateDeviceToken with the stored push token, and its Boolean result
        // decides whether the logout counts as successful.
        LoginManager.getInstance().updateDeviceToken(PreferencesStore.getInstance().getGcmDeviceToken(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleLogoutResult((Boolean) result);
            }

            @Override
            public void onFailure(Object error) {
                handleLogoutError((com.dorderix.app.models.Error) error);
            }

            public void handleLogoutResult(Boolean success) {
                hideLoading();

                if (success) {
                    // BeaconEligibility is told whether the event was private before any
                    // navigation happens.
                    BeaconEligibility.getInstance().onLogout(ProfileActivity.this, !publicEvent);

                    // Login required opens LoginActivity; otherwise a private event goes to the
                    // event list and a public one returns RESULT_OK to the caller.
                    if (!AppSettings.getInstance().isLoginRequired()) {
                        if (!publicEvent) {
                            EventListActivity.startWithFlags(ProfileActivity.this, true);
                        } else {
                            setResult(RESULT_OK);
                            ProfileActivity.this.finish();
                        }
                    } else {
                        startActivity(IntentFactory.createIntent(activity, LoginActivity.class, true));
                    }
                } else {
                    // A false result keeps the user on this screen with a message, and the button
                    // is already enabled again by hideLoading.
                    DialogHelper.showMessage(ProfileActivity.this, getString(R.string.emb_error_logout));
                }
            }

            public void handleLogoutError(com.dorderix.app.models.Error error) {
                showError(ProfileActivity.this, error);

                hideLoading();
            }
        });
    }
}
