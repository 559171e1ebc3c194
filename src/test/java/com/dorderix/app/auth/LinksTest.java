/*
 * Gives LoginActivity and MagicLinkLauncherActivity the link type, token and email a mailed link
 * carries, with tokens from mailedToken, and checks where each type leads. magicLink signs in, a
 * stale magicLink opens the expired screen, accountConfirmation confirms the account,
 * recoverPassword opens the reset screen, and a missing type shows the generic error. openLink
 * always starts from a freshly built LoginActivity, and next picks up the launcher screen it
 * started.
 */
package com.dorderix.app.auth;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputEditText;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkExpiredActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkLauncherActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.vda.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The links the server mails, opened with the params a Branch link carries.
 */
public class LinksTest extends AuthTestCase {

    /**
     * A null argument goes into the map unchanged, which is how the missing-type case is built.
     */
    private MagicLinkLauncherActivity openLink(String type, String token, String email) {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("link_type", type);
        metadata.put("token", token);
        metadata.put("email", email);
        MagicLinkLauncherActivity.start(Robolectric.buildActivity(LoginActivity.class).setup().get(), metadata);
        return next(MagicLinkLauncherActivity.class);
    }

    @Test
    public void anIncomingLinkOpensTheLinkScreenWithItsParams() throws Exception {
        // The manifest is checked first: a browsable VIEW intent with this scheme must resolve to
        // LoginActivity before the screen is built from it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorderix://link?link_type=magicLink"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LoginActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();

        // The JSON mimics the link data passed to onInitFinished: a clicked flag plus the same
        // type, token and email that openLink puts in its map, with null as the second argument.
        login.onInitFinished(new JSONObject().put("+clicked_branch_link", true).put("link_type", "magicLink")
                .put("token", mailedToken(ANA, "magicLink")).put("email", ANA), null);
        // The launcher screen opens first and then starts the event list.
        next(MagicLinkLauncherActivity.class);
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void magicLinkSignsIn() {
        openLink("magicLink", mailedToken(ANA, "magicLink"), ANA);
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Signing in through a magic link is stored as the MAGIC_LINK login type.
        assertEquals(LoginType.MAGIC_LINK, PreferencesStore.getInstance().getLoginType());
    }

    @Test
    public void expiredLinkOpensTheExpiredScreenWhichRequestsANewLink() {
        // The test relies on the second request making the first token stale, so opening the first
        // token must land on the expired screen.
        String token = mailedToken(ANA, "magicLink");
        mailedToken(ANA, "magicLink");
        openLink("magicLink", token, ANA);
        MagicLinkExpiredActivity expired = next(MagicLinkExpiredActivity.class);
        assertEquals(ANA, expired.getIntent().getStringExtra("userEmail"));

        tapButton(expired);
        assertEquals(MagicLinkEmailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Three mails: the two magic links requested above and the one the expired screen's button
        // asks for.
        assertEquals(3, server().getSentMails().size());
    }

    @Test
    public void accountConfirmationConfirms() {
        MagicLinkLauncherActivity screen = openLink("accountConfirmation", mailedToken(DIEGO, "accountConfirmation"), DIEGO);
        assertEquals(screen.getString(R.string.confirmed_account), dialogMessage());
        // The account's stored status must read 2 once the confirmation link is used.
        assertEquals(2, server().getUser(DIEGO).get("status").getAsInt());
    }

    @Test
    public void aLinkWithoutItsTypeShowsTheGenericError() {
        // The token is valid, so the missing type alone causes the error.
        MagicLinkLauncherActivity screen = openLink(null, mailedToken(ANA, "magicLink"), ANA);
        assertEquals(screen.getString(R.string.emb_error_generic), dialogMessage());
    }

    @Test
    public void recoveryLinkSetsTheNewPasswordAndSignsIn() {
        // A recovery link leads to ResetPasswordActivity instead of signing in at once; sign-in
        // follows only after the new password is set.
        openLink("recoverPassword", mailedToken(ANA, "recoverPassword"), ANA);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        // The screen asks for the new password, not for an email to send a link to.
        view(reset, "Choose a new password for your account.");
        view(button(reset), "Set password");
        find(reset, TextInputEditText.class).setText("newSecret1");
        waitFor(() -> button(reset).isEnabled());
        tapButton(reset);

        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("newSecret1", server().getUser(ANA).get("password").getAsString());
    }
}
