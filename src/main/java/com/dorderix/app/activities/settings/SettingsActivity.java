/*
 * Drives the settings screen: it binds a SettingsViewModel to the layout, tints and wires the
 * calendar switch, and turns account deletion and calendar permission answers into UI and
 * preference changes. A delete tap, when the view model is not busy, fires the delete-requested
 * stream, which this activity answers with a confirm dialog. Confirming calls deleteAccount, and
 * its delete-completed event starts logout. The switch listener, the permission dialog listener
 * and the system permission callback all end in checkCalendarPermission or
 * onCalendarPermissionDenied, which keep the switch and the stored calendar preference in step.
 */
package com.dorderix.app.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.common.BaseActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.databinding.ActivityStoredUserDataBinding;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.theme.FeatureToggles;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.vda.R;

public class SettingsActivity extends BaseActivity {
    public final String TAG = "SettingsActivity";

    @Override
    protected void onBindingCreated(ViewDataBinding binding) {
        // The binding handed in must be an ActivityStoredUserDataBinding, or this cast throws
        // ClassCastException.
        bindSettings((ActivityStoredUserDataBinding) binding);
    }

    @Override
    protected BasePresenter getViewModel() {
        // Each call builds a new instance through newViewModel; the rest of this class reads the
        // active one through getCurrentViewModel.
        return newViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Starts the screen with an explicit intent that carries no extras or flags.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overridable factory, so a subclass can supply its own SettingsViewModel.
     */
    protected SettingsViewModel newViewModel() {
        return new SettingsViewModel();
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    /**
     * Both switches are tinted from the current view model's event colour, but only the calendar
     * switch gets a stored initial state and a listener here.
     */
    protected void bindSettings(ActivityStoredUserDataBinding binding) {
        binding.setSettings((SettingsViewModel) getCurrentViewModel());

        tintSwitch(binding.calendarSwitch);
        tintSwitch(binding.consentSwitch);

        // The stored state is applied before the listener is attached, so restoring a true value
        // does not fire CalendarSwitchListener and start a permission request.
        binding.calendarSwitch.setChecked(PreferencesStore.getInstance().isAccessGoogleCalendar());
        binding.calendarSwitch.setOnCheckedChangeListener(new CalendarSwitchListener());
        // The calendar switch and its header are shown only when bookmarks are enabled.
        binding.calendarSwitch.setVisibility(FeatureToggles.isBookmarksEnabled() ? View.VISIBLE : View.GONE);
        binding.calendarHeaderText.setVisibility(FeatureToggles.isBookmarksEnabled() ? View.VISIBLE : View.GONE);

        ((SettingsViewModel) getCurrentViewModel()).setBusy(true);
    }

    @Override
    protected void showPermissionsIfNeeded() {
        // The permission dialog is offered only when there is a current attendee; its listener
        // routes the answer to checkCalendarPermission or onCalendarPermissionDenied.
        if (AttendeeManager.getInstance().getCurrentAttendee() != null) {
            showCalendarPermissionDialog(new PermissionDialogListener());
        }
    }

    /**
     * Wires the two view-model streams, handing each disposable to addDisposable: delete-completed
     * leads to logout, and delete-requested shows a confirm dialog on the main thread whose
     * confirm button calls deleteAccount and whose cancel button does nothing.
     */
    @SuppressLint("CheckResult")
    @Override
    public void subscribeToViewModel() {
        ((SettingsViewModel) getCurrentViewModel()).observeDeleteCompleted().doOnSubscribe(disposable -> {
            addDisposable(disposable);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(placeholder -> {
                    // This activity is passed on as the context used to build the LoginActivity
                    // intent.
                    logout(this);
                }, this::onSubscribeError);

        ((SettingsViewModel) getCurrentViewModel()).observeDeleteRequested().doOnSubscribe(disposable -> {
            addDisposable(disposable);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(placeholder ->
                DialogHelper.showConfirmDialog(this, getString(R.string.lbl_settings_alert_description),
                        getString(R.string.lbl_settings_delete_button),
                        (dialogInterface, which) -> ((SettingsViewModel) getCurrentViewModel()).deleteAccount(), getString(R.string.emb_button_cancel), (dialogInterface, which) -> {
                        }));
    }

    /**
     * Logs stream errors under this class's tag with an empty message; nothing is shown to the
     * user.
     */
    private void onSubscribeError(Throwable throwable) throws Exception {
        Logger.error(TAG, "", throwable);
    }

    /**
     * Builds two-state tint lists keyed on the checked state: unchecked uses medium grey, checked
     * uses the event colour, and the track takes the same pair at half alpha. A ColorStateList
     * returns the colour of its first matching state set, so the negated-checked entry covers
     * unchecked switches and the second entry covers checked ones.
     */
    private void tintSwitch(SwitchCompat switchCompat) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        int [] colors = new int[] {
                ContextCompat.getColor(DordeRix.getAppContext(), R.color.emb_grey_medium),
                ((SettingsViewModel) getCurrentViewModel()).getEventColor()
        };

        int [] colorsSwitchTrack = new int []{
                ColorHelper.applyAlpha(0.5f, ContextCompat.getColor(DordeRix.getAppContext(), R.color.emb_grey_medium)),
                ColorHelper.applyAlpha(0.5f, ((SettingsViewModel) getCurrentViewModel()).getEventColor())
        };

        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getThumbDrawable()), new ColorStateList(states, colors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, colorsSwitchTrack));
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    protected int getStatusBarShade() {
        return 5;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.lbl_settings);
    }

    @Override
    protected View.OnClickListener getDeleteClickListener() {
        // A delete request is raised only while the view model reports not busy, and the confirm
        // dialog then comes from the delete-requested handler in subscribeToViewModel.
        return view -> {
            if (!((SettingsViewModel) getCurrentViewModel()).isBusy()) {
                ((SettingsViewModel) getCurrentViewModel()).requestDelete();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Calendar and accounts permission request
        if (requestCode == 3) {
            // Counts granted entries, so the success path runs only when every result is granted.
            // An empty grantResults array gives 0 == 0 and also takes that path, which then
            // rechecks actual access.
            int numberMatched = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    numberMatched++;
                }
            }

            if (numberMatched == grantResults.length) {
                checkCalendarPermission();
            } else {
                // The switch and preference are reset first. Each toast appears only when its
                // permission is still missing and no rationale should be shown, the case its
                // string describes as never ask again.
                onCalendarPermissionDenied();
                if (!PermissionManager.getInstance().hasCalendarPermission(this) && !PermissionManager.getInstance().shouldShowCalendarRationale(this)) {
                    Toast.makeText(this, getString(R.string.permission_for_calendar_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
                if (!PermissionManager.getInstance().hasAccountsPermission(this) && !PermissionManager.getInstance().shouldShowAccountsRationale(this)) {
                    Toast.makeText(this, getString(R.string.permission_for_accounts_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only when access is present does it tick the switch, store access as true and clear the
     * denied flag. Otherwise it asks again, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void checkCalendarPermission() {
        if (PermissionManager.getInstance().hasCalendarAccess(this)) {
            ((ActivityStoredUserDataBinding) binding).calendarSwitch.setChecked(true);
            PreferencesStore.getInstance().saveAccessGoogleCalendar(true);
            PreferencesStore.getInstance().saveGoogleCalendarShowDialog(true);
            Logger.info(TAG, "The user has allowed access to google calendar");
            setCalendarPermissionDenied(false);
            ((ActivityStoredUserDataBinding) binding).calendarSwitch.setEnabled(true);
        } else {
            PermissionManager.getInstance().requestCalendarPermission(SettingsActivity.this);
        }
    }

    /**
     * Turns the switch and stored access off but still stores the show-dialog flag as true. It
     * marks the permission as denied and re-enables the switch; setChecked(false) does not trigger
     * a new request because the switch listener ignores unchecking.
     */
    private void onCalendarPermissionDenied() {
        ((ActivityStoredUserDataBinding) binding).calendarSwitch.setChecked(false);
        PreferencesStore.getInstance().saveAccessGoogleCalendar(false);
        PreferencesStore.getInstance().saveGoogleCalendarShowDialog(true);
        Logger.info(TAG, "The user has disabled access to google calendar");
        setCalendarPermissionDenied(true);
        ((ActivityStoredUserDataBinding) binding).calendarSwitch.setEnabled(true);
    }

    /**
     * Receives the answer from the dialog shown by showPermissionsIfNeeded.
     */
    private class PermissionDialogListener implements GenericDialog.GenericDialogListener {

        @Override
        public void onGranted() {
            checkCalendarPermission();
        }

        @Override
        public void onDenied() {
            onCalendarPermissionDenied();
        }
    }

    private class CalendarSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only switching on does anything: the switch is locked until checkCalendarPermission
            // or onCalendarPermissionDenied unlocks it. Switching off leaves the stored preference
            // unchanged.
            if (isChecked) {
                ((ActivityStoredUserDataBinding) binding).calendarSwitch.setEnabled(false);
                PermissionManager.getInstance().requestCalendarPermission(SettingsActivity.this);
            }
        }
    }

    private void logout(final Activity activity) {
        // Captured before the asynchronous token update; with no current event, the user counts as
        // having been on a public event.
        final boolean wasPublic = EventManager.getInstance().getCurrentEvent() == null || EventManager.getInstance().getCurrentEvent().isEventPublic();
        showLoading();
        // Logout works by updating the device token with the stored token, and the callback
        // decides where the user goes next.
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
                hideProgress();
                // After a true result the beacon logic is told of the logout. If login is not
                // required, a private event (wasPublic false) opens the event list, while a public
                // one finishes this screen with RESULT_OK. If login is required, LoginActivity
                // starts instead. A false result only shows the logout error.
                if (success) {
                    BeaconEligibility.getInstance().onLogout(SettingsActivity.this, !wasPublic);
                    if (!AppSettings.getInstance().isLoginRequired()) {
                        if (!wasPublic) {
                            EventListActivity.startWithFlags(SettingsActivity.this, true);
                        } else {
                            SettingsActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        SettingsActivity.this.startActivity(IntentFactory.createIntent(activity, LoginActivity.class, true));
                    }
                } else {
                    DialogHelper.showMessage(SettingsActivity.this, getString(R.string.emb_error_logout));
                }
            }

            // The error is shown and the loading indicator hidden; no navigation happens on this
            // path.
            public void handleLogoutError(com.dorderix.app.models.Error error) {
                showError(error);
                hideProgress();
            }
        });
    }

    private void hideProgress() {
        hideLoading();
    }
}
