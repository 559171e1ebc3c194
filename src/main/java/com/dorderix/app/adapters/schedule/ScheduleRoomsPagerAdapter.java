package com.dorderix.app.adapters.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dorderix.app.fragments.schedule.SessionListFragment;
import com.dorderix.app.models.api.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per group of a day's sessions (a room, or all of them), each a SessionListFragment;
 * the tab title is the group's name. getItem hands back the page already made for a position, so
 * the day can pass it results.
 */
public class ScheduleRoomsPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<>();
    private final List<String> names;
    private final List<ArrayList<Session>> groups;

    public ScheduleRoomsPagerAdapter(FragmentManager fragmentManager, Map<String, ArrayList<Session>> sessionsByRoom) {
        super(fragmentManager);
        names = new ArrayList<>(sessionsByRoom.keySet());
        groups = new ArrayList<>(sessionsByRoom.values());
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = SessionListFragment.newInstance(groups.get(position));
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
    public int getCount() {
        return groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }
}
