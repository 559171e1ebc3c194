package com.dorderix.app.utils;

import com.dorderix.app.managers.core.PreferencesStore;

import java.util.Locale;

/**
 * Values the API requests send about the app and the selected event.
 */
public class EventApiClient {

    /**
     * The device language as a BCP 47 tag, for example "pt-PT".
     */
    public static String getAppLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getEventId() {
        return PreferencesStore.getInstance().getSelectedEvent();
    }
}
