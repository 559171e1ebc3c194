/*
 * Pages a list of schedule days, building for each day a ScheduleRoomsFragment whose arguments
 * carry the day and the rooms flag. The days are copied on construction and in updateDays, so
 * later edits to the caller's list do not reach the pager. updateDays clears the page cache, and
 * because getItemPosition always answers POSITION_NONE, the pager then destroys and rebuilds every
 * page.
 */
package com.dorderix.app.adapters.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorderix.app.fragments.schedule.ScheduleRoomsFragment;
import com.dorderix.app.models.api.ScheduleDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One page per day of the schedule, each a ScheduleRoomsFragment with that day's sessions. The
 * tab title is the day's name ("Monday") or its date ("12 May").
 */
public class ScheduleDaysPagerAdapter extends PageKeepingPagerAdapter {

    private List<ScheduleDay> days;
    private boolean organizedByRooms;
    private boolean showDayName;

    public ScheduleDaysPagerAdapter(FragmentManager fragmentManager, List<ScheduleDay> days, boolean organizedByRooms, boolean showDayName) {
        super(fragmentManager);
        this.days = new ArrayList<>(days);
        this.organizedByRooms = organizedByRooms;
        this.showDayName = showDayName;
    }

    /**
     * Replaces the days; every page is made again.
     */
    public void updateDays(List<ScheduleDay> days, boolean organizedByRooms, boolean showDayName) {
        this.days = new ArrayList<>(days);
        this.organizedByRooms = organizedByRooms;
        this.showDayName = showDayName;
        // Cleared before notifying, so getItem cannot return a page built from the old days.
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    protected Fragment createPage(int position) {
        Bundle arguments = new Bundle();
        // Passed as arguments, which the framework keeps when the fragment is recreated.
        arguments.putBoolean("schedule_organized_by_rooms", organizedByRooms);
        arguments.putParcelable("schedule", days.get(position));
        Fragment page = new ScheduleRoomsFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each notifyDataSetChanged, so even unchanged days are
        // rebuilt.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the day's end date; "EEEE" gives a title like "Monday" and "d MMM" gives one like
        // "12 May", in the device locale.
        String pattern = showDayName ? "EEEE" : "d MMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(days.get(position).getEndDateCalendar().getTime());
    }
}
