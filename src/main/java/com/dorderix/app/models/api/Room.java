/*
 * Room name and colour. The colour stays as the server's string and is turned into an int only by
 * getColor, on every call, so parceling carries the raw text.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * A room sessions take place in, with the colour that marks it in the schedule.
 */
public class Room extends BaseParcelableDataModel {

    private String name;
    /**
     * Kept as text, so a missing or unreadable value still parcels unchanged.
     */
    private String color;

    public Room() {
    }

    public String getName() {
        return getStringProperty(name);
    }

    /**
     * The colour sent as "#RRGGBB" or "#AARRGGBB"; 0 when missing or unreadable.
     */
    public int getColor() {
        return Event.parseColor(color);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(color);
    }

    /**
     * Reads name then colour, the order writeToParcel wrote them in.
     */
    protected Room(Parcel in) {
        super(in);
        name = in.readString();
        color = in.readString();
    }

    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
