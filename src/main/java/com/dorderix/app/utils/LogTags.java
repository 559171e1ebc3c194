/*
 * Derives a log tag from a class's simple name, cut to 23 characters.
 */
package com.dorderix.app.utils;

/**
 * Log tags named after classes.
 */
public class LogTags {

    /**
     * Android rejects tags longer than this on older versions.
     */
    private static final int MAX_TAG_LENGTH = 23;

    public static String getTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        // For example, a 30-character name keeps only its first 23 characters.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
