/*
 * Shows the messages with one attendee and lets the user answer them. start puts the thread's
 * attendee and unread count in the extras and starts this screen for a result. populateActivity
 * fetches the conversation by the attendee's id and hands the list, attendee and unread count to
 * MessageThreadAdapter. Every change (a message opened, removed or sent) calls
 * setResult(RESULT_OK), so the caller learns that something changed. A sent or removed message
 * also reloads the list.
 */
package com.dorderix.app.activities.messages;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.adapters.lists.MessageThreadAdapter;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.vda.R;

import java.util.ArrayList;

/**
 * The messages with one attendee (a thread): tapping a message shows it whole and marks it read;
 * the button answers through SendMessageActivity. The result is RESULT_OK once something changed.
 */
public class MessageThreadActivity extends BaseActivity {

    /**
     * Request code for SendMessageActivity; onActivityResult matches it to tell a sent reply from
     * other results.
     */
    private static final int REQUEST_SEND = 2030;

    private RecyclerView recyclerView;
    private Attendee attendee;
    /**
     * The thread's unread count when this screen opened; it is passed on unchanged to every new
     * adapter, also after a reload.
     */
    private int unreadMessages;

    public static void start(Fragment fragment, MessageThread thread, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MessageThreadActivity.class);
        intent.putExtra("attendee", thread.getAttendee());
        intent.putExtra("unread_messages", thread.getUnreadMessages());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void readIntentExtras() {
        // The attendee is a Parcelable; getToolbarTitle and the fetch both use it, so it must be
        // read before either runs.
        attendee = getIntent().getParcelableExtra("attendee");
        // Defaults to 0 when the extra is missing.
        unreadMessages = getIntent().getIntExtra("unread_messages", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_thread;
    }

    @Override
    public String getToolbarTitle() {
        return attendee.getName();
    }

    @Override
    public String getScreenName() {
        return "Message Thread";
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected void initActivity(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.message_thread_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ButtonMaskWrapper replyButton = (ButtonMaskWrapper) root.findViewById(R.id.message_thread_reply_ButtonMaskWrapper);
        replyButton.setResBackground(EventManager.getInstance().getAccentColor());
        replyButton.setOnClickListener(v -> SendMessageActivity.start(this, attendee, REQUEST_SEND));
    }

    @Override
    protected void populateActivity(View root) {
        getLoadingView().showLoading(false);
        // The thread is the conversation with the other attendee, named by their id.
        MessageManager.getInstance().fetchMessages("", attendee.getId(), 0, new ResultCallback<MessageListWrapper, Error>() {
            @Override
            public void onSuccess(MessageListWrapper page) {
                getLoadingView().hideLoading();
                // Each load builds a new adapter that replaces the old one; the page's messages
                // are first copied into a new ArrayList.
                recyclerView.setAdapter(new MessageThreadAdapter(MessageThreadActivity.this,
                        new ArrayList<>(page.getMessages()), attendee, unreadMessages, new ThreadListener()));
            }

            @Override
            public void onFailure(Error error) {
                getLoadingView().hideLoading();
                DialogHelper.showError(MessageThreadActivity.this, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sent message counts: cancelling SendMessageActivity leaves the result and the
        // list as they were.
        if (requestCode == REQUEST_SEND && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            getLoadingView().show(R.drawable.ic_changes_saved, R.string.emb_message_sent);
            // Fetches the thread again so the sent message shows in it.
            populateActivity(getContentRoot());
        }
    }

    /**
     * Receives MessageThreadAdapter's callbacks. Every callback sets RESULT_OK, and a removal also
     * reloads the list.
     */
    private class ThreadListener implements MessageThreadAdapter.ExpandListener {
        @Override
        public void onExpandedChanged(boolean expanded, int position, View itemView) {
            // An opened message may have been unread until now.
            setResult(RESULT_OK);
        }

        @Override
        public void onMessageRemoved() {
            setResult(RESULT_OK);
            // Fetches the thread again instead of editing the list in place, so the removed
            // message is gone after the reload.
            populateActivity(getContentRoot());
        }
    }
}
