// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public class AndroidUnitConverter {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
