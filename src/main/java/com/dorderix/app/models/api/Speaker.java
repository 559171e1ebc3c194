/*
 * A Person with a CV link, sessions, files and a highlight flag. Speaker(Parcel) reads the Person
 * fields through super and then these four, in the order writeToParcel appended them.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A speaker of the event, with the sessions they give and their files.
 */
public class Speaker extends Person {

    private String cvFile;
    private List<Session> sessions;
    private List<TreeFile> files;
    private boolean highlighted;

    public Speaker() {
    }

    /**
     * URL of the speaker's CV, or "" when there is none.
     */
    public String getCvFile() {
        return getStringProperty(cvFile);
    }

    /**
     * Always the same list, so that sorting it in place lasts.
     */
    public List<Session> getSessions() {
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
        return sessions;
    }

    public List<TreeFile> getFiles() {
        return getCollectionProperty(files);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cvFile);
        // Each session is written in full, including its own speakers list, so sessions come back
        // after parceling as separate nested copies.
        dest.writeTypedList(sessions);
        dest.writeTypedList(files);
        dest.writeByte(highlighted ? (byte) 1 : (byte) 0);
    }

    protected Speaker(Parcel in) {
        super(in);
        cvFile = in.readString();
        // A null sessions list comes back null here; getSessions replaces it with an empty list on
        // first call.
        sessions = in.createTypedArrayList(Session.CREATOR);
        files = in.createTypedArrayList(TreeFile.CREATOR);
        // Read as a byte, true for any non-zero value, matching the 1 or 0 written.
        highlighted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };
}
