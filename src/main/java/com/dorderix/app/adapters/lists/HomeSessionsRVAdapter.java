/*
 * Fills the home screen's list with today's sessions, below the header that BaseHomeRVAdapter
 * draws. Each row shows the session's start time, name and room, and a schedule button. A tap on
 * that button goes to ScheduleClickListener with the row's holder and item index; the tap itself
 * changes nothing. toggleBookmark asks BookmarkManager to flip the session's bookmark, then
 * rebinds the row and shows feedback on the ContentOverlay.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.managers.bookmarks.BookmarkManager;
import com.dorderix.app.managers.ui.ContentOverlay;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.vda.R;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Today's sessions on the home screen, under the event's header: time, name and room, and a button
 * that puts the session in the user's schedule (and calendar). A tap on a row gives the session.
 */
public class HomeSessionsRVAdapter extends BaseHomeRVAdapter<Session> {

    /**
     * Told that the user tapped a session's schedule button.
     */
    public interface ScheduleClickListener {
        void onScheduleClick(HomeSessionsViewHolder holder, int position);
    }

    private final Activity activity;
    /**
     * The overlay on which toggleBookmark shows its confirmation.
     */
    private final ContentOverlay feedbackView;
    private final ScheduleClickListener scheduleClickListener;

    public HomeSessionsRVAdapter(Activity activity, ArrayList<Session> sessions, Event event, ContentOverlay feedbackView,
                                 CheckInListener checkInListener, ItemClickListener itemClickListener,
                                 ScheduleClickListener scheduleClickListener) {
        super(activity, sessions, event, checkInListener, itemClickListener);
        this.activity = activity;
        this.feedbackView = feedbackView;
        this.scheduleClickListener = scheduleClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new HomeSessionsViewHolder(LayoutInflater.from(context).inflate(R.layout.row_home_session, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int index) {
        final HomeSessionsViewHolder sessionHolder = (HomeSessionsViewHolder) holder;
        Session session = items.get(index);
        try {
            // The start time is parsed with the shared date format and shown with the time
            // formatter; a string the format cannot parse shows "-" instead of failing the bind.
            sessionHolder.time.setText(DateFormatter.getInstance().getTimeFormatter().format(
                    DateFormatter.getInstance().getDateFormat().parse(session.getStartTime())));
        } catch (ParseException e) {
            sessionHolder.time.setText("-");
        }
        sessionHolder.name.setText(session.getName());
        // A session without a room sets an empty room line, so a recycled row never keeps the
        // previous session's room.
        sessionHolder.room.setText(session.getRoom() == null ? "" : session.getRoom().getName());
        // The label follows isBookmarked, so the notifyItemChanged in toggleBookmark updates it.
        sessionHolder.schedule.setText(session.isBookmarked() ? R.string.home_session_scheduled : R.string.home_session_schedule);
        // The index passed here is the item index, not the adapter position, which is one higher
        // because of the header.
        sessionHolder.schedule.setOnClickListener(v -> scheduleClickListener.onScheduleClick(sessionHolder, index));
    }

    /**
     * Puts the session in the user's schedule, or takes it out again, and tells the user.
     */
    public void toggleBookmark(final HomeSessionsViewHolder holder, int position) {
        // position is an item index into items, as given to onScheduleClick.
        final Session session = items.get(position);
        BookmarkManager.getInstance().toggleBookmark(activity, session, event.getId(), new BookmarkManager.BookmarkCallback() {
            @Override
            public void onBookmarkStateChanged(boolean bookmarked) {
                // Reads the holder's adapter position when the callback runs; it counts the header
                // row, e.g. 3 for item index 2.
                notifyItemChanged(holder.getAdapterPosition());
                feedbackView.show(R.drawable.icn_added_bookmarks, bookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
            }

            @Override
            public void onCalendarPermissionRequired(Session session) {
                // The fragment has just asked for the permissions; the manager asks only once.
                BookmarkManager.getInstance().toggleBookmark(activity, session, event.getId(), this);
            }
        });
    }

    public static class HomeSessionsViewHolder extends RecyclerView.ViewHolder {

        final TextView time;
        final TextView name;
        final TextView room;
        final TextView schedule;

        HomeSessionsViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.row_home_session_time_TextView);
            name = (TextView) view.findViewById(R.id.row_home_session_name_TextView);
            room = (TextView) view.findViewById(R.id.row_home_session_room_TextView);
            schedule = (TextView) view.findViewById(R.id.row_home_session_schedule_TextView);
        }
    }
}
