/*
 * Builds the polls list, poll base and answers URLs by joining the base URL with fixed paths.
 */
package com.dorderix.app.network.endpoints;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs of the event's polls.
 */
public class PollEndpoints {

    public static String getPollsUrl() {
        return AppSettings.getInstance().getBaseUrl() + "polls";
    }

    /**
     * Ends with "/": the poll id is appended.
     */
    public static String getPollBaseUrl() {
        // For example, appending id 12 gives polls/12; no encoding is applied here.
        return AppSettings.getInstance().getBaseUrl() + "polls/";
    }

    public static String getAnswersUrl() {
        return AppSettings.getInstance().getBaseUrl() + "polls/answers";
    }
}
