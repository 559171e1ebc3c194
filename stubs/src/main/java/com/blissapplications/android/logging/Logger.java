// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.logging;

import android.util.Log;

/**
 * Writes to the Android log while enabled (the default).
 */
public class Logger {

    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
