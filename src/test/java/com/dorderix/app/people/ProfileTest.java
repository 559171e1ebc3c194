/*
 * Opens the profile screen for the signed-in attendee and checks its header fields, the popup's
 * settings entry and logout. Logout asks for confirmation; once it is confirmed, the login screen
 * opens and both the saved credentials and the cached attendee are cleared.
 */
package com.dorderix.app.people;

import android.view.View;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.activities.settings.SettingsActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ProfileTest extends PeopleTestCase {

    @Test
    public void showsTheSignedInAttendeeOpensSettingsAndLogsOut() {
        signIn(ANA);
        enterEvent(EVENT);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getContentRoot();
        // Only the name is waited for; the job, company and biography are then checked at once, on
        // the expectation that they fill along with it.
        waitFor(() -> text(root, R.id.view_profile_header_name_TextViewPlus).equals("Ana Silva"));
        assertEquals("Product Manager", text(root, R.id.view_profile_header_job_TextViewPlus));
        assertEquals("Lumen Labs", text(root, R.id.view_profile_header_company_TextViewPlus));
        assertEquals("Builds tools for event organisers.", text(root, R.id.view_profile_biography_TextViewPlus));

        // showPopup builds the menu that ShadowPopupMenu exposes as the latest one, and
        // onMenuItemClick is then called with its settings item directly instead of tapping it.
        profile.showPopup(root);
        profile.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_profile_settings));
        next(SettingsActivity.class);

        profile.findViewById(R.id.btnLogout).performClick();
        assertEquals(profile.getString(R.string.emb_logout_confirm), dialogMessage());
        // Logout takes effect only after the dialog is confirmed, so the login screen and the
        // cleared state are checked after it.
        confirmDialog();
        next(LoginActivity.class);
        assertFalse(PreferencesStore.getInstance().hasSavedCredentials());
        assertNull(ProfileManager.getInstance().getAttendee());
    }
}
