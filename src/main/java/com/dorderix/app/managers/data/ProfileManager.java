/*
 * Holds one process-wide attendee reference behind a lazily built singleton; it is null until
 * setAttendee is first called, and the same object is kept, not a copy.
 */
package com.dorderix.app.managers.data;

import com.dorderix.app.models.api.Attendee;

/**
 * Holds the signed-in attendee's profile as last read from or written to the server.
 */
public class ProfileManager {

    private Attendee attendee;

    public static ProfileManager getInstance() {
        return SingletonHolder.instance;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    public void setAttendee(Attendee attendee) {
        this.attendee = attendee;
    }

    private static class SingletonHolder {
        private static final ProfileManager instance = new ProfileManager();
    }
}
