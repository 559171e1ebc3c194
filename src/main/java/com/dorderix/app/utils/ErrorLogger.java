/*
 * Writes one error line to Logcat in the form "type: message", for example "Network: timeout".
 */
package com.dorderix.app.utils;

import android.util.Log;

import com.dorderix.app.theme.AppConstants;

/**
 * Writes handled errors to the log under the app's error tag.
 */
public class ErrorLogger {

    public static void log(String errorType, String message) {
        Log.e(AppConstants.errorLogTag, errorType + ": " + message);
    }
}
