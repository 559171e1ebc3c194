/*
 * Holds one message as received. Text getters go through getStringProperty, and two flags change
 * on the device: read through setIsRead and expanded through setExpandedState. Parceling writes
 * the base data, then the five strings, then both flags. The parcel constructor reads them back in
 * that same order, so the two lists must change together.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * A private message between two attendees. messageDate is ISO-8601. Whether its row is expanded
 * is kept on the device only.
 */
public class Message extends BaseParcelableDataModel {

    private String messageId;
    private String message;
    private String senderId;
    private String receiverId;
    private String messageDate;
    private boolean read;
    /**
     * transient keeps expanded out of Gson and Java serialization, yet writeToParcel still writes
     * it, so a parceled copy keeps the row's expanded state.
     */
    private transient boolean expanded;

    public Message() {
    }

    /**
     * The message's token, used to mark it read or delete it.
     */
    public String getMessageId() {
        return getStringProperty(messageId);
    }

    public String getMessage() {
        return getStringProperty(message);
    }

    public String getSenderId() {
        return getStringProperty(senderId);
    }

    public String getReceiverId() {
        return getStringProperty(receiverId);
    }

    public String getMessageDate() {
        return getStringProperty(messageDate);
    }

    public boolean isRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedState(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(messageId);
        dest.writeString(message);
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(messageDate);
        // Both flags go in one two-element array: index 0 is read, index 1 is expanded.
        dest.writeBooleanArray(new boolean[]{read, expanded});
    }

    protected Message(Parcel in) {
        super(in);
        messageId = in.readString();
        message = in.readString();
        senderId = in.readString();
        receiverId = in.readString();
        messageDate = in.readString();
        // Must stay after the five strings. The array's length comes from the parcel, so flags
        // holds the two entries writeToParcel put there.
        boolean[] flags = in.createBooleanArray();
        read = flags[0];
        expanded = flags[1];
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
