/*
 * Parcelable event model that keeps raw server values and converts them on read: text through
 * getStringProperty, lists through getCollectionProperty, the colour through parseColor, and
 * permissions into canEnter and hasCheckInFeature. Identity rests on id alone, so equals and
 * hashCode let events from different responses match. writeToParcel and the parcel constructor
 * must list every field in the same order, or fields shift on read.
 */
package com.dorderix.app.models.api;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.enums.EventPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * An event with its look, schedule, speakers, places, information files and beacons. Text getters
 * never return null; dates are ISO-8601 strings. Two events are equal when their ids are.
 */
public class Event extends BaseParcelableDataModel {

    private String id;
    private String title;
    private String subTitle;
    private String localTitle;
    private String localSubTitle;
    private String description;
    private String endMessage;
    private String listLogoImage;
    private String logoImage;
    private String backgroundImage;
    private String coverImage;
    private String androidAppUrl;
    private String mainColor;
    private String startDate;
    private String endDate;
    /**
     * These four flags travel in the parcel as one boolean array, in this declaration order.
     */
    private boolean eventPublic;
    private boolean belongsToSameAppGroup;
    private boolean scheduleOrganizedByRooms;
    private boolean showDayNameOnSchedule;
    /**
     * A list of enum values; the two permission checks below each look for one member.
     */
    private List<EventPermission> permissions;
    private List<Speaker> speakers;
    private List<Room> rooms;
    private List<ScheduleDay> scheduleDay;
    private List<EventPlace> places;
    private List<TreeFile> info;
    private List<Beacon> beacons;

    public Event() {
    }

    public String getId() {
        return getStringProperty(id);
    }

    public String getTitle() {
        return getStringProperty(title);
    }

    public String getSubTitle() {
        return getStringProperty(subTitle);
    }

    public String getLocalTitle() {
        return getStringProperty(localTitle);
    }

    public String getLocalSubTitle() {
        return getStringProperty(localSubTitle);
    }

    public String getDescription() {
        return getStringProperty(description);
    }

    public String getEndMessage() {
        return getStringProperty(endMessage);
    }

    public String getListLogoImage() {
        return getStringProperty(listLogoImage);
    }

    public String getLogoImage() {
        return getStringProperty(logoImage);
    }

    public String getBackgroundImage() {
        return getStringProperty(backgroundImage);
    }

    public String getCoverImage() {
        return getStringProperty(coverImage);
    }

