// Stand-in for the Crashlytics crash-reporting SDK, which no registry serves any more: only the
// members this app calls. Reports go to the Android log instead of a crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash-reporting kit: keeps the keys set so far and logs each reported exception with them.
 * Does nothing until Fabric has started.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new LinkedHashMap<>();

    public static void setString(String key, String value) {
        if (Fabric.isInitialized()) {
            synchronized (keys) {
                keys.put(key, value);
            }
        }
    }

    public static void logException(Throwable throwable) {
        if (Fabric.isInitialized()) {
            synchronized (keys) {
                Log.e(TAG, "Non-fatal exception, keys " + keys, throwable);
            }
        }
    }
}
