/*
 * Resolves the signed-in attendee from two sources, preferring ProfileManager's profile and
 * falling back to the attendee in CurrentEventManager. It also judges whether that attendee's
 * profile is complete.
 */
package com.dorderix.app.managers.data;

import com.dorderix.app.models.api.Attendee;

/**
 * Answers for the signed-in attendee: the profile last read from or saved to the server, or else
 * the attendee that came with the current event. The network side is
 * managers.messages.AttendeeManager.
 */
public class AttendeeManager {

    public static AttendeeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The signed-in attendee, or null when nobody is signed in to the current event.
     */
    public Attendee getCurrentAttendee() {
        Attendee profile = ProfileManager.getInstance().getAttendee();
        // The profile wins whenever it is set. Sign-in, logout and entering another event set it
        // to null, and the event's attendee is used until it is set again.
        return profile != null ? profile : CurrentEventManager.getInstance().getAttendee();
    }

    /**
     * A profile is complete when it has a name and a professional headline.
     */
    public boolean isProfileComplete() {
        Attendee attendee = getCurrentAttendee();
        // Blank means null or whitespace only, so a headline of " " leaves the profile incomplete.
        return attendee != null && !isBlank(attendee.getName()) && !isBlank(attendee.getHeadline());
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static class SingletonHolder {
        private static final AttendeeManager instance = new AttendeeManager();
    }
}
