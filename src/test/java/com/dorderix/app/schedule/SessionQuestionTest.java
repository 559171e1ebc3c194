/*
 * Tests the screen for asking a question about a session. It opens either from the session detail
 * screen or directly by intent with a "session" extra. A question that is not blank is trimmed,
 * sent, and recorded by the server. The screen then finishes with RESULT_OK, and the detail screen
 * shows a confirmation once that result reaches it. A blank question is refused with a dialog. A
 * server refusal shows the generic error and leaves the screen open with nothing stored.
 */
package com.dorderix.app.schedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.activities.session.SessionQuestionActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionQuestionTest extends ScheduleTestCase {

    @Test
    public void sendsTheQuestionAndConfirmsItOnTheSession() {
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.SCHEDULE);
        tap(view(menu(home, MenuType.Type.SCHEDULE).getView(), "Opening keynote: Products people love"));
        // The schedule starts the detail on its own, so next waits on the application's
        // started-activity queue and checks the type.
        SessionDetailActivity detail = next(SessionDetailActivity.class);
        tap(view(detail.getContentRoot(), "Ask a question"));
        // The detail starts the question screen for a result, which is delivered back by hand
        // below.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        SessionQuestionActivity question = Robolectric.buildActivity(SessionQuestionActivity.class, asked.intent).setup().get();

        ((EditText) question.findViewById(R.id.emb_edit_text)).setText("  How do small teams say no?  ");
        // text does not wait, so the counter must be updated as soon as the field's text is set.
        assertEquals("250", text(question.getContentRoot(), R.id.emb_text_view));
        question.findViewById(R.id.emb_button).performClick();
        // Sending is asynchronous, and the screen finishes only after the server has answered, so
        // the test idles until then.
        waitFor(question::isFinishing);

        List<JsonObject> stored = server().getSessionQuestions();
        // Exactly one question is stored, under the keynote's id s1, with the surrounding spaces
        // trimmed off.
        assertEquals(1, stored.size());
        assertEquals("s1", stored.get(0).get("sessionId").getAsString());
        assertEquals("How do small teams say no?", stored.get(0).get("question").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        // Handing the result back with the original request intent is what makes the detail show
        // its confirmation overlay.
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(question).getResultIntent());
        assertEquals(detail.getString(R.string.emb_question_posted_sucessfully), text(detail.getContentRoot().getRootView(), R.id.overlay_notification_TextView));
    }

    @Test
    public void refusesAnEmptyQuestionAndReportsTheServersRefusal() {
        // The screen is opened directly by intent, so the sign-in and current event that the home
        // would normally set up are done here first.
        signIn(ANA);
        enterEvent(EVENT);
        // The lunch takes no questions.
        Intent intent = new Intent(RuntimeEnvironment.application, SessionQuestionActivity.class).putExtra("session", "s3");
        SessionQuestionActivity question = Robolectric.buildActivity(SessionQuestionActivity.class, intent).setup().get();
        EditText field = (EditText) question.findViewById(R.id.emb_edit_text);

        // A question of only spaces trims to empty and is refused with a dialog.
        field.setText("   ");
        question.findViewById(R.id.emb_button).performClick();
        assertEquals(question.getString(R.string.emb_question_can_not_be_empty), dialogMessage());
        // getLatestDialog keeps returning this dialog, so it is dismissed before the next message
        // is read.
        ShadowDialog.getLatestDialog().dismiss();

        field.setText("Is there a vegetarian option?");
        question.findViewById(R.id.emb_button).performClick();
        // Checked with no idling, so the button must be disabled on the tap itself while the
        // request is on its way.
        assertFalse(question.findViewById(R.id.emb_button).isEnabled());
        // The button comes back once the server's refusal has been delivered, and the generic
        // error is then on show.
        waitFor(() -> question.findViewById(R.id.emb_button).isEnabled());
        assertEquals(question.getString(R.string.emb_error_generic), dialogMessage());
        assertFalse(question.isFinishing());
        // The refused question is not stored, and the screen stays open so it can be edited.
        assertTrue(server().getSessionQuestions().isEmpty());
    }
}