    /**
     * Address of the event's own app, for events that are not shown in this one.
     */
    public String getAndroidAppUrl() {
        return getStringProperty(androidAppUrl);
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    /**
     * The colour sent as "#RRGGBB" or "#AARRGGBB"; 0 when missing or unreadable, which marks the
     * event as not usable.
     */
    public Integer getMainColor() {
        // Boxes the int from parseColor, so the result is never null.
        return parseColor(mainColor);
    }

    public String getStartDate() {
        return getStringProperty(startDate);
    }

    public String getEndDate() {
        return getStringProperty(endDate);
    }

    public boolean isEventPublic() {
        return eventPublic;
    }

    public boolean belongsToSameAppGroup() {
        return belongsToSameAppGroup;
    }

    public boolean isScheduleOrganizedByRooms() {
        return scheduleOrganizedByRooms;
    }

    public boolean showDayNameOnSchedule() {
        return showDayNameOnSchedule;
    }

    /**
     * True when the attendee may enter the event without an event code.
     */
    public boolean canEnter() {
        // ENTER must be among the listed permissions; their order does not matter.
        return getCollectionProperty(permissions).contains(EventPermission.ENTER);
    }

    public boolean hasCheckInFeature() {
        return getCollectionProperty(permissions).contains(EventPermission.CHECK_IN);
    }

    public boolean hasBeacons() {
        return !getBeacons().isEmpty();
    }

    public List<Beacon> getBeacons() {
        return getCollectionProperty(beacons);
    }

    public List<Speaker> getSpeakers() {
        return getCollectionProperty(speakers);
    }

    public List<Room> getRooms() {
        return getCollectionProperty(rooms);
    }

    public List<ScheduleDay> getScheduleDay() {
        return getCollectionProperty(scheduleDay);
    }

    public List<EventPlace> getPlaces() {
        return getCollectionProperty(places);
    }

    public List<TreeFile> getInfo() {
        return getCollectionProperty(info);
    }

    /**
     * Reads "#RRGGBB" or "#AARRGGBB"; gives 0 for null, empty or unreadable text.
     */
    static int parseColor(String color) {
        try {
            // "#FF0000" gives 0xFFFF0000, because the six-digit form gets full alpha; "#80FF0000"
            // keeps alpha 0x80. Fully transparent black, "#00000000", also gives 0 and so reads
            // like a missing colour.
            return color == null || color.isEmpty() ? 0 : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is a quick yes before any cast.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it lets subclasses of Event compare equal by id.
        if (!(o instanceof Event)) {
            return false;
        }
        Event event = (Event) o;
        // Two events without ids are equal to each other.
        return id != null ? id.equals(event.id) : event.id == null;
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, with 0 for no id, so equal events hash alike in sets and
        // maps.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class fields come first, matching super(in); each later write pairs with the read
        // at the same position in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(localTitle);
        dest.writeString(localSubTitle);
        dest.writeString(description);
        dest.writeString(endMessage);
        dest.writeString(listLogoImage);
        dest.writeString(logoImage);
        dest.writeString(backgroundImage);
        dest.writeString(coverImage);
        dest.writeString(androidAppUrl);
        dest.writeString(mainColor);
        dest.writeString(startDate);
        dest.writeString(endDate);
        // Packed as one array of four; the reader takes the flags back by index 0 to 3, so the
        // order here and there must agree.
        dest.writeBooleanArray(new boolean[]{eventPublic, belongsToSameAppGroup, scheduleOrganizedByRooms, showDayNameOnSchedule});
        // writeList writes each enum value generically; the reader needs EventPermission's class
        // loader to rebuild them.
        dest.writeList(permissions);
        // Typed lists write only the elements' contents, so the reader must name each element
        // type's CREATOR; a null list reads back as null.
        dest.writeTypedList(speakers);
        dest.writeTypedList(rooms);
        dest.writeTypedList(scheduleDay);
        dest.writeTypedList(places);
        dest.writeTypedList(info);
        dest.writeTypedList(beacons);
    }

    protected Event(Parcel in) {
        super(in);
        id = in.readString();
        title = in.readString();
        subTitle = in.readString();
        localTitle = in.readString();
        localSubTitle = in.readString();
        description = in.readString();
        endMessage = in.readString();
        listLogoImage = in.readString();
        logoImage = in.readString();
        backgroundImage = in.readString();
        coverImage = in.readString();
        androidAppUrl = in.readString();
        mainColor = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        boolean[] flags = in.createBooleanArray();
        eventPublic = flags[0];
        belongsToSameAppGroup = flags[1];
        scheduleOrganizedByRooms = flags[2];
        showDayNameOnSchedule = flags[3];
        // A fresh list is made here for readList to fill, so permissions is never null after
        // reading.
        permissions = new ArrayList<>();
        in.readList(permissions, EventPermission.class.getClassLoader());
        speakers = in.createTypedArrayList(Speaker.CREATOR);
        rooms = in.createTypedArrayList(Room.CREATOR);
        scheduleDay = in.createTypedArrayList(ScheduleDay.CREATOR);
        places = in.createTypedArrayList(EventPlace.CREATOR);
        info = in.createTypedArrayList(TreeFile.CREATOR);
        beacons = in.createTypedArrayList(Beacon.CREATOR);
    }

    /**
     * The static CREATOR that Parcelable needs to rebuild events from a parcel and to make event
     * arrays.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
