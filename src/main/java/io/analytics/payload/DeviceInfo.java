/*
 * Holds the app key and package given at init; on toJson it adds the OS name, plus the release,
 * manufacturer and model read from Build at that moment.
 */
package io.analytics.payload;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and device an event comes from.
 */
public class DeviceInfo {

    private final String appKey;
    private final String packageName;

    public DeviceInfo(String appKey, String packageName) {
        this.appKey = appKey;
        this.packageName = packageName;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appKey", appKey);
        json.put("package", packageName);
        json.put("os", "Android");
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        return json;
    }
}
