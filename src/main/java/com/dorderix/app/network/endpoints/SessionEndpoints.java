package com.dorderix.app.network.endpoints;

import com.dorderix.app.managers.core.AppSettings;

/**
 * URLs of the sessions' Q&A.
 */
public class SessionEndpoints {

    public static String getQuestionUrl() {
        return AppSettings.getInstance().getBaseUrl() + "sessions/questions";
    }
}
