/*
 * Opens MagicLinkActivity for given UserStatus values and emails from a freshly built
 * LoginActivity, and checks which screen each status's label or button starts. The last test opens
 * MagicLinkEmailActivity directly and taps its button twice: once with no email app installed, and
 * once after an activity answering the email-app intent is registered with Robolectric's package
 * manager.
 */
package com.dorderix.app.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorderix.app.activities.authentication.ConfirmedPasswordActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.RegisterPasswordActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magic link screen for each status, and the check-your-email screen.
 */
public class MagicLinkTest extends AuthTestCase {

    /**
     * Each call builds its own LoginActivity host, so one test can open several of these screens
     * in turn.
     */
    private MagicLinkActivity magicLink(int status, String email) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MagicLinkActivity.start(login, new UserStatus(status), email);
        return next(MagicLinkActivity.class);
    }

    @Test
    public void requestingALinkOpensCheckYourEmail() {
        MagicLinkActivity screen = magicLink(2, ANA);
        // Status 2 shows a subtitle that names the email.
        assertTrue(view(screen, screen.getString(R.string.magic_link_subtitle_lbl, ANA)).isShown());

        tapButton(screen);
        Intent next = nextStarted();
        assertNotNull(server().getLinkToken(ANA, "magicLink"));
        // flow 0 is what a magic link request passes on, and the screen finishes itself, so it is
        // not left behind the check-your-email screen.
        assertEquals(0, next.getIntExtra("flow", -1));
        assertTrue(screen.isFinishing());
        MagicLinkEmailActivity email = open(MagicLinkEmailActivity.class, next);
        assertTrue(view(email, email.getString(R.string.magic_link_email_subtitle_lbl, ANA)).isShown());
    }

    @Test
    public void theLinkTextFollowsTheStatus() {
        MagicLinkActivity eva = magicLink(0, EVA);
        // With status 0 the not-registered label leads to registration for that email.
        view(eva, eva.getString(R.string.magic_link_not_registered_lbl)).performClick();
        assertEquals(EVA, next(RegisterPasswordActivity.class).getIntent().getStringExtra("userEmail"));

        // Registered but not activated: the activation email is sent again.
        MagicLinkActivity diego = magicLink(1, DIEGO);
        view(diego, diego.getString(R.string.magic_link_not_registered_lbl)).performClick();
        assertEquals(MagicLinkEmailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(server().getLinkToken(DIEGO, "accountConfirmation"));

        // Status 3 shows the confirmed label, which opens password sign-in.
        MagicLinkActivity carla = magicLink(3, "carla@dorderix.test");
        view(carla, carla.getString(R.string.magic_link_confirmed_lbl)).performClick();
        assertEquals(ConfirmedPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkYourEmailOpensTheEmailApp() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MagicLinkEmailActivity.start(login, ANA, 1);
        MagicLinkEmailActivity screen = next(MagicLinkEmailActivity.class);
        assertTrue(view(screen, screen.getString(R.string.magic_link_recover_password_subtitle)).isShown());

        tapButton(screen);
        // When no activity can handle the email intent, the screen shows a toast instead of
        // starting anything.
        assertEquals(screen.getString(R.string.err_email_app_not_found), ShadowToast.getTextOfLatestToast());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Inbox");
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        // The activity is marked exported so the package manager resolves it for an intent from
        // another app.
        packages.addActivityIfNotPresent(mail).exported = true;
        // Robolectric matches the launcher intent rather than its email-app selector.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_EMAIL);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(mail, filter);
        tapButton(screen);
        // The started intent's selector carries the email-app category, so the app is chosen by
        // category, not by name.
        assertTrue(nextStarted().getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
    }
}
