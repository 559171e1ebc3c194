// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.log;

import android.util.Log;

/**
 * Writes to the Android log while logging is enabled.
 */
public class Logger {

    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
