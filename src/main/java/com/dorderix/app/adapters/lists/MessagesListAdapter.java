/*
 * Lists message threads, one row per MessageThread, showing the attendee's name and avatar, the
 * last message on one line, a short date and an unread badge in the event accent colour. A row is
 * activated when its thread has unread messages. A click reports the row's current adapter
 * position and its thread to the ItemClickListener. Callers update rows by index through
 * setUnreadCount and setLastMessage, replace or append the list, and read getTotalUnread for the
 * sum of unread counts.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.EventImageLoader;
import com.dorderix.app.utils.ImageTransforms;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter to load all the message threads
 */
public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor keeps the caller's list itself, so appendThreads also grows that list;
     * setThreads switches to a copy.
     */
    private ArrayList<MessageThread> threads;
    private final Picasso picasso;
    private final int cornerRadius;
    private ItemClickListener threadClickListener;
    /**
     * Read at construction and again only in refreshAccentColor.
     */
    private int accentColor;
    private ColorHelper colorStyler;
    private final int[] activatedState = new int[]{
            android.R.attr.state_activated, 0
    };
    private Resources resources;

    public MessagesListAdapter(ArrayList<MessageThread> threads, ItemClickListener threadClickListener) {
        this.threads = threads;
        Context context = DordeRix.getAppContext();
        picasso = Picasso.with(context);
        picasso.setIndicatorsEnabled(false);
        cornerRadius = (int) context.getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners);
        accentColor = EventManager.getInstance().getAccentColor();
        colorStyler = ColorHelper.getInstance();
        resources = context.getResources();
        this.threadClickListener = threadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_thread, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final MessageThread thread = threads.get(position);
        // Either signal activates the row. Example: the flag is set but the count is 0, so the row
        // is activated but the badge stays hidden below.
        boolean activate = thread.hasUnreadMessages() || thread.getUnreadMessages() > 0;

        viewHolder.itemView.setActivated(activate);
        viewHolder.tvSenderName.setText(thread.getAttendee().getName());

        // Set on every bind, so recycled rows always stay single-line.
        viewHolder.tvMessage.setSingleLine();
        viewHolder.tvMessage.setText(thread.getLastMessage().getMessage());

        colorStyler.applyColor(viewHolder.tvUnreadMessages, accentColor);

        if (activate) {
            int unreadCount = thread.getUnreadMessages();
            String unreadText = EventImageLoader.getInstance().formatCount(unreadCount);

            if (unreadCount > 0) {
                viewHolder.tvUnreadMessages.setVisibility(View.VISIBLE);
                viewHolder.tvUnreadMessages.setText(unreadText);
            } else {
                viewHolder.tvUnreadMessages.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvUnreadMessages.setVisibility(View.GONE);
        }

        viewHolder.itemView.setActivated(activate);
        viewHolder.tvDate.setTextColor(colorStyler.createColorStateList(activatedState, resources.getColor(R.color.emb_grey_medium_strong), accentColor));
        try {
            viewHolder.tvDate.setText(DateFormatter.getInstance().formatShortDate(thread.getLastMessage().getMessageDate()));
        } catch (ParseException e) {
            // Clearing the date keeps a recycled row from showing another thread's date.
            viewHolder.tvDate.setText(null);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Both branches load into the view, so a recycled row's old avatar is always replaced.
        if (!StringUtils.isEmpty(thread.getAttendee().getPhotoUrl())) {
            picasso.load(thread.getAttendee().getPhotoUrl())
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop()
                    .transform(ImageTransforms.roundedCorners(cornerRadius))
                    .into(viewHolder.ivSender);
        } else {
            picasso.load(R.drawable.placeholder_user_large).into(viewHolder.ivSender);
        }

        // The thread is captured at bind time, but the position is read at click time;
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while a layout update is pending.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (threadClickListener != null)
                    threadClickListener.onItemClick(holder.getAdapterPosition(), thread);
            }
        });

    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }


    /**
     * Sets the unread count value for a given thread
     *
     * @param threadIndex Index of thread - i.e. row number
     * @param count       Number of unread messages in the thread
     */
    public void setUnreadCount(final int threadIndex, final int count) {
        // Out-of-range indexes are ignored. The flag follows the count, so a count of 0 also
        // deactivates the row.
        if (isValidPosition(threadIndex)) {
            threads.get(threadIndex).setUnreadMessages(count);
            threads.get(threadIndex).setHasUnreadMessages(count > 0);
            notifyItemChanged(threadIndex);
        }
    }

    public void setLastMessage(final int threadIndex, final Message lastMessage) {
        if (isValidPosition(threadIndex)) {
            threads.get(threadIndex).setLastMessage(lastMessage);
            notifyItemChanged(threadIndex);
        }
    }

    private boolean isValidPosition(final int position) {
        // Accepts 0 to size - 1; an empty list accepts no index.
        return position >= 0 && position <= (threads.size() - 1);
    }

    public void setThreads(List<MessageThread> threads) {
        this.threads = new ArrayList<>(threads);
        notifyDataSetChanged();
    }

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSenderName)
        TextViewPlus tvSenderName;
        @BindView(R.id.ivHeaderLogo)
        ImageView ivSender;
        @BindView(R.id.tvDate)
        TextViewPlus tvDate;
        @BindView(R.id.tvLastMessage)
        TextViewPlus tvMessage;
        @BindView(R.id.tvUnreadMessages)
        TextViewPlus tvUnreadMessages;
        View itemView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void appendThreads(List<MessageThread> threads) {
        // The old size is the first new position; e.g. 10 threads plus 5 appended notifies an
        // insert at 10 of 5 items.
        int startIndex = this.threads.size();
        this.threads.addAll(threads);
        notifyItemRangeInserted(startIndex, threads.size());
    }

    public void refreshAccentColor() {
        this.accentColor = EventManager.getInstance().getAccentColor();
        // A full rebind lets every badge and date pick up the new colour.
        notifyDataSetChanged();
    }

    /**
     * Gets the total of all unread messages in all the current threads
     *
     * @return Total count of unread messages
     */
    public int getTotalUnread() {
        // Only counts are summed; a thread flagged unread with a count of 0 adds nothing.
        int totalUnread = 0;
        for (MessageThread thread : threads) {
            totalUnread += thread.getUnreadMessages();
        }
        return totalUnread;
    }
}
