/*
 * Parcelable attendee model that extends Person with contact, sign-in and unread-count fields; it
 * can be built empty, from a parcel or from a Person, and it adds setters only for email and name.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event attendee, the signed-in user included. Text getters never return null.
 */
public class Attendee extends Person {

    private String email;
    private String headline;
    private String authToken;
    private String checkInCode;
    /**
     * Plain ints, so they read 0 when never set.
     */
    private int unreadNotificationsCount;
    private int unreadMessagesCount;

    public Attendee() {
    }

    /**
     * An attendee holding only what the given person has, such as a post's author.
     */
    public Attendee(Person person) {
        // Only Person's fields are taken; the Attendee fields stay unset, so both counts are 0.
        super(person);
    }

    public String getEmail() {
        return getStringProperty(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        // Writes the name field inherited from Person.
        this.name = name;
    }

    public String getHeadline() {
        return getStringProperty(headline);
    }

    /**
     * The token a magic-link exchange hands out, used as the password of later sign-ins.
     */
    public String getAuthToken() {
        return getStringProperty(authToken);
    }

    public String getCheckInCode() {
        return getStringProperty(checkInCode);
    }

    public int getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Person's part is written first; the four strings and two ints after it must be read back
        // in exactly this order, as the parcel constructor does.
        super.writeToParcel(dest, flags);
        dest.writeString(email);
        dest.writeString(headline);
        dest.writeString(authToken);
        dest.writeString(checkInCode);
        dest.writeInt(unreadNotificationsCount);
        dest.writeInt(unreadMessagesCount);
    }

    protected Attendee(Parcel in) {
        super(in);
        email = in.readString();
        headline = in.readString();
        authToken = in.readString();
        checkInCode = in.readString();
        unreadNotificationsCount = in.readInt();
        unreadMessagesCount = in.readInt();
    }

    /**
     * The static CREATOR that Parcelable requires; it also makes attendee arrays.
     */
    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
