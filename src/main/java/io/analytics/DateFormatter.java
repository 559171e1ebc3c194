/*
 * Formats with a fresh SimpleDateFormat on each call, so no formatter is shared across threads.
 * Locale.US fixes the digits whatever the device locale, and Z writes the offset as a sign plus
 * four digits.
 */
package io.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats payload dates as ISO 8601 in a given zone, e.g. "2018-05-03T14:07:01.120+0100".
 */
public class DateFormatter {

    public static String format(Date date, boolean withMillis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(
                withMillis ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
