/*
 * Base record for people, whose seven fields subclasses copy or parcel through the protected
 * constructors before adding their own. writeToParcel writes the base class's data, then the seven
 * strings. Person(Parcel) reads them in that same order, and every subclass relies on that before
 * reading its own fields.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

/**
 * Someone shown in the app: an attendee, a speaker or the author of a post. Text getters never
 * return null.
 */
public class Person extends BaseParcelableDataModel {

    /**
     * Protected so subclasses can read them directly; the getters, not the fields, give the
     * never-null values.
     */
    protected String id;
    protected String name;
    protected String job;
    protected String company;
    protected String website;
    protected String summary;
    protected String photoUrl;

    public Person() {
    }

    /**
     * Copies the fields every person has.
     */
    protected Person(Person person) {
        // Only references are copied. Strings can't change, so the copy and the source never
        // affect each other through these fields.
        id = person.id;
        name = person.name;
        job = person.job;
        company = person.company;
        website = person.website;
        summary = person.summary;
        photoUrl = person.photoUrl;
    }

    public String getId() {
        return getStringProperty(id);
    }

    public String getName() {
        return getStringProperty(name);
    }

    public String getJob() {
        return getStringProperty(job);
    }

    public String getCompany() {
        return getStringProperty(company);
    }

    public String getWebsite() {
        return getStringProperty(website);
    }

    public String getSummary() {
        return getStringProperty(summary);
    }

    public String getPhotoUrl() {
        return getStringProperty(photoUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's data comes first. A subclass calls this and then appends its own
        // fields, so the order here fixes the layout all of them read.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(job);
        dest.writeString(company);
        dest.writeString(website);
        dest.writeString(summary);
        dest.writeString(photoUrl);
    }

    protected Person(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        job = in.readString();
        company = in.readString();
        website = in.readString();
        summary = in.readString();
        photoUrl = in.readString();
    }

    /**
     * This creator only ever builds a plain Person; a subclass needs its own CREATOR to come back
     * as itself.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
