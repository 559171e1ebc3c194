/*
 * Returns the current time shifted ahead by a counter that runs 1 to 199, then 0, spreading out
 * close calls.
 */
package io.analytics;

import java.util.Calendar;
import java.util.Date;

public class TimestampGenerator {
    private static int counter = 1;

    public synchronized static Date nextTimestamp() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, counter);
        counter = (counter + 1) % 200;
        return cal.getTime();
    }
}
