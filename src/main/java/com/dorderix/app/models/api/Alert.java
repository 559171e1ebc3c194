/*
 * Parcelable model of one alert, with two text fields read through the base class's
 * getStringProperty.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * A notice the event sends to attendees. creationDate is ISO-8601.
 */
public class Alert extends BaseParcelableDataModel {

    private String message;
    private String creationDate;

    public Alert() {
    }

    public String getMessage() {
        return getStringProperty(message);
    }

    public String getCreationDate() {
        return getStringProperty(creationDate);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's fields go first, matching super(in) in the reading constructor; the two
        // strings must then be read back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(message);
        dest.writeString(creationDate);
    }

    protected Alert(Parcel in) {
        super(in);
        message = in.readString();
        creationDate = in.readString();
    }

    /**
     * The static CREATOR that Parcelable requires, used to build Alerts and Alert arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
