/*
 * Turns a map from group name to sessions into pages, one SessionListFragment per entry, each
 * titled by its key. Names and groups are copied from the map's key and value views, which iterate
 * in the same order, so index i in both lists belongs to the same entry.
 */
package com.dorderix.app.adapters.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorderix.app.fragments.schedule.SessionListFragment;
import com.dorderix.app.models.api.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per group of a day's sessions (a room, or all of them), each a SessionListFragment;
 * the tab title is the group's name.
 */
public class ScheduleRoomsPagerAdapter extends PageKeepingPagerAdapter {

    private final List<String> names;
    private final List<ArrayList<Session>> groups;

    public ScheduleRoomsPagerAdapter(FragmentManager fragmentManager, Map<String, ArrayList<Session>> sessionsByRoom) {
        super(fragmentManager);
        // Page order follows the map's iteration order, for example insertion order for a
        // LinkedHashMap.
        names = new ArrayList<>(sessionsByRoom.keySet());
        groups = new ArrayList<>(sessionsByRoom.values());
    }

    @Override
    protected Fragment createPage(int position) {
        // The group's session list is handed to the page as it is held here.
        return SessionListFragment.newInstance(groups.get(position));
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
