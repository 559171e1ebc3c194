/*
 * Joins the base URL with the single attendee path.
 */
package com.dorderix.app.network.endpoints;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs of the signed-in attendee's own profile.
 */
public class AttendeeEndpoints {

    public static String getAttendeeUrl() {
        return AppSettings.getInstance().getBaseUrl() + "attendee";
    }

    /**
     * Same URL as getAttendeeUrl; the HTTP method used with it is the caller's choice.
     */
    public static String getUpdateAttendeeUrl() {
        return AppSettings.getInstance().getBaseUrl() + "attendee";
    }
}
