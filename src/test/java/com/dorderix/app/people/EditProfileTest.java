/*
 * Drives the profile editor for a signed-in attendee inside the event, then checks what reaches
 * the test server and the local profile. The @Before method signs in, enters the event and builds
 * the activity, so each test starts from a fully created editor. The first test edits two fields,
 * picks a gallery photo served by the shadow content resolver, and saves. The second taps the
 * LinkedIn update and tries an empty-name save, and expects both to be refused with the stored
 * data unchanged.
 */
package com.dorderix.app.people;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends PeopleTestCase {

    private EditProfileActivity activity;

    @Before
    public void openEditor() {
        // Sign-in and event entry run before buildActivity, so the editor is created with a
        // signed-in attendee; each test's first check expects the stored name already in the
        // field.
        signIn(ANA);
        enterEvent(EVENT);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and filled before any test touches them.
        Intent intent = new Intent(RuntimeEnvironment.application, EditProfileActivity.class).putExtra("caller_activity", "from_profile");
        activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    @Test
    public void savesChangedFieldsAndGalleryPhoto() {
        assertEquals("Ana Silva", text(R.id.etName));
        ((EditText) activity.findViewById(R.id.etCurrentJob)).setText("Head of Product");
        ((EditText) activity.findViewById(R.id.etCompany)).setText("Tidal Apps");

        // The permission is granted before the tap, and the assertions that follow expect the
        // photo chooser popup to open rather than a permission request.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivChangePhoto).performClick();
        // The checked visibility is that of the popup's outer view, which is reached as the parent
        // of its inner container.
        View popup = (View) activity.findViewById(R.id.rlInnerContainer).getParent();
        assertEquals(View.VISIBLE, popup.getVisibility());
        activity.findViewById(R.id.rlGallery).performClick();
        // This is the intent the gallery option launched for a result; it is reused below as the
        // request that receiveResult answers.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // An 8x8 ARGB_8888 bitmap compressed to PNG gives real image bytes, and they are
        // registered for the content URI so the editor can open and decode the picked photo.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI as data stands in for the gallery's answer; after it,
        // both the change-photo label and the popup are expected to be gone.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.GONE, activity.findViewById(R.id.tvChangePhoto).getVisibility());
        assertEquals(View.GONE, popup.getVisibility());

        // The toolbar action is the save button, and the activity finishing with RESULT_OK marks a
        // completed save.
        toolbarAction(activity).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server copy shows the job and company were sent, and the ProfileManager check shows
        // the local attendee was updated as well.
        JsonObject ana = server().getUser(ANA);
        assertEquals("Head of Product", ana.get("job").getAsString());
        assertEquals("Tidal Apps", ana.get("company").getAsString());
        assertEquals("Head of Product", ProfileManager.getInstance().getAttendee().getJob());
        // The upload is looked up by the last path segment of photoUrl, e.g. ".../uploads/abc.png"
        // gives "abc.png"; a non-empty byte array shows the photo bytes reached the server.
        String photoUrl = ana.get("photoUrl").getAsString();
        assertTrue(server().getUpload(photoUrl.substring(photoUrl.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void reportsLinkedinUnavailableAndRefusesAnEmptyName() {
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test expects the LinkedIn fetch to fail with the error toast and leave the name
        // field untouched.
        activity.findViewById(R.id.btnUpdateWithLinkedin).performClick();
        assertEquals(activity.getString(R.string.emb_error_retrieve_linkedin_profile_info), ShadowToast.getTextOfLatestToast());
        assertEquals("Ana Silva", text(R.id.etName));

        ((EditText) activity.findViewById(R.id.etName)).setText("");
        // Saving with an empty name is expected to show a dialog whose text is the mandatory-field
        // template, with its key placeholder replaced by the name tag; the server's unchanged name
        // shows nothing was sent.
        toolbarAction(activity).performClick();
        assertEquals(activity.getString(R.string.emb_error_text_field_mandatory).replace(
                activity.getString(R.string.emb_error_text_field_key), activity.getString(R.string.emb_invalid_name_tag)), dialogMessage());
        assertEquals("Ana Silva", server().getUser(ANA).get("name").getAsString());
    }

    /**
     * Reads the current text of an editor field by id; it throws ClassCastException if that view
     * is not an EditText.
     */
    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
