/*
 * Read-only forum post with author, text and date. Equality and hash use only id, which has no
 * getter, so copies of one post fetched twice compare equal.
 */
package com.dorderix.app.models.api.forums;

import com.dorderix.app.models.api.Attendee;

/**
 * A message posted in a forum. date is ISO-8601. Two messages are equal when their ids are.
 */
public class ForumMessage {

    private String id;
    private Attendee attendee;
    private String message;
    private String date;

    /**
     * The attendee who posted the message.
     */
    public Attendee getAttendee() {
        return attendee;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ForumMessage)) {
            return false;
        }
        ForumMessage that = (ForumMessage) o;
        // Null ids count as equal to each other, and hashCode gives them 0 to match.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
