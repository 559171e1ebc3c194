/*
 * Shows a list of sessions passed in through the arguments, with a SessionListAdapter that reports
 * taps, bookmark changes and the need for calendar permission. A tap opens the session's detail
 * for a result with code 2358. On return, the session at the reported index takes the new bookmark
 * flag and the list redraws. A bookmark that needs the calendar first stores its row and position,
 * asks for permission, and is finished in onRequestPermissionsResult.
 */
package com.dorderix.app.fragments.schedule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.lists.SessionListAdapter;
import com.dorderix.app.fragments.base.BaseFragment;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.views.widgets.session.SessionRowHolder;
import com.dorderix.vda.R;

import java.util.ArrayList;

/**
 * One page of a schedule day: the sessions of a room (or of the whole day) in a list. A session
 * opens its detail screen, whose bookmark state comes back here; bookmarking may first ask for the
 * calendar permission.
 */
public class SessionListFragment extends BaseFragment {

    /**
     * The list from the arguments. onActivityResult changes its items in place and then notifies
     * the adapter.
     */
    private ArrayList<Session> sessions;
    private ListView listView;
    private SessionListAdapter adapter;
    /**
     * The row and position waiting for a permission answer. selectedRow is null when nothing is
     * waiting, and the result handler checks for that.
     */
    private SessionRowHolder selectedRow;
    private int selectedPosition;

    public static SessionListFragment newInstance(ArrayList<Session> sessions) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("sessions", sessions);
        SessionListFragment fragment = new SessionListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    protected String getScreenName() {
        return "Session List";
    }

    @Override
    protected void initPresenter() {
        sessions = getArguments().getParcelableArrayList("sessions");
    }

    @Override
    protected void onViewReady(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.session_list_ListView);
    }

    @Override
    protected void onViewInitialized(View rootView) {
        adapter = new SessionListAdapter(getActivity(), sessions, true, new SessionListAdapter.OnSessionActionListener() {
            @Override
            public void onSessionClick(Session session, int position) {
                // The position travels with the request so the result can say which session
                // changed. 2358 must match the check in onActivityResult.
                SessionDetailActivity.startForResultFromFragment(SessionListFragment.this, session, position, 2358);
            }

            @Override
            public void onBookmarkToggled(boolean isBookmarked) {
                // Confirms the change with the bookmark icon and a message saying whether the
                // session was added or removed.
                getContentOverlay().show(R.drawable.icn_added_bookmarks, isBookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
            }
        }, new SessionListAdapter.OnCalendarPermissionListener() {
            @Override
            public void onCalendarPermissionRequired(SessionRowHolder row, int position) {
                selectedRow = row;
                selectedPosition = position;
                // Asked from the fragment, so the answer arrives in this fragment's
                // onRequestPermissionsResult, which only acts on request code 3.
                PermissionManager.getInstance().requestCalendarPermission(SessionListFragment.this);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only an OK result that flags a bookmark change. E.g. session_index 4 with
        // is_bookmarked true sets the fifth session's flag. A missing index (-1) or one past the
        // end is ignored.
        if (requestCode == 2358 && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("needs_to_update_bookmarks", false)) {
            int position = data.getIntExtra("session_index", -1);
            if (position >= 0 && position < sessions.size()) {
                sessions.get(position).setBookmarked(data.getBooleanExtra("is_bookmarked", false));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3 && selectedRow != null) {
            // Counts as granted only if there is at least one result and every result is granted.
            // An empty array, as when the request is cancelled, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                // Stores the consent in the calendar-access preference.
                PreferencesStore.getInstance().saveAccessGoogleCalendar(true);
            }
            // The bookmark goes on whatever the answer; the calendar is left out when refused.
            adapter.toggleBookmark(selectedRow, selectedPosition);
            // Cleared so that a later permission answer without a new request does nothing.
            selectedRow = null;
        }
    }
}
