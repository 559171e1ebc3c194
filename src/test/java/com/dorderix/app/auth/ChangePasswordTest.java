/*
 * Drives two screens through their views: ChangePasswordActivity, opened with a recovery email and
 * a token from mailedToken, and a freshly built AuthenticateActivity. Each test types into the
 * fields and clicks the confirm button. It then checks both the screen that opens next and what
 * server() recorded, such as the stored password.
 */
package com.dorderix.app.auth;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorderix.app.activities.authentication.AuthenticateActivity;
import com.dorderix.app.activities.authentication.AuthenticationResultActivity;
import com.dorderix.app.activities.authentication.ChangePasswordActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the password with a recovery token, and the email and password sign-in
 * screen.
 */
public class ChangePasswordTest extends AuthTestCase {

    /**
     * Each field is a wrapper view whose EditText has the id etContent, so the wrapper id picks
     * which field is returned.
     */
    private static EditText field(android.app.Activity screen, int wrapperId) {
        return (EditText) screen.findViewById(wrapperId).findViewById(R.id.etContent);
    }

    @Test
    public void changePasswordShowsTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
                .putExtra("recover_email", ANA)
                .putExtra("recover_token", mailedToken(ANA, "recoverPassword"));
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, intent);
        ButtonMaskWrapper confirm = find(screen, ButtonMaskWrapper.class);
        // The email field is filled from the recover_email extra.
        assertEquals(ANA, field(screen, R.id.etwEmail).getText().toString());

        // A password of only spaces counts as blank, so the button must stay off.
        field(screen, R.id.etwPassword).setText("   ");
        assertFalse("a blank password is refused", confirm.isEnabled());

        field(screen, R.id.etwPassword).setText("newSecret1");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        AuthenticationResultActivity result = next(AuthenticationResultActivity.class);
        assertEquals("newSecret1", server().getUser(ANA).get("password").getAsString());
        assertEquals(result.getString(R.string.emb_title_reset_password), result.getToolbar().getTitle());
        assertTrue(view(result, result.getString(R.string.emb_change_password_success)).isShown());

        // The toolbar's navigation button is found as an ImageButton child by scanning; clicking
        // it must lead back to LoginActivity.
        for (int i = 0; i < result.getToolbar().getChildCount(); i++) {
            if (result.getToolbar().getChildAt(i) instanceof ImageButton) {
                result.getToolbar().getChildAt(i).performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void authenticateSignsInWithEmailAndPassword() {
        AuthenticateActivity screen = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        field(screen, R.id.etwEmail).setText(ANA);
        field(screen, R.id.etwPassword).setText("wrong");
        find(screen, ButtonMaskWrapper.class).performClick();
        // A wrong password shows the invalid-login dialog and keeps the screen open, so the retry
        // below types into the same fields.
        assertEquals(screen.getString(R.string.emb_error_invalid_login), dialogMessage());

        field(screen, R.id.etwPassword).setText(PASSWORD);
        find(screen, ButtonMaskWrapper.class).performClick();
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
