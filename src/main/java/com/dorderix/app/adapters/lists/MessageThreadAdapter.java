/*
 * Shows the messages of one thread between the current attendee and one other attendee in a
 * RecyclerView, one row per Message. Each bind fills in names, avatar, dates and text, and applies
 * the expanded state. That state is stored on the Message itself, so it survives view recycling. A
 * click toggles that state, marks an unread message read through MessageManager and reports the
 * change to the ExpandListener. A long press on the user's own message opens the
 * MessageActionsHelper actions. setMessages and addOlderMessages replace or prepend messages and
 * recount unreadCount from the whole list.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.ImageTransforms;
import com.dorderix.app.utils.MessageActionsHelper;
import com.dorderix.app.managers.core.ChannelManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter used to show the history of messages for one thread.
 */
public class MessageThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * addOlderMessages inserts at index 0, so positions of already loaded messages shift whenever
     * it runs.
     */
    private ArrayList<Message> messages;
    private Activity activity;
    private final Picasso picasso;
    private final int cornerRadius;
    private Attendee otherAttendee;
    /**
     * Read once at construction; bind compares message IDs against it to decide which side of a
     * message is the user and which is otherAttendee.
     */
    private Attendee currentAttendee;
    /**
     * Taken as given by the constructor, recounted by recalculateUnread on list changes, and
     * lowered by one per successful read, clamped at zero.
     */
    private int unreadCount;
    private Resources resources;
    private ColorHelper colorStyler;
    /**
     * Used only to build the date text colour in onBindViewHolder, together with a grey and
     * textColorFallback, so the colour can follow the row's activated flag.
     */
    private final int[] activatedState = new int[]{
            android.R.attr.state_activated, 0
    };
    /**
     * The event accent colour, read once at construction.
     */
    private int textColorFallback;
    private ExpandInterceptor expandInterceptor;
    private ExpandListener expandListener;
    /**
     * longPressMessage and longPressView are shared by all rows: the touch listener of the last
     * touched own-message row stores its pair here for onLongPress to use.
     */
    private Message longPressMessage;
    /**
     * Replaced on every bind, so all rows feed touches to the detector created by the most recent
     * bind.
     */
    private GestureDetector gestureDetector;
    private View longPressView;

    /**
     * Constructor that requires the current list of loaded messages.
     *
     * @param list               List of loaded messages
     * @param otherAttendee      The other person in the thread
     * @param unreadCount        Number of unread messages in this thread
     * @param threadItemListener Listener for expand changes and removed messages
     */
    public MessageThreadAdapter(Activity activity, ArrayList<Message> list, Attendee otherAttendee, int unreadCount, ExpandListener threadItemListener) {
        // A copy, so later prepends and replacements do not alter the caller's list.
        this.messages = new ArrayList<>(list);
        this.activity = activity;
        picasso = Picasso.with(DordeRix.getAppContext());
        picasso.setIndicatorsEnabled(false);
        // getDimension returns pixels as a float; the cast truncates it, e.g. 8.75 becomes 8,
        // which is the avatar corner radius.
        cornerRadius = (int) DordeRix.getAppContext().getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners);
        this.otherAttendee = otherAttendee;
        this.currentAttendee = AttendeeManager.getInstance().getCurrentAttendee();
        this.unreadCount = unreadCount;
        this.resources = DordeRix.getAppContext().getResources();
        this.colorStyler = ColorHelper.getInstance();
        this.textColorFallback = EventManager.getInstance().getAccentColor();
        this.expandListener = threadItemListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_thread, parent, false);
        return new MessageViewHolder(view);
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSenderName)
        public TextViewPlus tvSenderName;
        @BindView(R.id.tvReceiverName)
        public TextViewPlus tvReceiverName;
        @BindView(R.id.ivHeaderLogo)
        public ImageView ivSender;
        @BindView(R.id.tvDate)
        public TextViewPlus tvDate;
        @BindView(R.id.tvLastMessage)
        public TextViewPlus tvMessage;
        @BindView(R.id.tvResponseDate)
        public TextViewPlus tvResponseDate;
        @BindView(R.id.vSeparatorSent)
        public View vSeparatorSent;
        @BindView(R.id.llMessageReceivedContainer)
        public LinearLayout llMessageReceivedContainer;
        View itemView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Calculates which name to show in the sender/receiver section at the top - does this dynamically
     * as the view needs to be recycled
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder.
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        Message message = messages.get(position);

        // Example: an unread message from otherAttendee activates the row, while an unread message
        // sent by the user does not. The non-short-circuit & evaluates both sides.
        boolean activate = !message.isRead() & !message.getSenderId().equalsIgnoreCase(currentAttendee.getId());
        viewHolder.itemView.setActivated(activate);

        // Any ID other than the current attendee's is treated as otherAttendee, for the name here
        // and the photo below.
        String senderName = message.getSenderId().equals(currentAttendee.getId()) ? currentAttendee.getName() : otherAttendee.getName();
        String receiverName = message.getReceiverId().equals(currentAttendee.getId()) ? currentAttendee.getName() : otherAttendee.getName();

        viewHolder.tvSenderName.setText(senderName);
        viewHolder.tvReceiverName.setText(receiverName);

        viewHolder.tvMessage.setText(message.getMessage());
        String senderPhoto = message.getSenderId().equals(currentAttendee.getId()) ? currentAttendee.getPhotoUrl() : otherAttendee.getPhotoUrl();
        // When the URL is empty, the placeholder is still loaded into the view, so a recycled row
        // does not keep the previous row's avatar.
        if (!StringUtils.isEmpty(senderPhoto)) {
            picasso.load(senderPhoto)
                    .placeholder(R.drawable.placeholder_user_large)
                    .fit()
                    .centerCrop()
                    .transform(ImageTransforms.roundedCorners(cornerRadius))
                    .into(viewHolder.ivSender);
        } else {
            picasso.load(R.drawable.placeholder_user_large).into(viewHolder.ivSender);
        }

        viewHolder.tvDate.setTextColor(this.colorStyler.createColorStateList(activatedState, resources.getColor(R.color.emb_grey_medium_strong), textColorFallback));
        // On a ParseException the trace is only printed, and any date view not yet set keeps the
        // text of its earlier bind.
        try {
            viewHolder.tvDate.setText(DateFormatter.getInstance().formatShortDate(message.getMessageDate()));
            // Chooses the sent or received format string by who sent the message.
            int dateStringFormat = message.getSenderId().equals(currentAttendee.getId()) ? R.string.emb_date_format_complete_date_send : R.string.emb_date_format_complete_date_received;
            viewHolder.tvResponseDate.setText(DateFormatter.getInstance().formatDate(activity, message.getMessageDate(), dateStringFormat));
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Expanded shows the detail views and the full text; collapsed hides them and keeps the
        // text to one line.
        setDetailsVisible(viewHolder, message.isExpanded());
        setMessageSingleLine(viewHolder, !message.isExpanded());

        viewHolder.itemView.setClickable(true);
        // The listener keeps the bind-time position, and its expanded flag starts from the
        // message.
        viewHolder.itemView.setOnClickListener(new ItemExpandClickListener(position, viewHolder));

        // Set up the gesture detector.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Acts on the message and view saved by the last touch. The completion callback
                // tells the ExpandListener a message was removed and clears the saved pair.
                MessageActionsHelper.getInstance().showActions(longPressView.getContext(), longPressView, longPressMessage, () -> {
                    expandListener.onMessageRemoved();
                    longPressMessage = null;
                    longPressView = null;
                });
            }
        });

        // Long presses are only handled for messages sent by the current user.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Ownership is checked against the server auth user ID rather than
                // currentAttendee. Touches on other rows return false and go on to normal click
                // handling.
                if (PreferencesStore.getInstance().getUserServerAuth().getUserId().equals(message.getSenderId())) {
                    longPressMessage = message;
                    longPressView = viewHolder.itemView;
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Click listener that marks messages as read and shows/hides details
     */
    private class ItemExpandClickListener implements View.OnClickListener {
        /**
         * position is fixed at bind time; expanded mirrors the message's stored state and flips on
         * every click.
         */
        private MessageViewHolder holder;
        private boolean expanded = false;
        private int position;

        public ItemExpandClickListener(int position, MessageViewHolder holder) {
            this.holder = holder;
            this.position = position;
            this.expanded = messages.get(position).isExpanded();
        }

        @Override
        public void onClick(View v) {
            // Trace: when expanded is true, the text is collapsed to one line, then expanded
            // becomes false. The line mode is switched before the interceptor is asked, so it also
            // changes when intercept returns false.
            setMessageSingleLine(holder, expanded);
            expanded = !expanded;

            // With no interceptor every click expands. A false result leaves the details, the
            // stored state, the read call and the listener untouched.
            boolean shouldExpand = expandInterceptor != null ? expandInterceptor.intercept(holder.itemView) : true;
            if (shouldExpand) {
                setDetailsVisible(holder, expanded);
                messages.get(position).setExpandedState(expanded);

                final Message message = messages.get(position);
                // Only unread messages trigger the server read call; read ones just toggle.
                if (!message.isRead()) {
                    MessageManager.getInstance().readMessage(message.getMessageId(), new ResultCallback<Message, com.dorderix.app.models.Error>() {
                        @Override
                        public void onSuccess(Message result) {
                            // The returned Message replaces the old one, so it is given the
                            // expanded flag the listener holds when the reply arrives.
                            result.setExpandedState(expanded);
                            // Older messages may have been prepended meanwhile, so the message is
                            // looked up again rather than taken at the captured position.
                            int index = messages.indexOf(message);
                            if (index != -1) {
                                messages.set(index, result);
                                notifyItemChanged(index);
                            }
                            // One less per successful read, clamped at zero, e.g. 1 becomes 0, and
                            // 0 stays 0 instead of -1.
                            unreadCount -= 1;
                            if (unreadCount < 0)
                                unreadCount = 0;
                            ChannelManager.notifyMessageRead(activity, result.getMessageId());
                        }

                        @Override
                        public void onFailure(com.dorderix.app.models.Error error) {
                            // On failure only an error dialog is shown; the message stays unread
                            // though its expanded state has already changed.
                            DialogHelper.showError(activity, error);
                        }
                    });
                }
                if (expandListener != null) {
                    // Reports the position captured at bind time.
                    expandListener.onExpandedChanged(expanded, position, holder.itemView);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Sets the number of lines for the message
     *
     * @param singleLine true for single line, false for full message
     */
    private void setMessageSingleLine(MessageViewHolder holder, boolean singleLine) {
        // Collapsing truncates to one line with an end ellipsis. Expanding undoes each of these:
        // the filters are replaced with a length filter of Integer.MAX_VALUE, the ellipsis is
        // removed and maxLines is lifted.
        if (singleLine) {
            holder.tvMessage.setSingleLine();
            holder.tvMessage.setEllipsize(TextUtils.TruncateAt.END);
            holder.tvMessage.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else { // Show the complete message
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
            holder.tvMessage.setFilters(FilterArray);
            holder.tvMessage.setEllipsize(null);
            holder.tvMessage.setSingleLine(false);
            holder.tvMessage.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Shows or hides the details for a given message - response date etc.
     *
     * @param visible true if the details should be shown
     */
    private void setDetailsVisible(MessageViewHolder holder, boolean visible) {
        // The receiver name is hidden in both states; only the other detail views follow visible.
        holder.tvReceiverName.setVisibility(View.GONE);
        holder.vSeparatorSent.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.tvResponseDate.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.llMessageReceivedContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the list with a copy, recounts unread and rebinds every row.
     */
    public void setMessages(List<Message> messages) {
        this.messages = new ArrayList<>(messages);
        recalculateUnread();
        notifyDataSetChanged();
    }

    /**
     * Prepending shifts existing messages by the size of the batch, e.g. 20 older messages move
     * index 0 to 20. That shift is why the read reply looks its message up by indexOf, and why the
     * full rebind gives every row a listener with its new position.
     */
    public void addOlderMessages(List<Message> messages) {
        this.messages.addAll(0, messages);
        recalculateUnread();
        notifyDataSetChanged();
    }

    /**
     * Re-calculates the unread count, marking messages sent by the current attendee as read
     */
    private void recalculateUnread() {
        // Messages sent by the current attendee are marked read on the Message objects themselves,
        // so they never count. Example: own unread, other unread, other read gives 1.
        unreadCount = 0;
        for (Message message : messages) {
            if (message.getSenderId().equals(AttendeeManager.getInstance().getCurrentAttendee().getId()))
                message.setIsRead(true);
            unreadCount += !message.isRead() ? 1 : 0;
        }
    }

    /**
     * Get the current unread count in this Adapter
     *
     * @return Total number of unread messages
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Returning false vetoes a click's expansion and the work that follows it.
     */
    public interface ExpandInterceptor {
        boolean intercept(View v);
    }

    public void setExpandInterceptor(ExpandInterceptor expandInterceptor) {
        this.expandInterceptor = expandInterceptor;
    }

    /**
     * onExpandedChanged follows an allowed toggle; onMessageRemoved follows a completed long-press
     * action.
     */
    public interface ExpandListener {
        void onExpandedChanged(boolean expanded, int position, View itemView);

        void onMessageRemoved();
    }

}
