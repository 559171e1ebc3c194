/*
 * Adds to the app test base the helpers the sign-in tests share: a tap that also drains the main
 * looper, and a way to get the token of a link recorded by server().
 */
package com.dorderix.app.auth;

import android.app.Activity;

import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.testing.AppTestCase;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the sign-in screens' tests share: tapping the screens' button and the links the server mails.
 */
public abstract class AuthTestCase extends AppTestCase {

    public static final String DIEGO = "diego@dorderix.test";

    /** Taps the screen's button. */
    protected static void tapButton(Activity activity) {
        button(activity).performClick();
        // Idling the main looper runs work the click posted, so the test can assert on its outcome
        // right after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Has the server mail a link, as the app asks it to, and gives the link's token. */
    protected static String mailedToken(String email, String type) {
        // Only magicLink goes through requestMagicLink; every other type, such as recoverPassword
        // or accountConfirmation, goes through checkAccount.
        if (type.equals("magicLink")) {
            success(cb -> LoginManager.getInstance().requestMagicLink(email, cb));
        } else {
            success(cb -> LoginManager.getInstance().checkAccount(email, cb));
        }
        return server().getLinkToken(email, type);
    }
}
