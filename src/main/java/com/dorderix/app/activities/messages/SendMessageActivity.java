/*
 * Lets the user write a message to one attendee and send it, then hands the sent message back to
 * the screen that opened it. The caller starts it for a result with an attendee extra.
 * readIntentExtras reads that attendee and an optional earlier message, and initActivity creates
 * the shared send callback and reads the accent color. populateActivity fills the header, shows
 * the earlier message only when someone else sent it, and routes the send button to
 * SendClickListener. A send checks the profile and the text, then locks the button and passes a
 * request to the message manager, whose callback either finishes with RESULT_OK or shows an error
 * and unlocks.
 */
package com.dorderix.app.activities.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.ImageTransforms;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.input.text.counter.CharacterCountWatcher;
import com.dorderix.app.views.generic_dialogs.listeners.DialogActionListener;
import com.dorderix.vda.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

public class SendMessageActivity extends BaseActivity {

    @BindView(R.id.ivAttendee) RoundedImageView ivAttendee;
    @BindView(R.id.tvAttendee) TextViewPlus tvAttendee;
    @BindView(R.id.tvRecipient) TextViewPlus tvRecipient;
    @BindView(R.id.tvDate) TextViewPlus tvDate;
    @BindView(R.id.tvLastMessage) TextViewPlus tvLastMessage;
    @BindView(R.id.vSeparatorLastMessage) View vSeparatorLastMessage;
    @BindView(R.id.llLastMessage) LinearLayout llLastMessage;
    @BindView(R.id.emb_edit_text) EditTextPlus editText;
    @BindView(R.id.emb_text_view) TextViewPlus textView;
    @BindView(R.id.emb_button) ButtonMaskWrapper button;

    /**
     * Recipient read from the intent; populateActivity dereferences it without a null check, so it
     * must be present.
     */
    private Attendee attendee;
    /**
     * Optional earlier message; stays null when the activity is opened through start, which puts
     * no "last_message" extra.
     */
    private Message lastMessage;
    /**
     * Accent color from initActivity, applied to the button in refreshViews; it holds 0 until
     * initActivity has run.
     */
    private int buttonBackgroundRes;

    /**
     * One callback instance is reused for every send attempt.
     */
    private SendMessageCallback callback;

    public static void start(Activity activity, Attendee attendee, int requestCode){
        Intent intent = new Intent(activity, SendMessageActivity.class);
        intent.putExtra("attendee", attendee);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }

        // The bound views may not exist yet, so the draft is only saved once the edit text is
        // bound.
        if (editText != null) {
            outState.putString("written_message", editText.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String writtenMessage = savedInstanceState.getString("written_message");
            // A missing or empty saved draft leaves the field as it is.
            if (!StringUtils.isEmpty(writtenMessage) && editText != null){
                editText.setText(writtenMessage);
            }
        }
    }

