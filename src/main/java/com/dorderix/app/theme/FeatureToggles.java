/*
 * Reads and writes on/off feature switches stored as booleans in PreferencesStore under fixed
 * string keys, shared by every caller through its singleton. Each setter writes one key and each
 * reader reads back the same key, and resetFeatureFlags turns the five writable switches off.
 */
package com.dorderix.app.theme;

import com.dorderix.app.managers.core.PreferencesStore;

public class FeatureToggles {



    /**
     * The profile completeness key has no setter here and is not reset, so whatever value is
     * stored for it survives this call.
     */
    public static void resetFeatureFlags() {
        setAttendeesEnabled(false);
        setBookmarksEnabled(false);
        setDeveloperOptionsEnabled(false);
        setNotificationsEnabled(false);
        setSwitchEventsEnabled(false);
    }

    /**
     * Developer options are written here, but this class has no reader for their key.
     */
    public static void setDeveloperOptionsEnabled(boolean enabled) {
        PreferencesStore.getInstance().saveBoolean("enable_developer_options", enabled);
    }
    public static void setSwitchEventsEnabled(boolean enabled) {
        PreferencesStore.getInstance().saveBoolean("switch_event_enable", enabled);
    }
    public static void setBookmarksEnabled(boolean enabled) {
        PreferencesStore.getInstance().saveBoolean("bookmarks_enable", enabled);
    }
    public static void setNotificationsEnabled(boolean enabled) {
        PreferencesStore.getInstance().saveBoolean("notifications_enable", enabled);
    }
    public static void setAttendeesEnabled(boolean enabled) {
        PreferencesStore.getInstance().saveBoolean("attendees_enable", enabled);
    }


    /**
     * Keys must match the setters' strings exactly; for a key never saved the result is whatever
     * PreferencesStore.getBoolean returns by default.
     */
    public static boolean isSwitchEventEnabled() {
        return PreferencesStore.getInstance().getBoolean("switch_event_enable");

    }

    public static boolean isBookmarksEnabled() {
        return PreferencesStore.getInstance().getBoolean("bookmarks_enable");
    }

    public static boolean isNotificationsEnabled() {
        return PreferencesStore.getInstance().getBoolean("notifications_enable");
    }

    public static boolean isAttendeesEnabled() {
        return PreferencesStore.getInstance().getBoolean("attendees_enable");
    }

    /**
     * No setter in this class writes this key, so its value comes only from what is already
     * stored.
     */
    public static boolean isProfileCompletenessCheckEnabled() {
        return PreferencesStore.getInstance().getBoolean("profile_completeness_check_enable");
    }

}
