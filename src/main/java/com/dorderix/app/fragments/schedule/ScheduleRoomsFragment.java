/*
 * Shows one schedule day's sessions as pager pages, one page per group of sessions. initPresenter
 * reads the grouping flag and the ScheduleDay from the arguments, and onViewInitialized then
 * builds the groups, the adapter and a tab strip. Each tab's background takes the room color of
 * the first session in its group. selectedRoomIndex holds a pending page choice that comes from
 * saved state or from the current page after an activity result; selectPendingRoom applies it when
 * the fragment is shown or a result returns. Permission and activity results are forwarded to the
 * fragment of the current page.
 */
package com.dorderix.app.fragments.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.blissapplications.android.log.Logger;
import com.crash.report.CrashReportHelper;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.schedule.ScheduleRoomsPagerAdapter;
import com.dorderix.app.fragments.base.BaseFragment;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.data.SessionDataManager;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used to show the rooms schedules.
 */
public class ScheduleRoomsFragment extends BaseFragment {

    @BindView(R.id.emb_view_pager)
    ViewPagerPlus mRoomsViewPager;

    @BindView(R.id.emb_tabs)
    SlidingTabLayout sTabs;

    private ScheduleRoomsPagerAdapter adapter;

    //Call arguments
    private boolean organizedByRooms;
    private ScheduleDay scheduleDay;

    /**
     * The map is insertion-ordered, so the tab order, the adapter pages and getSessionsAt
     * positions all match.
     */
    private Map<String, ArrayList<Session>> sessionsByRoom;

    /**
     * The Java default is 0 rather than -1, so before any restore a pending move to page 0 is
     * applied.
     */
    private int selectedRoomIndex;

    @Override
    public String getScreenName() {
        return "Sessions";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_sessions;
    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRoomsViewPager != null) {
            try {
                // Any exception from the page lookup or from the forwarded call is logged and
                // reported instead of being thrown.
                adapter.getItem(mRoomsViewPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception ex) {
                Logger.error(AppConstants.errorLogTag, ex.getMessage());
                CrashReportHelper.logException(ex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRoomsViewPager != null) {
            // The current page becomes the pending index, so the pager returns to it after the
            // result has been forwarded.
            selectedRoomIndex = mRoomsViewPager.getCurrentItem();
            if (adapter != null) {
                adapter.getItem(selectedRoomIndex).onActivityResult(requestCode, resultCode, data);
            }

            selectPendingRoom();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            selectPendingRoom();
        }
    }

    @Override
    public void initPresenter() {
        // The flag defaults to false, meaning sessions are grouped without rooms, when the
        // argument is absent.
        this.organizedByRooms = getArguments().getBoolean("schedule_organized_by_rooms", false);
        this.scheduleDay = getArguments().getParcelable("schedule");
    }

    @Override
    public void onViewInitialized(View view) {
        setupPager();
    }


    @Override
    protected void onSaveState(Bundle savedState) {
        if (mRoomsViewPager != null && adapter != null) {
            int index = mRoomsViewPager.getCurrentItem();
            boolean isIndexValid = index >= 0 && index <= adapter.getCount() - 1;
            if (isIndexValid) {
                savedState.putInt("schedule_room_index", index);
            }
        }

        super.onSaveState(savedState);
    }

    @Override
    protected void onRestoreViewState(Bundle savedState) {
        super.onRestoreViewState(savedState);

        selectedRoomIndex = savedState.getInt("schedule_room_index", -1);
        if (selectedRoomIndex != -1) {
            savedState.remove("schedule_room_index");
        }
    }

    private void setupPager() {

        // Generate the content to the pager adapter
        sessionsByRoom = groupSessions(organizedByRooms);

        // An empty grouping shows the empty icon, but the adapter and tabs are still set up with
        // no pages.
        if (sessionsByRoom.size() < 1) {
            getContentOverlay().showEmptyIcon(R.drawable.icn_empty_schedule);
        }

        adapter = new ScheduleRoomsPagerAdapter(getChildFragmentManager(), sessionsByRoom);
        mRoomsViewPager.setAdapter(adapter);
        mRoomsViewPager.setSwipeEnabled(true);
        mRoomsViewPager.setClipToPadding(false);
        // Keeps one page on each side of the current one alive.
        mRoomsViewPager.setOffscreenPageLimit(1);


        sTabs.setDistributeEvenly(true);
        sTabs.setTabTextViewTheme(R.style.emb_text_view_tab_inner);
        // One drawable is made per group, in the same order as the tabs.
        StateListDrawable[] backgroundDrawables = createTabDrawables(sessionsByRoom);

        sTabs.setCustomTabView(R.layout.view_tab, R.id.emb_text_view_tab, backgroundDrawables);
        sTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The indicator line is made invisible; the selected tab is shown by its colored
                // background instead.
                return Color.TRANSPARENT;
            }
        });