    @Override
    public void readIntentExtras() {
        attendee = getIntent().getParcelableExtra("attendee");
        lastMessage = getIntent().getParcelableExtra("last_message");
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();

        button.setResBackground(buttonBackgroundRes);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_send_message);
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }

    @Override
    public void initActivity(View view) {
        callback = new SendMessageCallback();
        buttonBackgroundRes = EventManager.getInstance().getAccentColor();
    }

    @Override
    public void populateActivity(View view) {
        refreshViews();

        // The watcher links the edit text, the counter text view and the button, and sends button
        // clicks to SendClickListener.
        new CharacterCountWatcher().setup(editText, button, textView, Integer.MAX_VALUE, 0, new SendClickListener());

        Picasso picasso = Picasso.with(this);
        // A non-empty URL is loaded with a placeholder, fitted, center-cropped and given corners
        // sized from a dimension resource; an empty URL shows the placeholder alone.
        if (!attendee.getPhotoUrl().isEmpty()) {
            picasso.load(attendee.getPhotoUrl())
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop().transform(ImageTransforms.roundedCorners((int) getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners)))
                    .into(ivAttendee);
        } else {
            picasso.load(R.drawable.placeholder_user_large)
                    .into(ivAttendee);
        }

        tvAttendee.setText(attendee.getName());

        // The earlier message is shown only if it exists, has text, and its sender id differs,
        // ignoring case, from the current attendee's id.
        if (lastMessage != null && !StringUtils.isEmpty(lastMessage.getMessage()) && !lastMessage.getSenderId().equalsIgnoreCase(AttendeeManager.getInstance().getCurrentAttendee().getId())) {
            llLastMessage.setVisibility(View.VISIBLE);
            vSeparatorLastMessage.setVisibility(View.VISIBLE);

            tvLastMessage.setText(lastMessage.getMessage());
            // If the date fails to parse, the date text is left unchanged and the rest of the
            // block still shows.
            try {
                tvDate.setText(DateFormatter.getInstance().formatDate(lastMessage.getMessageDate()));
            } catch (ParseException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            tvRecipient.setText(String.format(getString(R.string.emb_message_from_formatted), attendee.getName()));
        } else {
            llLastMessage.setVisibility(View.GONE);
            vSeparatorLastMessage.setVisibility(View.GONE);
        }

        // Runs the profile check at once so an incomplete profile brings up the dialog on opening;
        // the returned flag is ignored here.
        checkComposeReady();
    }

    /**
     * Undoes the lock that sendMessage applies, after either outcome.
     */
    private void resetSending() {
        getLoadingView().hideLoading();
        button.setEnabled(true);
    }

    private void sendMessage() {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        // The button stays disabled until the callback answers, which blocks duplicate sends while
        // a request is pending.
        button.setEnabled(false);
        getLoadingView().showLoading(true);

        // The current attendee is the sender and the intent's attendee is the recipient.
        SendMessageModel message = new SendMessageModel(editText.getText().toString(), "", AttendeeManager.getInstance().getCurrentAttendee().getId(), attendee.getId());
        MessageManager.getInstance().sendMessage(message, callback);
    }

    /**
     * Returns true when the profile is complete. Otherwise it hides the keyboard, keeps it hidden
     * for this window, and shows a dialog whose action opens profile editing with request code
     * 3945, then returns false.
     */
    private boolean checkComposeReady(){
        if (AttendeeManager.getInstance().isProfileComplete()) {
            return true;

        } else {// Show modal to edit profile
            setKeyboardVisible(false, editText);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getLoadingView().showDialog(R.drawable.icn_empty_messages, R.string.emb_message_send_incomplete_title, R.string.emb_message_send_incomplete_description, new DialogActionListener() {
                @Override
                public void onAction() {
                    EditProfileActivity.start(SendMessageActivity.this, "from_messages", 3945);
                }
            });

            return false;
        }
    }

    // ==============================================================================================
    // Override methods
    // ==============================================================================================

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendee_send_message;
    }

    @Override
    public String getScreenName() {
        return "Message Compose";
    }

    @Override
    protected int getElevation() {
        return 2;
    }

    // ==============================================================================================
    // Private classes
    // ==============================================================================================

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The profile is checked before the text, so an incomplete profile shows the dialog
            // even when the field is empty. Empty text only shows a toast.
            if (checkComposeReady()) {
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    sendMessage();
                } else {
                    Toast.makeText(SendMessageActivity.this, getString(R.string.emb_send_message_invalid), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Casts the callback data to the expected types, so data of any other type throws
     * ClassCastException.
     */
    private class SendMessageCallback implements ResultCallback {
        @Override
        public void onSuccess(Object data) {
            onMessageSent((MessageWrapper) data);
        }

        @Override
        public void onFailure(Object data) {
            onSendFailed((com.dorderix.app.models.Error) data);
        }

        public void onMessageSent(MessageWrapper message) {
            editText.setText("");

            // The extras are added to this activity's own launch intent, and that same object is
            // returned as the result.
            Intent intent = getIntent();
            intent.putExtra("show_notification_overlay", true);
            intent.putExtra("last_sent_message", message);
            setResult(Activity.RESULT_OK, getIntent());
            // finish does not stop this method, so the loading view is still hidden and the send
            // is still tracked afterwards.
            finish();
            resetSending();

            AnalyticsTracker.trackMessageSent(true);
        }

        public void onSendFailed(com.dorderix.app.models.Error error) {
            DialogHelper.showError(SendMessageActivity.this, error);
            // Unlocks the button so the user can retry after the error dialog.
            resetSending();

            AnalyticsTracker.trackMessageSent(false);
        }
    }
}
