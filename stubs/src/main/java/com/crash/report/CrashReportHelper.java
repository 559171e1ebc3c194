// Stand-in for a crash-report helper library, which no registry serves: only the members this
// app calls.
package com.crash.report;

import com.crashlytics.android.Crashlytics;

/**
 * Reports caught exceptions to the crash-reporting service.
 */
public class CrashReportHelper {

    public static void logException(Exception exception) {
        Crashlytics.logException(exception);
    }
}
