// Stand-in for Fabric's SDK, which no registry serves any more: only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Starts the app's kits once; reports whether that has happened.
 */
public class Fabric {

    private static volatile boolean initialized;

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Initializing " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
