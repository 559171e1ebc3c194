/*
 * Opens a poll from the home timeline, answers it and checks the vote the server stored. It then
 * opens the same poll again from the first screen's intent and checks that a second answer is
 * refused. The answer helper checks a radio button found by its text and presses send.
 */
package com.dorderix.app.home;

import android.widget.RadioButton;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.vda.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PollTest extends HomeTestCase {

    private static void answer(PollActivity poll, String text) {
        ((RadioButton) view(poll.getContentRoot(), text)).setChecked(true);
        poll.findViewById(R.id.poll_send_Button).performClick();
    }

    @Test
    public void aPollOfTheTimelineSendsTheAnswerAndRefusesASecondOne() {
        NavigationMenuActivity home = home(EVENT);
        row(timeline(home), "Which track do you enjoy most?").findViewById(R.id.row_timeline_event_post_LinearLayout).performClick();
        PollActivity poll = next(PollActivity.class);
        // Send stays disabled until an option is checked, so an empty answer cannot be sent.
        assertTrue(!poll.findViewById(R.id.poll_send_Button).isEnabled());
        answer(poll, "Design");
        waitFor(poll::isFinishing);
        JsonObject vote = server().getVotes().get(0);
        assertEquals("p1", vote.get("pollId").getAsString());
        assertEquals("a1", vote.get("attendeeId").getAsString());
        // Choosing Design stores answer id p1a2; answerIds is a JSON array holding that one id.
        assertEquals("[\"p1a2\"]", vote.get("answerIds").toString());
        returnResult(home, poll);
        view(home, home.getString(R.string.emb_poll_answer_posted));

        // A new PollActivity built from the first one's intent opens the same poll; the second
        // answer must bring the already-voted message and leave one stored vote.
        PollActivity again = Robolectric.buildActivity(PollActivity.class, poll.getIntent()).setup().get();
        answer(again, "Data");
        assertEquals(again.getString(R.string.emb_error_poll_already_voted), dialogMessage());
        assertEquals(1, server().getVotes().size());
    }
}
