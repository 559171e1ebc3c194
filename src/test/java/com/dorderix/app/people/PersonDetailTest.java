/*
 * Opens person details from the attendees and speakers menus and checks what each kind shows and
 * starts. An attendee's page hides the speaker section and starts SendMessageActivity for a result
 * with the attendee parcelled in; a RESULT_OK answer carrying the overlay extra shows the sent
 * notice. A speaker's page hides messaging, lists more than one session or file, and opens the CV
 * only after the storage request with code 2 is answered.
 */
package com.dorderix.app.people;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonDetailTest extends PeopleTestCase {

    @Test
    public void attendeeShowsDetailsAndOpensAMessageToThem() {
        NavigationMenuActivity home = home(MenuType.Type.ATTENDEES);
        row(list(home, MenuType.Type.ATTENDEES), "Bruno Costa").performClick();

        PersonDetailActivity person = next(PersonDetailActivity.class);
        assertEquals("Bruno Costa", text(person.getContentRoot(), R.id.view_profile_header_name_TextViewPlus));
        // A hidden speaker section marks this person as a plain attendee.
        assertEquals(View.GONE, person.findViewById(R.id.activity_person_speaker_LinerLayout).getVisibility());

        person.findViewById(R.id.activity_person_attendee_msg_ButtonMaskWrapper).performClick();
        ShadowActivity.IntentForResult send = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(SendMessageActivity.class.getName(), send.intent.getComponent().getClassName());
        // The message screen must receive the tapped attendee, whose id is a2.
        assertEquals("a2", ((Attendee) send.intent.getParcelableExtra("attendee")).getId());

        // The result answers the exact intent started for result; the notice is looked up from the
        // root view, so it is found even outside the content root.
        shadowOf(person).receiveResult(send.intent, Activity.RESULT_OK, new Intent().putExtra("show_notification_overlay", true));
        assertEquals(person.getString(R.string.emb_message_sent), text(person.getContentRoot().getRootView(), R.id.overlay_notification_TextView));
    }

    @Test
    public void speakerShowsSessionsAndOpensTheCvOnceStorageIsAllowed() {
        NavigationMenuActivity home = home(MenuType.Type.SPEAKERS);
        row(list(home, MenuType.Type.SPEAKERS), "Marta Oliveira").performClick();

        PersonDetailActivity speaker = next(PersonDetailActivity.class);
        assertEquals(View.GONE, speaker.findViewById(R.id.activity_person_detail_send_message_View).getVisibility());
        ListView sessions = (ListView) speaker.findViewById(R.id.activity_person_speaker_sessions_and_files_NestedListView);
        // More than one row shows that the speaker's sessions and files were listed.
        assertTrue(sessions.getAdapter().getCount() > 1);

        // Without the storage permission the CV waits for it, then opens (not the speaker's files).
        speaker.findViewById(R.id.view_profile_cv_ButtonMaskWrapper).performClick();
        // The CV tap must request storage with code 2, the code answered below.
        assertEquals(2, shadowOf(speaker).getLastRequestedPermission().requestCode);
        // Cleared so that getNextStartedActivity returns what the grant starts and not anything
        // started earlier.
        shadowOf(speaker).clearNextStartedActivities();
        speaker.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent cv = shadowOf(speaker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cv.getAction());
        // The data ends with the CV's path, so the grant opened the CV and not one of the listed
        // files.
        assertTrue(cv.getDataString().endsWith("files/marta-cv.pdf"));
    }
}
