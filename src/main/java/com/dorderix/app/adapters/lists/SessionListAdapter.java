/*
 * Adapts a list of sessions to a ListView, reusing row views through a SessionRowHolder stored as
 * each row's tag. Each getView binds the session and sets two handlers: the row reports the
 * session and its position, and the bookmark view calls toggleBookmark. The toggle goes through
 * BookmarkManager for the selected event. Its callback either updates the row and tells the action
 * listener, or hands the row and position to the permission listener so that the screen can call
 * toggleBookmark again later.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorderix.app.managers.bookmarks.BookmarkManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.views.widgets.session.SessionRowHolder;
import com.dorderix.vda.R;

import java.util.List;

/**
 * Session rows for a ListView (layout row_session). A tap on a row opens the session; a tap on
 * its bookmark toggles the bookmark through BookmarkManager. When the calendar permission must be
 * asked for first, the screen is told which row asked, and calls toggleBookmark with it once the
 * user has answered.
 */
public class SessionListAdapter extends BaseAdapter {

    /**
     * onBookmarkToggled receives the new state after the row has already been redrawn.
     */
    public interface OnSessionActionListener {
        void onSessionClick(Session session, int position);

        void onBookmarkToggled(boolean isBookmarked);
    }

    /**
     * Receives the row and position so that the same toggle can be retried once permission is
     * decided.
     */
    public interface OnCalendarPermissionListener {
        void onCalendarPermissionRequired(SessionRowHolder row, int position);
    }

    private final Activity activity;
    private final List<Session> sessions;
    private final boolean showSpeakers;
    private final OnSessionActionListener actionListener;
    private final OnCalendarPermissionListener calendarPermissionListener;

    public SessionListAdapter(Activity activity, List<Session> sessions, boolean showSpeakers,
                              OnSessionActionListener actionListener, OnCalendarPermissionListener calendarPermissionListener) {
        this.activity = activity;
        this.sessions = sessions;
        this.showSpeakers = showSpeakers;
        this.actionListener = actionListener;
        this.calendarPermissionListener = calendarPermissionListener;
    }

    /**
     * Toggles the bookmark of the session at position, shown by row.
     */
    public void toggleBookmark(final SessionRowHolder row, final int position) {
        // The session is fetched again by position, so the list must still hold it at that
        // position when a retry arrives.
        BookmarkManager.getInstance().toggleBookmark(activity, getItem(position), PreferencesStore.getInstance().getSelectedEvent(),
                new BookmarkManager.BookmarkCallback() {
                    @Override
                    public void onBookmarkStateChanged(boolean bookmarked) {
                        // The row shows the new state before the listener hears of it.
                        row.showBookmark(bookmarked);
                        actionListener.onBookmarkToggled(bookmarked);
                    }

                    @Override
                    public void onCalendarPermissionRequired(Session session) {
                        // The session passed to the callback goes unused; the retry relies on the
                        // saved row and position.
                        calendarPermissionListener.onCalendarPermissionRequired(row, position);
                    }
                });
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Session getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only new rows are inflated and given a holder; recycled rows keep theirs in the tag.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.row_session, parent, false);
            row.setTag(new SessionRowHolder(row));
        }
        final SessionRowHolder holder = (SessionRowHolder) row.getTag();
        final Session session = getItem(position);
        holder.bind(session, showSpeakers);
        // Handlers are set again on every bind because a recycled row may last have shown another
        // position.
        row.setOnClickListener(v -> actionListener.onSessionClick(session, position));
        holder.getBookmarkView().setOnClickListener(v -> toggleBookmark(holder, position));
        return row;
    }
}
