/*
 * Singleton that writes debug log lines under one tag, each prefixed with the simple class name of
 * the last activity set. It also forwards event names to the SDK's own Analytics. The activity is
 * held weakly, so once it is gone, lines carry no prefix.
 */
package com.dorderix.app.managers.analytics.tracking.session;

import android.app.Activity;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.theme.AppConstants;

import java.lang.ref.WeakReference;

/**
 * Logs what the user does: the screens shown and the events of the sign-in and content flows,
 * each tagged with the screen (activity) they happened on; the events also go to the analytics
 * SDK.
 */
public class Analytics {

    private static final String logTag = AppConstants.appClassName + "_analytics";

    /**
     * Starts empty, so lines logged before any setActivity call have no prefix.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static Analytics getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The activity that the next events happen on.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void trackScreen(String screenName) {
        log("Screen: " + screenName);
    }

    /**
     * Logs the event with its value and hands the event to the analytics SDK, which records it
     * when the app has it enabled.
     */
    public void trackEvent(String event, String value) {
        log("Event: " + event + " = " + value);
        // Only the event's name goes to the SDK; its value is logged here but not sent.
        io.analytics.Analytics.getInstance().track(event);
    }

    public void log(String message) {
        Activity activity = activityRef.get();
        // E.g. with MainActivity set, trackScreen("Home") logs "[MainActivity] Screen: Home".
        Logger.d(logTag, (activity == null ? "" : "[" + activity.getClass().getSimpleName() + "] ") + message);
    }

    private static class SingletonHolder {
        private static final Analytics instance = new Analytics();
    }
}
