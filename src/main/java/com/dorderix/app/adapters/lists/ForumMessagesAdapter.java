/*
 * Shows one forum thread in a RecyclerView: row 0 is a header with the forum name and participant
 * count, and every later row is one message. Messages are kept in an insertion-ordered map keyed
 * by themselves, so a message's index equals its adapter position minus one, and an equal message
 * added again keeps its slot. onBindViewHolder picks the header binder or the message binder from
 * getItemViewType. Message rows send like and reply taps to a ForumMessageListener. The replace,
 * append, add and prepend methods change the map and then notify the RecyclerView.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForumMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks for the message buttons; taps are dropped when no listener was given.
     */
    public interface ForumMessageListener {
        void onReplyClicked(int position, ForumMessage message);
        void onLikeClicked(ForumMessage message);
    }

    /**
     * Picasso instance for the context passed in, used to load user thumbnails.
     */
    private Picasso picasso;
    private Forum forum;
    private Map<ForumMessage, ForumMessage> messages;
    private ForumMessageListener listener;
    /**
     * Accent colour read once at construction and applied to every reply label.
     */
    private int replyColor;

    public ForumMessagesAdapter(Context context, Forum forum, List<ForumMessage> messages, ForumMessageListener listener) {
        this.picasso = Picasso.with(context);
        this.replyColor = EventManager.getInstance().getAccentColor();

        this.forum = forum;
        this.messages = new LinkedHashMap<>();
        putMessages(messages);
        this.listener = listener;
    }

    private void putMessages(List<ForumMessage> messages) {
        for (ForumMessage message : messages) {
            this.messages.put(message, message);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 3 messages give 4 rows, and a null map still yields the
        // header row alone.
        return messages == null ? 1 : messages.size() + 1;
    }

    // The first row is the thread header, the rest are messages
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder builds a header holder for type 0 and a message holder for anything
        // else, so these values must stay in step with that check.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ForumThreadHeaderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.activity_forum_thread_header, parent, false));
        } else {
            return new ForumThreadMessageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_forum_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {
            bindHeader(holder);
        } else {
            // Subtracting one skips the header: adapter position 3 binds the message at index 2.
            bindMessage(holder, position - 1);
        }
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        final ForumThreadHeaderViewHolder headerViewHolder = (ForumThreadHeaderViewHolder) holder;
        headerViewHolder.mTitleTextView.setText(forum.getName());
        headerViewHolder.mTitleTextView.setMaxLines(Integer.MAX_VALUE);
        final Context context = headerViewHolder.mTitleTextView.getContext();

        // Joins the spot string, the participant count and the participants label with single
        // spaces.
        headerViewHolder.mPostsTextView.setText(context.getString(R.string.char_spot) + " " + forum.getParticipantsCount() + " " + context.getString(R.string.emb_forum_participants));
    }

    private void bindMessage(RecyclerView.ViewHolder holder, int position) {
        final ForumThreadMessageViewHolder messageViewHolder = (ForumThreadMessageViewHolder) holder;
        // Walks the values in insertion order, so index 0 is the first message in the map, which
        // after a prepend is the newest one added.
        final ForumMessage message = (ForumMessage) messages.values().toArray()[position];

        // An empty photo URL shows the placeholder directly. Otherwise Picasso loads the image,
        // fitted and centre-cropped to the view, and shows the placeholder until it arrives.
        if (!message.getAttendee().getPhotoUrl().isEmpty()) {
            picasso.load(message.getAttendee().getPhotoUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.feed_post_user_thumb)
                    .into(messageViewHolder.mUserThumbImageView);
        } else {
            messageViewHolder.mUserThumbImageView.setImageResource(R.drawable.feed_post_user_thumb);
        }

        messageViewHolder.mUsernameTextView.setText(message.getAttendee().getName());

        messageViewHolder.mMessageTextView.setText(message.getMessage());
        messageViewHolder.mMessageTextView.setMaxLines(Integer.MAX_VALUE);
        // Any exception from formatting the date leaves "-" in the date field, so the rest of the
        // row still binds.
        try {
            messageViewHolder.mMessageDateTextView.setText(DateFormatter.getInstance().formatDate(message.getDate()));
        } catch (Exception e) {
            messageViewHolder.mMessageDateTextView.setText("-");
        }
        messageViewHolder.mReplyTextView.setTextColor(replyColor);

        // One listener serves both buttons and tells them apart by view ID.
        final View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (v.getId() == messageViewHolder.mLikeBtnLinearLayout.getId()) {
                        listener.onLikeClicked(message);
                    } else if (v.getId() == messageViewHolder.mReplyBtnLinearLayout.getId()) {
                        // Passes the holder's current adapter position, which counts the header
                        // row, so it is one more than the message index bindMessage used.
                        listener.onReplyClicked(messageViewHolder.getAdapterPosition(), message);
                    }
                }
            }
        };

        messageViewHolder.mReplyBtnLinearLayout.setOnClickListener(o);
        messageViewHolder.mLikeBtnLinearLayout.setOnClickListener(o);
    }

    /**
     * Refills the map in list order and redraws every row, header included.
     */
    public void replaceMessages(List<ForumMessage> messages) {
        this.messages.clear();
        putMessages(messages);
        notifyDataSetChanged();
    }

    public void appendMessages(List<ForumMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            // Row 0 is the header, so the new rows start after the last message's row.
            int startPosition = this.messages.size() + 1;
            putMessages(messages);
            notifyItemRangeInserted(startPosition, messages.size());
        }
    }

    /**
     * Wraps the single message in a list so it goes through prependMessages and lands directly
     * under the header.
     */
    public void addMessage(ForumMessage message) {
        List<ForumMessage> messages = new ArrayList<>();
        messages.add(message);
        prependMessages(messages);
    }

    public void prependMessages(List<ForumMessage> messages) {
        Map<ForumMessage, ForumMessage> newList = new LinkedHashMap<>();
        for (ForumMessage item : messages) {
            newList.put(item, item);
        }
        newList.putAll(this.messages);
        // New messages come first and the old ones follow. A message in both lists keeps the top
        // slot but holds the old instance, because putAll overwrites the value without moving the
        // key.
        this.messages = new LinkedHashMap<>(newList);

        // A single new message is inserted below the header, and several rebuild the whole list.
        if (messages.size() == 1) {
            notifyItemInserted(1);
        } else {
            notifyDataSetChanged();
        }
    }

    static class ForumThreadHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_forum_thread_header_title_TextViewPlus) TextView mTitleTextView;
        @BindView(R.id.activity_forum_thread_header_posts_TextViewPlus) TextView mPostsTextView;
        @BindView(R.id.activity_forum_thread_header_date_TextViewPlus) TextView mDateTextView;

        public ForumThreadHeaderViewHolder(View itemView) {
            super(itemView);
            try {
                // A failed bind is logged and the holder is still created, with any unbound fields
                // left null.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    static class ForumThreadMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_forum_msg_user_thumb_ImageView) ImageView mUserThumbImageView;
        @BindView(R.id.row_forum_msg_username_TextViewPlus) TextView mUsernameTextView;
        @BindView(R.id.row_forum_msg_message_TextViewPlus) TextView mMessageTextView;
        @BindView(R.id.row_forum_msg_footer_like_LinearLayout) LinearLayout mLikeBtnLinearLayout;
        @BindView(R.id.row_forum_msg_footer_date_TextViewPlus) TextView mMessageDateTextView;
        @BindView(R.id.row_forum_msg_footer_reply_LinearLayout) LinearLayout mReplyBtnLinearLayout;
        @BindView(R.id.row_forum_msg_footer_reply_TextViewPlus) TextView mReplyTextView;


        public ForumThreadMessageViewHolder(View itemView) {
            super(itemView);
            try {
                // A failed bind is logged and the holder is still created, with any unbound fields
                // left null.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
