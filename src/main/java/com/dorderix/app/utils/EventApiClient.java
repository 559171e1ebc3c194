/*
 * Gives the app language for API requests from the JVM default locale, read afresh on every call.
 */
package com.dorderix.app.utils;

import java.util.Locale;

/**
 * Values the API requests send about the app.
 */
public class EventApiClient {

    /**
     * The device language as a BCP 47 tag, for example "pt-PT".
     */
    public static String getAppLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
