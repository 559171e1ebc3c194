// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.utils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
