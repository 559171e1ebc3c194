// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.util;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
