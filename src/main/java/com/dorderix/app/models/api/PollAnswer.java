/*
 * One choice in a poll, identified by id with its shown text. It is parceled after the base data
 * as id then text, and the parcel constructor reads them back in the same order.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * One answer of a poll.
 */
public class PollAnswer extends BaseParcelableDataModel {

    private String id;
    private String text;

    public PollAnswer() {
    }

    public String getId() {
        return getStringProperty(id);
    }

    public String getText() {
        return getStringProperty(text);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(text);
    }

    /**
     * Fields must be read in the order writeToParcel wrote them, or text and id would swap.
     */
    protected PollAnswer(Parcel in) {
        super(in);
        id = in.readString();
        text = in.readString();
    }

    public static final Parcelable.Creator<PollAnswer> CREATOR = new Parcelable.Creator<PollAnswer>() {
        public PollAnswer createFromParcel(Parcel source) {
            return new PollAnswer(source);
        }

        public PollAnswer[] newArray(int size) {
            return new PollAnswer[size];
        }
    };
}
