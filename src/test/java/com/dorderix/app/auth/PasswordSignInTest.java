/*
 * Drives ConfirmedPasswordActivity, started from a freshly built LoginActivity for a given
 * account, through typing and submitting a password, and checks where sign-in routes: the event
 * list, the saved event's home, or the no-events screen. It also covers the forgot-password link,
 * the resend offer for an account not yet activated, and RegisterPasswordActivity creating an
 * account that a second submit reports as already registered. typeAndSubmit waits for the button
 * to turn on before tapping, since the button follows the typed text.
 */
package com.dorderix.app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.ConfirmedPasswordActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.RegisterPasswordActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.event.NoEventsActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in with a password, and the router after it; registering with a password.
 */
public class PasswordSignInTest extends AuthTestCase {

    /**
     * Builds a new LoginActivity on each call, to start the screen under test from.
     */
    private Activity host() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private ConfirmedPasswordActivity signInScreen(String email) {
        ConfirmedPasswordActivity.start(host(), email);
        return next(ConfirmedPasswordActivity.class);
    }

    private static void typeAndSubmit(Activity screen, String text) {
        find(screen, TextInputEditText.class).setText(text);
        waitFor(() -> button(screen).isEnabled());
        tapButton(screen);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpensTheEventList() {
        ConfirmedPasswordActivity screen = signInScreen(ANA);
        // The password field starts empty, so the button is off.
        assertFalse(button(screen).isEnabled());

        typeAndSubmit(screen, "wrong");
        // The error leaves the screen open, so the right password is typed into the same screen.
        assertEquals(screen.getString(R.string.emb_error_invalid_login), dialogMessage());

        typeAndSubmit(screen, PASSWORD);
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Password sign-in is stored as the EMAIL login type, together with the account's email.
        assertEquals(LoginType.EMAIL, PreferencesStore.getInstance().getLoginType());
        assertEquals(ANA, PreferencesStore.getInstance().getEmail());
    }

    @Test
    public void signInOpensTheHomeOfTheEventTheUserWasIn() {
        // With an event already saved, sign-in skips the list and opens that event's home.
        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        typeAndSubmit(signInScreen(ANA), PASSWORD);
        assertEquals(NavigationMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aUserWithNoEventsGetsTheNoEventsScreen() {
        // This account has no events: the event list opens first and then starts the no-events
        // screen.
        typeAndSubmit(signInScreen("filipa@dorderix.test"), PASSWORD);
        next(EventListActivity.class);
        assertEquals(NoEventsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryEmail() {
        ConfirmedPasswordActivity screen = signInScreen(ANA);
        view(screen, screen.getString(R.string.emb_forgot_password)).performClick();

        assertEquals(1, next(MagicLinkEmailActivity.class).getIntent().getIntExtra("flow", -1));
        assertNotNull(server().getLinkToken(ANA, "recoverPassword"));
        // Requesting recovery also finishes the sign-in screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notActivatedAccountOffersToResendTheConfirmation() {
        ConfirmedPasswordActivity screen = signInScreen(DIEGO);
        typeAndSubmit(screen, PASSWORD);
        assertEquals(screen.getString(R.string.emb_login_not_activated_account), dialogMessage());
        Dialog choice = ShadowDialog.getLatestDialog();

        ((AlertDialog) choice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        assertEquals(screen.getString(R.string.emb_error_resend_success), dialogMessage());
        assertNotNull(server().getLinkToken(DIEGO, "accountConfirmation"));
    }

    @Test
    public void registerCreatesTheAccountOnce() {
        RegisterPasswordActivity.start(host(), EVA);
        RegisterPasswordActivity screen = next(RegisterPasswordActivity.class);
        typeAndSubmit(screen, "newSecret1");
        assertEquals(screen.getString(R.string.register_check_email_lbl, EVA), dialogMessage());
        // A new account is stored with status 1 and the typed password; LinksTest expects status 2
        // once its confirmation link is used.
        assertEquals(1, server().getUser(EVA).get("status").getAsInt());
        assertEquals("newSecret1", server().getUser(EVA).get("password").getAsString());
        assertNotNull(server().getLinkToken(EVA, "accountConfirmation"));

        // The first dialog is dismissed so the button can be tapped again; the wait then ends once
        // a different dialog is the latest.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        tapButton(screen);
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(screen.getString(R.string.emb_error_already_registered), dialogMessage());
    }
}
