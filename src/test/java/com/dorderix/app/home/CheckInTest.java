/*
 * Follows the check-in path: the home's button opens CheckInActivity from the intent the home
 * started. The screen is recreated to check that the attendee's code survives. Confirming finishes
 * it with checked_in true, and feeding that result back to the home hides the button.
 */
package com.dorderix.app.home;

import android.view.View;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInTest extends HomeTestCase {

    @Test
    public void showsTheCheckInCodeAndTheHomeHidesTheButtonOnceCheckedIn() {
        NavigationMenuActivity home = home(EVENT);
        View checkIn = home.findViewById(R.id.home_check_in_FrameLayout);
        // The button is waited for before the click, as it shows once the home has loaded.
        waitFor(checkIn::isShown);
        checkIn.performClick();

        // Turning the device re-creates the screen, and its code with it.
        ActivityController<CheckInActivity> controller = Robolectric.buildActivity(CheckInActivity.class, nextStarted()).setup();
        controller.recreate();
        CheckInActivity screen = controller.get();
        // The code view may fill in after loading, so the test waits for it before reading the
        // text.
        waitFor(() -> screen.findViewById(R.id.emb_text_view) != null);
        assertEquals("ANA-0001", ((TextView) screen.findViewById(R.id.emb_text_view)).getText().toString());
        screen.findViewById(R.id.emb_button).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("checked_in", false));

        // returnResult hands the finished screen's result to the home, which is expected to set
        // the button to GONE.
        returnResult(home, screen);
        assertEquals(View.GONE, checkIn.getVisibility());
    }
}
