/*
 * Shows one forum's messages and posts new ones. start passes the forum as Gson JSON and
 * readIntentExtras rebuilds it. initActivity binds the list, text field and send button.
 * populateActivity fetches the messages and builds the adapter only when the fetch succeeds.
 * postMessage sends the trimmed text; on success it appends the returned message to the adapter,
 * or reloads everything when there is no adapter yet. The adapter reports reply taps back here,
 * and those prefill the field with the author's name.
 */
package com.dorderix.app.activities.forums;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.adapters.lists.ForumMessagesAdapter;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.ForumManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A forum's messages under its header, and a field to post a new one, which goes last. Reply
 * starts a message addressed to the author.
 */
public class ForumMessagesActivity extends BaseActivity implements ForumMessagesAdapter.ForumMessageListener {

    private RecyclerView recyclerView;
    private EditText messageText;
    private ButtonMaskWrapper sendButton;

    /**
     * Read from the extras in readIntentExtras; getToolbarTitle and every server call use it, so
     * it has to be set before either runs.
     */
    private Forum forum;
    /**
     * Null until a fetch succeeds; postMessage checks it before appending.
     */
    private ForumMessagesAdapter adapter;

    /**
     * The forum goes in the extras as JSON, as the server sends it.
     */
    public static void start(Activity activity, Forum forum) {
        Intent intent = new Intent(activity, ForumMessagesActivity.class);
        // The Gson instance from PreferencesStore serializes here and deserializes in
        // readIntentExtras, so both ends use the same mapping.
        intent.putExtra("forum", PreferencesStore.getInstance().getGson().toJson(forum));
        activity.startActivity(intent);
    }

    @Override
    public void readIntentExtras() {
        forum = PreferencesStore.getInstance().getGson().fromJson(getIntent().getStringExtra("forum"), Forum.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum_messages;
    }

    @Override
    public String getToolbarTitle() {
        return forum.getName();
    }

    @Override
    public String getScreenName() {
        return "Forum";
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected void initActivity(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.forum_messages_RecyclerView);
        messageText = (EditText) root.findViewById(R.id.forum_messages_EditText);
        sendButton = (ButtonMaskWrapper) root.findViewById(R.id.forum_messages_send_ButtonMaskWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sendButton.setResBackground(EventManager.getInstance().getAccentColor());
        // Each tap goes through postMessage, which disables the button until the server answers.
        sendButton.setOnClickListener(v -> postMessage());
    }

    @Override
    protected void populateActivity(View root) {
        getLoadingView().showLoading(false);
        ForumManager.getInstance().fetchForumMessages(forum.getId(), "", 0, new ResultCallback<List<ForumMessage>, Error>() {
            @Override
            public void onSuccess(List<ForumMessage> messages) {
                getLoadingView().hideLoading();
                // A null list from the server becomes an empty one, so the adapter never gets
                // null.
                adapter = new ForumMessagesAdapter(ForumMessagesActivity.this, forum,
                        messages == null ? new ArrayList<ForumMessage>() : messages, ForumMessagesActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Error error) {
                getLoadingView().hideLoading();
                // No adapter is set after a failure, so the list stays empty and adapter stays
                // null.
                DialogHelper.showError(ForumMessagesActivity.this, error);
            }
        });
    }

    private void postMessage() {
        // Trimmed, so text of only spaces counts as empty and is never sent.
        String text = messageText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.people_forum_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until one of the callbacks runs, so repeated taps cannot post
        // the same text twice.
        sendButton.setEnabled(false);
        getLoadingView().showLoading(true);
        ForumManager.getInstance().postForumMessage(forum.getId(), text, new ResultCallback<ForumMessage, Error>() {
            @Override
            public void onSuccess(ForumMessage message) {
                getLoadingView().hideLoading();
                sendButton.setEnabled(true);
                // The field is cleared only on success; after a failure the typed text stays so
                // the user can send it again.
                messageText.setText("");
                if (adapter == null) { // the first load failed: load again, the new message with it
                    populateActivity(null);
                    return;
                }
                // The messages are oldest first, so the new one goes last.
                adapter.appendMessages(Collections.singletonList(message));
                // getItemCount() - 1 is the last row whatever the list holds; with five rows it is
                // position 4, the message just appended.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }

            @Override
            public void onFailure(Error error) {
                getLoadingView().hideLoading();
                sendButton.setEnabled(true);
                DialogHelper.showError(ForumMessagesActivity.this, error);
            }
        });
    }

    @Override
    public void onReplyClicked(int position, ForumMessage message) {
        // Replaces whatever was typed with "@" and the author's name plus a space, e.g. "@Name ";
        // setSelection then moves the cursor to the end so typing continues after it.
        messageText.setText("@" + message.getAttendee().getName() + " ");
        messageText.setSelection(messageText.length());
        setKeyboardVisible(true, messageText);
    }

    @Override
    public void onLikeClicked(ForumMessage message) {
        // The platform has no likes for forum messages, so row_forum_message hides the button.
    }
}
