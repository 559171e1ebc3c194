/*
 * Session of the schedule with its room and speakers; bookmarked is the only field with a setter.
 * Sorting uses compareTo, which parses the start times. Parceling writes the base data, strings,
 * room, speakers and bookmark flag in one order, which the parcel constructor repeats.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

import org.joda.time.DateTime;

import java.util.List;

/**
 * A session of the event's schedule. Sessions sort by start time; startTime is ISO-8601.
 */
public class Session extends BaseParcelableDataModel implements Comparable<Session> {

    private String id;
    private String name;
    private String startTime;
    private Room room;
    private List<Speaker> speakers;
    /**
     * The only mutable field; setBookmarked changes it on this object alone.
     */
    private boolean bookmarked;

    public Session() {
    }

    public String getId() {
        return getStringProperty(id);
    }

    public String getName() {
        return getStringProperty(name);
    }

    public String getStartTime() {
        return getStringProperty(startTime);
    }

    public Room getRoom() {
        return room;
    }

    public List<Speaker> getSpeakers() {
        return getCollectionProperty(speakers);
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public int compareTo(Session another) {
        // Parses both start times with Joda on every comparison and orders by instant, so times
        // given in different offsets still compare correctly. Text that can't be parsed makes the
        // call throw.
        return DateTime.parse(getStartTime()).compareTo(DateTime.parse(another.getStartTime()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(startTime);
        // writeParcelable records the room's class along with its data, and readParcelable needs a
        // class loader that can find Room to rebuild it. A null room round-trips as null.
        dest.writeParcelable(room, flags);
        dest.writeTypedList(speakers);
        // Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(bookmarked ? (byte) 1 : (byte) 0);
    }

    protected Session(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        startTime = in.readString();
        room = in.readParcelable(Room.class.getClassLoader());
        speakers = in.createTypedArrayList(Speaker.CREATOR);
        bookmarked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
