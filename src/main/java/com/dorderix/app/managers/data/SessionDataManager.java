/*
 * Static helpers that pick today's sessions from an event's schedule and shape them into ordered
 * maps from group title to sessions, either one group per room or a single untitled group.
 */
package com.dorderix.app.managers.data;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Room;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks and groups an event's sessions for the home and schedule screens.
 */
public class SessionDataManager {

    private SessionDataManager() {
    }

    /**
     * Today's sessions of the event; empty when the schedule has no day for today.
     */
    public static ArrayList<Session> getSessions(Event event) {
        Calendar today = Calendar.getInstance();
        if (event.getScheduleDay() != null) {
            for (ScheduleDay day : event.getScheduleDay()) {
                // A day matches when its end date has today's year and day of year in the device's
                // time zone; the first match wins.
                Calendar end = day.getEndDateCalendar();
                if (end.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && end.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    // The copy lets the caller change the list without touching the event.
                    return new ArrayList<>(day.getSessions());
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * The sessions under the name of each room, in the event's room order.
     */
    public static Map<String, ArrayList<Session>> groupSessionsByRoom(List<Room> rooms, ArrayList<Session> sessions) {
        // LinkedHashMap keeps the rooms in the given order; every room gets a key, even with no
        // sessions.
        Map<String, ArrayList<Session>> groups = new LinkedHashMap<>();
        for (Room room : rooms) {
            ArrayList<Session> roomSessions = new ArrayList<>();
            for (Session session : sessions) {
                // Sessions with no room, or with a room not in rooms, land in no group: rooms A
                // and B with s1 in A, s2 roomless and s3 in B give A=[s1], B=[s3].
                if (session.getRoom() != null && room.getName().equals(session.getRoom().getName())) {
                    roomSessions.add(session);
                }
            }
            groups.put(room.getName(), roomSessions);
        }
        return groups;
    }

    /**
     * All the sessions as one untitled group, or no group when there are none.
     */
    public static Map<String, ArrayList<Session>> groupSessions(ArrayList<Session> sessions) {
        Map<String, ArrayList<Session>> groups = new LinkedHashMap<>();
        if (!sessions.isEmpty()) {
            groups.put("", sessions);
        }
        return groups;
    }
}
