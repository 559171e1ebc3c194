package com.dorderix.app.adapters.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dorderix.app.fragments.schedule.ScheduleRoomsFragment;
import com.dorderix.app.models.api.ScheduleDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One page per day of the schedule, each a ScheduleRoomsFragment with that day's sessions. The
 * tab title is the day's name ("Monday") or its date ("12 May"). getItem hands back the page
 * already made for a position, so the schedule can pass it results and visibility changes.
 */
public class ScheduleDaysPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<>();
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
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("schedule_organized_by_rooms", organizedByRooms);
            arguments.putParcelable("schedule", days.get(position));
            page = new ScheduleRoomsFragment();
            page.setArguments(arguments);
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pattern = showDayName ? "EEEE" : "d MMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(days.get(position).getEndDateCalendar().getTime());
    }
}
