/*
 * Carries no fields of its own: everything it holds is written and read by
 * BaseParcelableDataModel, and CREATOR rebuilds it from a parcel through the protected
 * constructor.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * A place of the event shown on its map. The app passes places on to the map screen as they are.
 */
public class EventPlace extends BaseParcelableDataModel {

    public EventPlace() {
    }

    /**
     * Reads back exactly what the base class wrote, and nothing more.
     */
    protected EventPlace(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EventPlace> CREATOR = new Parcelable.Creator<EventPlace>() {
        public EventPlace createFromParcel(Parcel source) {
            return new EventPlace(source);
        }

        public EventPlace[] newArray(int size) {
            return new EventPlace[size];
        }
    };
}
