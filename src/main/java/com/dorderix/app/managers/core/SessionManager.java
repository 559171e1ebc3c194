/*
 * Measures one app session with the monotonic clock and writes its start and its length to
 * Analytics. stop() relies on start() having run first; otherwise startedAt is 0 and the length is
 * the time since boot.
 */
package com.dorderix.app.managers.core;

import android.content.Context;
import android.os.SystemClock;

import com.dorderix.app.managers.analytics.tracking.session.Analytics;

/**
 * The user's session with the app, from the application's start to its end: logs when it starts
 * and how long it lasted.
 */
public class SessionManager {

    private long startedAt;

    public static SessionManager getInstance() {
        return SingletonHolder.instance;
    }

    public void start(Context context) {
        startedAt = SystemClock.elapsedRealtime();
        Analytics.getInstance().log("Session started in " + context.getPackageName());
    }

    public void stop(Context context) {
        // Integer division truncates, so 90,900 ms gives 90 s.
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        Analytics.getInstance().log("Session in " + context.getPackageName() + " ended after " + seconds + " s");
    }

    private static class SingletonHolder {
        private static final SessionManager instance = new SessionManager();
    }
}
