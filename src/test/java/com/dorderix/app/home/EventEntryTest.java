/*
 * Covers entering the private event ev3, both from the email validation screen with an event code
 * and from the event detail screen's email field. It also covers a wrong code being refused and
 * the no-events screen's two exits. validation() builds the screen as the event list opens it,
 * types the EVA email and submits. The tests then read the selected event from PreferencesStore
 * and the current attendee from AttendeeManager.
 */
package com.dorderix.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EmailValidationActivity;
import com.dorderix.app.activities.event.EventDetailActivity;
import com.dorderix.app.activities.event.NoEventsActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EventEntryTest extends HomeTestCase {

    /** The email validation as the event list opens it for an event chosen with a typed code. */
    private static EmailValidationActivity validation(String code) {
        // The id and code travel as the two extras below; ev3 is the event these tests enter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailValidationActivity.class)
                .putExtra("event_id_extra", "ev3").putExtra("event_code_extra", code);
        EmailValidationActivity screen = Robolectric.buildActivity(EmailValidationActivity.class, intent).setup().get();
        // The first EditText found takes the email, and the screen's button submits it.
        find(screen, EditText.class).setText(EVA);
        button(screen).performClick();
        return screen;
    }

    @Test
    public void theEmailAndTheEventCodeEnterThePrivateEvent() {
        // A matching code leads to the home screen, stores ev3 as selected and loads the attendee
        // for it.
        EmailValidationActivity screen = validation("PARTNER");
        next(NavigationMenuActivity.class);
        assertEquals("ev3", PreferencesStore.getInstance().getSelectedEvent());
        assertEquals("Eva Nunes", AttendeeManager.getInstance().getCurrentAttendee().getName());
    }

    @Test
    public void aWrongEventCodeIsRefused() {
        EmailValidationActivity screen = validation("NOPE");
        // A wrong code shows the invalid-login dialog, starts no screen and leaves the selection
        // empty.
        assertEquals(screen.getString(R.string.emb_error_invalid_login), dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", PreferencesStore.getInstance().getSelectedEvent());
    }

    @Test
    public void theEventDetailEntersThePrivateEventWithEmailAndCode() {
        evaSignedInToPartnerDay();
        // The EVA user's events are fetched before the detail opens, so the screen can show ev3.
        success(com.dorderix.app.managers.messages.AttendeeManager.getInstance()::fetchAttendeeEvents);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("selected_event_id", "ev3").putExtra("event_code", "PARTNER").putExtra("email_confirmation", true);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        view(detail.getContentRoot(), "Partner Day");
        View enter = detail.findViewById(R.id.btnProfileHeaderButton);
        // The enter button stays disabled until an email is typed.
        assertFalse(enter.isEnabled());
        ((EditText) detail.findViewById(R.id.view_event_header_email_EditTextPlus)).setText(EVA);
        assertTrue(enter.isEnabled());
        // Entering goes on to the home screen and stores ev3, as the code path does.
        enter.performClick();
        next(NavigationMenuActivity.class);
        assertEquals("ev3", PreferencesStore.getInstance().getSelectedEvent());
    }

    @Test
    public void theNoEventsScreenOpensTheWebsiteAndGoesBackToTheSignIn() {
        NoEventsActivity screen = Robolectric.buildActivity(NoEventsActivity.class).setup().get();
        // The website link opens an ACTION_VIEW intent whose data is the app's website string.
        screen.findViewById(R.id.llGoToWebsite).performClick();
        Intent website = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(screen.getString(R.string.emb_app_website), website.getDataString());

        // Back starts LoginActivity.
        screen.onBackPressed();
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
