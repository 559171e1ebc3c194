/*
 * Plain holder with no parceling. lastMessage, hasUnreadMessages and unreadMessages have setters
 * so a thread can be updated in place, while attendee only has a getter.
 */
package com.dorderix.app.models.api;

/**
 * A conversation with another attendee, summed up by its last message and unread count.
 */
public class MessageThread {

    private Attendee attendee;
    private Message lastMessage;
    /**
     * Set apart from unreadMessages, so nothing here keeps the flag and the count in step; callers
     * must update both.
     */
    private boolean hasUnreadMessages;
    private int unreadMessages;

    /**
     * The other attendee of the conversation.
     */
    public Attendee getAttendee() {
        return attendee;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }
}
