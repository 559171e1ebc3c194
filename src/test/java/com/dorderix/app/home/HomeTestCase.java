/*
 * Gives the home screen tests shared helpers on top of AppTestCase: signing in with an event code
 * and entering that event, taking the home timeline, and handing a finished screen's result back
 * to the screen that started it.
 */
package com.dorderix.app.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.testing.AppTestCase;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home tests' ways into the app besides Ana's home in the Lisbon event: Eva in the private Partner Day.
 */
public abstract class HomeTestCase extends AppTestCase {

    /** Eva in Partner Day, the current event. */
    protected static void evaInPartnerDay() {
        // Sign-in comes first, so there is a signed-in attendee when ev3 is entered.
        evaSignedInToPartnerDay();
        enterEvent("ev3");
    }

    /** Signs Eva in to Partner Day with its code, as the email validation does. */
    protected static void evaSignedInToPartnerDay() {
        // Event ev3 with code PARTNER; success waits for the login callback.
        success(cb -> LoginManager.getInstance().loginWithSkyAccount(EVA, "ev3", "PARTNER", cb));
    }

    protected static RecyclerView timeline(NavigationMenuActivity home) {
        // The home timeline is the list of the HOME menu type.
        return timeline(home, MenuType.Type.HOME);
    }

    /** Hands the started screen's result back to the screen that started it. */
    protected static void returnResult(Activity from, Activity started) {
        // Robolectric runs no real activity stack, so the started screen's result code and intent
        // are passed to the starter by hand, with the started screen's own intent as the request.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
