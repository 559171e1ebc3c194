/*
 * Names the app's tracked events and passes each one to the Analytics singleton, with "success" or
 * "failure" as its value. The class is static only and is never instantiated.
 */
package com.dorderix.app.managers.analytics.tracking;

import com.dorderix.app.managers.analytics.tracking.session.Analytics;

/**
 * The app's named analytics events, each with whether it succeeded.
 */
public class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackLogin(boolean success) {
        track("Login", success);
    }

    public static void trackRegistration(boolean success) {
        track("Registration", success);
    }

    public static void trackMessageSent(boolean success) {
        track("Message Sent", success);
    }

    public static void trackQuestionSent(boolean success) {
        track("Question Sent", success);
    }

    /**
     * E.g. trackLogin(false) logs "Event: Login = failure" and hands on only "Login"; the value is
     * only logged.
     */
    private static void track(String event, boolean success) {
        Analytics.getInstance().trackEvent(event, success ? "success" : "failure");
    }
}
