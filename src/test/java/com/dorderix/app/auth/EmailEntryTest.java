/*
 * Covers LoginActivity as the launch screen: the launcher intent opens it, its email field and
 * consent label show, and its button turns on only with a valid email and consent. Submitting
 * records the consent on server(), then starts the next screen with the email and a UserStatus
 * bundle, and MagicLinkActivity is opened from that intent. The forgot-password link uses whatever
 * email is typed and refuses one the server does not know.
 */
package com.dorderix.app.auth;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app starts on the email entry, which posts the consent and looks up the user's
 * status; the status opens the magic link screen.
 */
public class EmailEntryTest extends AuthTestCase {

    @Test
    public void startShowsTheEmailEntry() {
        assertSame(RuntimeEnvironment.getApplication(), DordeRix.getInstance());
        // Uses the package manager's launch intent, so the test opens the screen the app actually
        // starts on.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity login = open(LoginActivity.class, launch);

        assertTrue(find(login, TextInputEditText.class).isShown());
        assertTrue(view(login, login.getString(R.string.login_consent_lbl)).isShown());
        // With an empty email the button starts off.
        assertFalse(button(login).isEnabled());
    }

    @Test
    public void submitPostsConsentAndOpensTheStatusScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputEditText email = find(login, TextInputEditText.class);
        AppCompatCheckBox consent = find(login, AppCompatCheckBox.class);

        // An address without a dot after the @ is not valid enough to turn the button on, even
        // with consent.
        email.setText("ana@dorderix");
        consent.setChecked(true);
        waitFor(() -> true);
        assertFalse("an invalid email keeps the button inactive", button(login).isEnabled());
        consent.setChecked(false);
        email.setText(ANA);
        waitFor(() -> true);
        assertFalse("without consent the button stays inactive", button(login).isEnabled());
        consent.setChecked(true);
        // With both a valid email and consent, the test waits until the button turns on.
        waitFor(() -> button(login).isEnabled());

        tapButton(login);
        Intent next = nextStarted();
        // The first consent stored on the server holds the typed email, and the next intent
        // carries the same email as userEmail.
        assertEquals(ANA, server().getConsents().get(0).get("email").getAsString());
        assertEquals(ANA, next.getStringExtra("userEmail"));
        UserStatus status = next.getBundleExtra("userStatusBundle").getParcelable("userStatus");
        // Status 2 for this account is what makes MagicLinkActivity show the confirmed label
        // checked below.
        assertEquals(2, status.getUserStatus());
        MagicLinkActivity magicLink = open(MagicLinkActivity.class, next);
        assertTrue(view(magicLink, magicLink.getString(R.string.magic_link_confirmed_lbl)).isShown());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryEmailForTheTypedEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextInputEditText email = find(login, TextInputEditText.class);
        email.setText("ana@dorderix");
        view(login, login.getString(R.string.emb_forgot_password)).performClick();
        // The recovery request uses the typed email; an unknown one shows this dialog instead of
        // opening a screen.
        assertEquals(login.getString(R.string.emb_error_attendee_not_found), dialogMessage());

        email.setText(ANA);
        view(login, login.getString(R.string.emb_forgot_password)).performClick();
        // flow 1 goes with the recoverPassword mail, whose token must now exist on the server.
        assertEquals(1, next(MagicLinkEmailActivity.class).getIntent().getIntExtra("flow", -1));
        assertNotNull(server().getLinkToken(ANA, "recoverPassword"));
    }
}
