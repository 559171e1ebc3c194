/*
 * Lets the user write a question for one session and posts it through SessionQuestionManager. The
 * session id arrives as the "session" extra, and the typed text survives recreation through the
 * saved-instance Bundle. CharacterCountWatcher ties the field, the counter text and the send
 * button to a count of 280 and calls SendClickListener. Sending shows loading and disables the
 * button. SendResultCallback then either finishes with RESULT_OK for the launching screen or shows
 * an error and re-enables sending.
 */
package com.dorderix.app.activities.session;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.SessionQuestionManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.input.text.counter.CharacterCountWatcher;
import com.dorderix.vda.R;

import java.lang.ref.WeakReference;

@SuppressLint("Registered")
public class SessionQuestionActivity extends BaseActivity {
    @BindView(R.id.emb_edit_text)
    EditTextPlus editTextQuestion;
    @BindView(R.id.emb_text_view)
    TextViewPlus textViewRemainingCharacters;
    @BindView(R.id.emb_button)
    ButtonMaskWrapper buttonSendQuestion;

    private SendResultCallback questionCallback;
    private String sessionId;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_question);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fresh Bundle is used if none is passed, so the text is still put somewhere before
        // super runs.
        if (outState == null) {
            outState = new Bundle();
        }
        if (editTextQuestion != null) {
            outState.putString("written_message", editTextQuestion.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String writtenMessage = savedInstanceState.getString("written_message");
            // Only non-empty text is restored, and only once the field is bound; otherwise the
            // field keeps what it has.
            if (!StringUtils.isEmpty(writtenMessage) && editTextQuestion != null) {
                editTextQuestion.setText(writtenMessage);
            }
        }
    }

    @Override
    protected String getLogTag() {
        return LogTags.getTag(SessionQuestionActivity.class);
    }

    @Override
    public void readIntentExtras() {
        sessionId = getIntent().getStringExtra("session");
    }

    @Override
    public void initActivity(View view) {
        // One callback is created per screen and reused for every send.
        questionCallback = new SendResultCallback(this);
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void populateActivity(View view) {
        new CharacterCountWatcher().setup(editTextQuestion, buttonSendQuestion, textViewRemainingCharacters, 280, EventManager.getInstance().getAccentColor(), new SendClickListener());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_session_question;
    }

    @Override
    protected int getElevation() {
        return 2;
    }

    @Override
    public String getScreenName() {
        return "Question";
    }

    private void sendQuestion() {
        // Trimmed first, so input made only of spaces counts as empty and is not sent.
        String question = editTextQuestion.getText().toString().trim();
        if (!StringUtils.isEmpty(question)) {
            // Loading and the disabled button are set before the id check, so the missing-id
            // branch has to call resetSendState to undo them.
            getLoadingView().showLoading(true);
            buttonSendQuestion.setEnabled(false);
            KeyboardUtils.hideKeyboard(editTextQuestion);
            if (sessionId != null && !sessionId.isEmpty()) {
                SessionQuestionManager.getInstance().postQuestion(sessionId, question, questionCallback);
            } else {
                DialogHelper.showMessage(this, getString(R.string.emb_error_generic));
                resetSendState();
            }
        } else {
            DialogHelper.showMessage(this, getString(R.string.emb_question_can_not_be_empty));
        }
    }

    private void resetSendState() {
        getLoadingView().hideLoading();
        buttonSendQuestion.setEnabled(true);
    }

    private static class SendResultCallback implements ResultCallback<Session, com.dorderix.app.models.Error> {
        /**
         * A weak reference, so a pending request does not keep a closed screen alive. If the
         * screen is gone, no UI work is done, but analytics are still recorded.
         */
        private WeakReference<SessionQuestionActivity> activityRef;

        SendResultCallback(SessionQuestionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Session response) {
            // Reuses the launching Intent as the result. The flag added here is read in
            // SessionDetailActivity.onActivityResult. A screen already collected gets nothing.
            if (activityRef.get() != null) {
                Intent intent = activityRef.get().getIntent();
                intent.putExtra("show_notification_overlay", true);
                activityRef.get().setResult(RESULT_OK, intent);
                activityRef.get().resetSendState();
                activityRef.get().finish();
            }
            AnalyticsTracker.trackQuestionSent(true);
        }

        @Override
        public void onFailure(com.dorderix.app.models.Error error) {
            // On failure the screen stays open with the question text intact, and sending is
            // enabled again.
            if (activityRef.get() != null) {
                DialogHelper.showMessage(activityRef.get(), activityRef.get().getString(R.string.emb_error_generic));
                activityRef.get().resetSendState();
            }
            AnalyticsTracker.trackQuestionSent(false);
        }
    }

    private class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendQuestion();
        }
    }

}
