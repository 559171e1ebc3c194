// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.utils;

import android.content.Context;

/**
 * Device facts.
 */
public class DeviceUtils {

    /** Height of the display in pixels, in the current orientation. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
