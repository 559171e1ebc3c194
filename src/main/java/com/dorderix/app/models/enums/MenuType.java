/*
 * Wraps one Type value so it can travel in fragment arguments as a Parcel. It offers checks for
 * the three feed screens and looks up the title that the current event's menu, reached through
 * CurrentEventManager and MenuItem, gives to that screen.
 */
package com.dorderix.app.models.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.wrapper.EventWrapper;

/**
 * The screen a navigation menu entry opens. Passed to menu fragments in their arguments.
 */
public class MenuType implements Parcelable {

    /**
     * The screens a menu entry can open.
     */
    public enum Type {
        /**
         * A Parcel stores the constant's ordinal, so reordering or inserting constants changes
         * which screen an already-written Parcel restores.
         */
        HOME,
        TIMELINE_FEED,
        SOCIAL_FEED,
        NEWS_FEED,
        ATTENDEES,
        SPEAKERS,
        MESSAGES,
        FORUMS,
        SCHEDULE,
        MAPS,
        FILEBOX,
        TERMS_AND_CONDITIONS,
        PRIVACY_POLICY,
        SWITCH_EVENT,
        PROFILE,
        PROFILE_NOT_AUTHENTICATED
    }

    private final Type type;

    public MenuType(Type type) {
        this.type = type;
    }

    public boolean isSocialFeed() {
        return type == Type.SOCIAL_FEED;
    }

    public boolean isNewsFeed() {
        return type == Type.NEWS_FEED;
    }

    public boolean isTimelineFeed() {
        return type == Type.TIMELINE_FEED;
    }

    /**
     * The title the current event's menu gives this screen, or defaultTitle when it gives none.
     */
    public String getMenuTitle(String defaultTitle) {
        // Reads the current event on every call, so the title follows an event switch; with no
        // event, defaultTitle is returned.
        EventWrapper eventWrapper = CurrentEventManager.getInstance();
        if (eventWrapper != null) {
            for (MenuItem item : eventWrapper.getMenu()) {
                // The first entry with this type and a non-empty title wins, so (SCHEDULE, "")
                // followed by (SCHEDULE, "Agenda") gives "Agenda".
                if (item.getType() == type && !item.getTitle().isEmpty()) {
                    return item.getTitle();
                }
            }
        }
        return defaultTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
    }

    protected MenuType(Parcel in) {
        // An int outside the range of the constants throws ArrayIndexOutOfBoundsException here.
        type = Type.values()[in.readInt()];
    }

    public static final Parcelable.Creator<MenuType> CREATOR = new Parcelable.Creator<MenuType>() {
        public MenuType createFromParcel(Parcel source) {
            return new MenuType(source);
        }

        public MenuType[] newArray(int size) {
            return new MenuType[size];
        }
    };
}
