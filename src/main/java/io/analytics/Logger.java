/*
 * Writes analytics messages at debug level under one fixed tag.
 */
package io.analytics;

import android.util.Log;

/**
 * The analytics SDK's log, tagged "Analytics".
 */
public class Logger {

    public static void log(String message) {
        Log.d("Analytics", message);
    }
}
