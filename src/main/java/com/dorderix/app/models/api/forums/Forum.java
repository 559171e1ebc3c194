/*
 * Read-only forum record with the signed-in attendee's standing in it. equals and hashCode use
 * only id, so a refreshed copy with new counts or flags still counts as the same forum in lists
 * and sets.
 */
package com.dorderix.app.models.api.forums;

/**
 * A discussion forum of the event. Two forums are equal when their ids are.
 */
public class Forum {

    private String id;
    private String name;
    private ForumType type;
    private boolean participant;
    private boolean requestee;
    private int participantsCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * OPEN when the server gives no type.
     */
    public ForumType getType() {
        return type == null ? ForumType.OPEN : type;
    }

    /**
     * True when the signed-in attendee takes part in the forum.
     */
    public boolean isParticipant() {
        return participant;
    }

    /**
     * True when the signed-in attendee has asked for access and waits for it.
     */
    public boolean isRequestee() {
        return requestee;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Forum)) {
            return false;
        }
        Forum forum = (Forum) o;
        // Two forums with null ids are equal to each other; instanceof lets subclasses compare
        // equal too.
        return id != null ? id.equals(forum.id) : forum.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, which treats null ids as equal.
        return id != null ? id.hashCode() : 0;
    }
}
