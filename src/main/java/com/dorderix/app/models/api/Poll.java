/*
 * Poll with its answers, parceled as id, then title, then the answer list, which is written with
 * writeTypedList and rebuilt with PollAnswer.CREATOR.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

import java.util.List;

/**
 * A poll attendees can vote in.
 */
public class Poll extends BaseParcelableDataModel {

    private String id;
    private String title;
    private List<PollAnswer> answers;

    public Poll() {
    }

    public String getId() {
        return getStringProperty(id);
    }

    public String getTitle() {
        return getStringProperty(title);
    }

    /**
     * Goes through the base class's collection helper rather than returning the field directly.
     */
    public List<PollAnswer> getAnswers() {
        return getCollectionProperty(answers);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(title);
        // writeTypedList marks a null list in the parcel, and createTypedArrayList reads that mark
        // back as null, so a poll without answers stays without them after parceling.
        dest.writeTypedList(answers);
    }

    protected Poll(Parcel in) {
        super(in);
        id = in.readString();
        title = in.readString();
        // The creator passed must be PollAnswer's, matching the element type written above.
        answers = in.createTypedArrayList(PollAnswer.CREATOR);
    }

    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        public Poll createFromParcel(Parcel source) {
            return new Poll(source);
        }

        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
