/*
 * Base for parcelable models, with helpers that turn null strings and lists into empty ones.
 */
package com.dorderix.app.models._base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BaseParcelableDataModel implements Parcelable {

    protected String getStringProperty(String value) {
        return value == null ? "" : value;
    }

    protected <T> List<T> getCollectionProperty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }


    public BaseParcelableDataModel() {
    }

    /**
     * Reads and writes no fields, so any state a subclass keeps is parcelled only if that subclass
     * writes and reads it.
     */
    protected BaseParcelableDataModel(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
