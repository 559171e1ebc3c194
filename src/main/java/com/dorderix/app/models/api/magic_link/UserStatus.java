/*
 * Wraps the integer status the server gives for an email and carries it through a Parcel;
 * parseUserStatus turns it into text, and any value outside 0 to 3, such as 7, becomes "unknown
 * (7)".
 */
package com.dorderix.app.models.api.magic_link;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * Where an email stands with the server: 0 not registered, 1 registered but not activated, 2 and 3
 * confirmed.
 */
public class UserStatus extends BaseParcelableDataModel {

    private final int userStatus;

    public UserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    /**
     * The status as readable text, for logs.
     */
    public String parseUserStatus() {
        switch (userStatus) {
            case 0:
                return "not registered";
            case 1:
                return "not activated";
            case 2:
            case 3:
                return "confirmed";
            default:
                return "unknown (" + userStatus + ")";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first and is read first in the Parcel constructor; both sides
        // must keep this order, or the int is read from the wrong place.
        super.writeToParcel(dest, flags);
        dest.writeInt(userStatus);
    }

    protected UserStatus(Parcel in) {
        super(in);
        userStatus = in.readInt();
    }

    /**
     * Lets Android rebuild the object from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<UserStatus> CREATOR = new Parcelable.Creator<UserStatus>() {
        public UserStatus createFromParcel(Parcel source) {
            return new UserStatus(source);
        }

        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };
}
