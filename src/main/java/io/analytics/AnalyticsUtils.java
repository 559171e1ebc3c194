/*
 * Static helpers for the analytics code: a manifest permission check, a connectivity check, date
 * formatting in a time zone fixed at class load, log-or-throw reporting, and ten-digit timestamp
 * strings.
 */
package io.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AnalyticsUtils {
    /**
     * Read once when the class loads, so formatDate keeps using this zone even if the device zone
     * changes later.
     */
    private static final TimeZone timeZone = Calendar.getInstance().getTimeZone();

    public static boolean hasPermission(String permission, Context context) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Logger.log("Requesting permission " + permission + " but it is not on the AndroidManifest.xml");
        return false;
    }

    /** Checks if there's any connectivity. */
    protected static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only tests that an active network exists; its connected state is not checked.
        return (info != null);
    }

    public static String formatDate(Date date) {
        return DateFormatter.format(date, true, timeZone);
    }

    /**
     * When throwOnDebug is true the message becomes an IllegalArgumentException instead of a log
     * line, so callers must be ready for a throw.
     */
    public static void logOrThrow(boolean throwOnDebug, String logText) {
        if (throwOnDebug) {
            throw new IllegalArgumentException(logText);
        } else {
            Logger.log(logText);
        }
    }

    /** Cuts the value to 10 digits or left-pads it with zeros to 10 digits. */
    public static String padTimestamp(long epocSeconds) {
        String digits = String.valueOf(epocSeconds);
        // Longer values keep their first ten digits, e.g. 12345678901 gives 1234567890; shorter
        // ones are right-aligned in ten spaces and the spaces become zeros, e.g. 42 gives
        // 0000000042.
        if (digits.length() > 10) {
            return digits.substring(0, 10);
        } else {
            return String.format("%1$10s", digits).replace(" ", "0");
        }
    }
}