        sTabs.setViewPager(mRoomsViewPager);
        // Tabs are shown only in room mode; otherwise the groups can still be reached by swiping.
        sTabs.setVisibility(organizedByRooms ? View.VISIBLE : View.GONE);

        // The day's raw session list is checked separately from the grouped map.
        if (scheduleDay.getSessions().isEmpty()) {
            getContentOverlay().showEmptyIcon(R.drawable.icn_empty_schedule);
        }
    }

    /**
     * Returns the sessions of the day grouped for the pager tabs.
     *
     * @param isOrganizedByRooms - Whether the sessions are grouped by the event's rooms
     * @return {@link Map <String, ArrayList<Session>>} - The grouped sessions
     */
    private Map<String, ArrayList<Session>> groupSessions(boolean isOrganizedByRooms) {
        if (isOrganizedByRooms) {
            // Each result is copied into a LinkedHashMap, which keeps the iteration order of the
            // map that was returned.
            return new LinkedHashMap<>(SessionDataManager.groupSessionsByRoom(EventManager.getInstance().getCurrentEvent().getRooms(), scheduleDay.getSessions()));
        } else {
            return new LinkedHashMap<>(SessionDataManager.groupSessions(scheduleDay.getSessions()));
        }
    }


    private StateListDrawable[] createTabDrawables(Map<String, ArrayList<Session>> sessionsListMap) {
        StateListDrawable[] backgroundsDrawables = new StateListDrawable[sessionsListMap.size()];

        for (int i = 0; i < sessionsListMap.size(); i++) {
            try {
                // The color comes from the room of the group's first session; an empty group
                // throws here, and the catch leaves that slot null.
                int roomColor = getSessionsAt(i, sessionsListMap).get(0).getRoom().getColor();
                //Generate background depending on state pressed
                GradientDrawable normalState = new GradientDrawable();
                normalState.setColor(roomColor);
                normalState.setCornerRadius(DordeRix.getAppContext().getResources().getDimension(R.dimen.emb_small_rounded_corners));

                StateListDrawable background = new StateListDrawable();
                // The same rounded drawable serves the selected and pressed states; in any other
                // state the tab has no background from this list.
                background.addState(new int[]{android.R.attr.state_selected}, normalState);
                background.addState(new int[]{android.R.attr.state_pressed}, normalState);

                backgroundsDrawables[i] = background;

            } catch (IndexOutOfBoundsException exception) {
                Logger.error(AppConstants.appClassName, "IndexOutOfBoundsException at ScheduleRoomsFragment, createTabDrawables");
            }
        }

        return backgroundsDrawables;
    }


    /**
     * Walks the entries until it reaches the given position; a position past the end returns an
     * empty list, which makes get(0) in createTabDrawables throw.
     */
    private List<Session> getSessionsAt(int position, Map<String, ArrayList<Session>> sessionsListMap) {
        int index = 0;
        for (Map.Entry<String, ArrayList<Session>> pair : sessionsListMap.entrySet()) {
            if (index == position) {
                return pair.getValue();
            }
            index++;
        }

        return new ArrayList<>();
    }

    private void selectPendingRoom() {
        if (selectedRoomIndex != -1 && mRoomsViewPager != null && sTabs != null && adapter != null) {
            int index = 0;
            // A valid index is applied and then cleared to -1. An invalid one moves the pager to 0
            // but stays pending; for example, 5 with 3 rooms shows page 0 and keeps 5.
            boolean isIndexValid = selectedRoomIndex >= 0 && selectedRoomIndex <= adapter.getCount() - 1;
            if (isIndexValid) {
                index = selectedRoomIndex;
                selectedRoomIndex = -1;
            }

            mRoomsViewPager.setCurrentItem(index);
            sTabs.scrollToTab(index, 0);
        }
    }
}
