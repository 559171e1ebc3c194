/*
 * Lets the user answer one poll. initActivity shows the question. populateActivity adds one radio
 * button per answer and keeps the send button disabled until one is checked. sendAnswer posts the
 * chosen answer's id through PollManager. On success the returned poll goes back to the caller and
 * the screen closes; on failure an error dialog shows and the screen stays.
 */
package com.dorderix.app.activities.polls;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.messages.PollManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.PollAnswer;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.vda.R;

import java.util.ArrayList;

/**
 * A poll of the timeline: its question and answers; the chosen answer is sent to the server. The
 * answered poll goes back to the caller under "poll", with "show_notification_overlay" set.
 */
public class PollActivity extends BaseActivity {

    /**
     * Key for the poll in both directions: the incoming extra and the result data.
     */
    private static final String EXTRA_POLL = "poll";

    private Poll poll;
    private RadioGroup answersGroup;
    private Button sendButton;

    public static void start(Fragment fragment, Poll poll, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PollActivity.class);
        intent.putExtra(EXTRA_POLL, poll);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void readIntentExtras() {
        poll = getIntent().getParcelableExtra(EXTRA_POLL);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poll;
    }

    @Override
    protected void initActivity(View root) {
        answersGroup = (RadioGroup) root.findViewById(R.id.poll_answers_RadioGroup);
        sendButton = (Button) root.findViewById(R.id.poll_send_Button);
        ((TextView) root.findViewById(R.id.poll_title_TextView)).setText(poll.getTitle());
    }

    @Override
    protected void populateActivity(View root) {
        for (int i = 0; i < poll.getAnswers().size(); i++) {
            RadioButton answerButton = new RadioButton(this);
            // Ids run from 1, one above the answer's index, and sendAnswer subtracts 1 again; with
            // three answers the ids are 1, 2 and 3, and checking id 2 picks answer index 1.
            answerButton.setId(i + 1);
            answerButton.setText(poll.getAnswers().get(i).getText());
            answersGroup.addView(answerButton);
        }
        // Disabled until an answer is checked, so sendAnswer always finds a checked id; the
        // listener only ever enables it, and a user cannot uncheck a radio group.
        sendButton.setEnabled(false);
        answersGroup.setOnCheckedChangeListener((group, checkedId) -> sendButton.setEnabled(true));
        sendButton.setOnClickListener(v -> sendAnswer());
    }

    private void sendAnswer() {
        PollAnswer answer = poll.getAnswers().get(answersGroup.getCheckedRadioButtonId() - 1);
        // The manager takes a list of answer ids; this screen always sends exactly one.
        ArrayList<String> answerIds = new ArrayList<>();
        answerIds.add(answer.getId());
        getLoadingView().showLoading(true);
        PollManager.getInstance().answerPoll(answerIds, new ResultCallback<Poll, Error>() {
            @Override
            public void onSuccess(Poll answered) {
                getLoadingView().hideLoading();
                Intent data = new Intent();
                data.putExtra(EXTRA_POLL, answered);
                data.putExtra("show_notification_overlay", true);
                setResult(RESULT_OK, data);
                // Finishes only on success; after a failure the screen stays open with the same
                // answer checked.
                finish();
            }

            @Override
            public void onFailure(Error error) {
                getLoadingView().hideLoading();
                DialogHelper.showError(PollActivity.this, error);
            }
        });
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_timeline_poll_lbl);
    }

    @Override
    public String getScreenName() {
        return "Poll";
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }
}
