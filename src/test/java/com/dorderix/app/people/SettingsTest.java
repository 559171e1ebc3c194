/*
 * Walks the settings screen for the signed-in attendee: the stored data fields, the calendar
 * switch with its permission flow, and the data delete, which only works once consent is
 * withdrawn. Bookmarks are switched on before the screen is built, and the dialog shown on open is
 * dismissed first. After the delete is confirmed, the login screen opens and the saved credentials
 * are cleared.
 */
package com.dorderix.app.people;

import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.theme.FeatureToggles;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends PeopleTestCase {

    @Test
    public void showsStoredDataSwitchesCalendarAndConsentAndDeletesTheData() {
        signIn(ANA);
        enterEvent(EVENT);
        FeatureToggles.setBookmarksEnabled(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The dialog shown on open is dismissed so that later dialog checks see only those raised
        // by the test's own steps.
        ShadowDialog.getLatestDialog().dismiss();
        View root = settings.findViewById(R.id.activity_stored_user_data_root);
        assertEquals(ANA, text(root, R.id.activity_stored_user_data_email_textView));
        assertEquals("Ana Silva", text(root, R.id.activity_stored_user_data_name_textView));
        assertEquals("Lumen Labs", text(root, R.id.activity_stored_user_data_company_textView));
        assertEquals("Product Manager", text(root, R.id.activity_stored_user_data_position_textView));

        SwitchCompat consent = (SwitchCompat) root.findViewById(R.id.activity_stored_user_data_consent_switch);
        SwitchCompat calendar = (SwitchCompat) root.findViewById(R.id.activity_stored_user_data_calendar_switch_textView);
        // The switch must be disabled while the permission request is pending; the test then
        // grants exactly what was asked and answers request code 3.
        calendar.performClick();
        assertFalse(calendar.isEnabled());
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.application).grantPermissions(asked);
        // One PERMISSION_GRANTED per asked permission, e.g. two asked give {GRANTED, GRANTED}, so
        // both arrays passed to onRequestPermissionsResult have the same length.
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        settings.onRequestPermissionsResult(3, asked, granted);
        // Drops any activity started by the grant so it cannot be mistaken for one started later.
        shadowOf(settings).clearNextStartedActivities();
        // Once granted, the switch must be checked and enabled again, with the calendar preference
        // stored as true.
        assertTrue(calendar.isChecked() && calendar.isEnabled());
        assertTrue(PreferencesStore.getInstance().isAccessGoogleCalendar());

        // While consent is given the toolbar's delete is ignored; withdrawn, it asks to delete.
        assertTrue(consent.isChecked());
        View delete = toolbarAction(settings);
        delete.performClick();
        // An always-true condition acts only as a pause before checking that no dialog opened.
        waitFor(() -> true);
        // The latest dialog is still the one dismissed on open, so it not showing means the delete
        // raised no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        consent.performClick();
        delete.performClick();
        // With consent withdrawn, the same tap must raise the delete confirmation.
        assertEquals(settings.getString(R.string.lbl_settings_alert_description), dialogMessage());
        confirmDialog();
        next(LoginActivity.class);
        assertFalse(PreferencesStore.getInstance().hasSavedCredentials());
    }
}
