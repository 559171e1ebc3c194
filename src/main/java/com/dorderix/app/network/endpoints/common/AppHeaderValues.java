/*
 * Reads the header values from the application context held by DordeRix.
 */
package com.dorderix.app.network.endpoints.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorderix.app.DordeRix;

/**
 * Values of the x-app-version and x-app-id headers sent with every request: the app's version
 * name and its package name.
 */
public class AppHeaderValues {

    public static String getAppVersion() {
        Context context = DordeRix.getAppContext();
        try {
            // Flags 0 asks the package manager for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, an empty string is returned instead of an exception.
            return "";
        }
    }

    public static String getAppId() {
        return DordeRix.getAppContext().getPackageName();
    }
}
