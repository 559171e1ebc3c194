/*
 * A day's end time and its sessions. Sessions come back as one lazily made list that callers may
 * add to, and parceling carries the end date as text plus the session list.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day of the event's schedule and its sessions. endDate is ISO-8601.
 */
public class ScheduleDay extends BaseParcelableDataModel {

    private String endDate;
    private ArrayList<Session> sessions;

    public ScheduleDay() {
    }

    public Calendar getEndDateCalendar() {
        // Parses the end date with Joda on every call and converts it to a Calendar in the default
        // locale. Text Joda cannot read makes DateTime.parse throw.
        return DateTime.parse(getStringProperty(endDate)).toCalendar(Locale.getDefault());
    }

    public ArrayList<Session> getSessions() {
        // The list is made and stored on first call, so later calls return the same list and
        // callers' changes are kept.
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
        return sessions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(endDate);
        dest.writeTypedList(sessions);
    }

    protected ScheduleDay(Parcel in) {
        super(in);
        endDate = in.readString();
        // A list parceled as null comes back null here, which getSessions then replaces with an
        // empty list.
        sessions = in.createTypedArrayList(Session.CREATOR);
    }

    public static final Parcelable.Creator<ScheduleDay> CREATOR = new Parcelable.Creator<ScheduleDay>() {
        public ScheduleDay createFromParcel(Parcel source) {
            return new ScheduleDay(source);
        }

        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };
}
