/*
 * Bundles user, device and event info, tracked values and a creation time into one event and
 * builds its JSON form. Each part adds its own toJson output under a fixed key, parts that yield
 * null are omitted, and the timestamp is written through AnalyticsUtils.formatDate.
 */
package io.analytics.payload;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.analytics.AnalyticsUtils;

public class Payload {

    private UserInfo userData;
    private DeviceInfo deviceData;
    private EventInfo eventData;
    /**
     * Stored as the caller's list; toJson iterates it, so it must not be null.
     */
    private ArrayList<ValueInfo> values;
    private Date timestamp;
    /**
     * This holds an event
     *
     * @param userData      user data
     * @param deviceData    device data
     * @param eventData     event data
     * @param values        values i want to track
     * @param timestamp     time when the event was generated
     */
    public Payload(UserInfo userData, DeviceInfo deviceData, EventInfo eventData,
                   ArrayList<ValueInfo> values, Date timestamp) {
        this.userData = userData;
        this.deviceData = deviceData;
        this.eventData = eventData;
        this.values = values;
        this.timestamp = timestamp;
    }

    /** Json representation */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // userData, deviceData and eventData must be non-null here, or a NullPointerException
            // escapes the JSONException handler.
            JSONObject userDataJson = userData.toJson();
            if (userDataJson != null) {
                result.put("user", userDataJson);
            }

            JSONObject deviceDataJson = deviceData.toJson();
            if (deviceDataJson != null) {
                result.put("device", deviceDataJson);
            }

            JSONObject eventDataJson = eventData.toJson();
            if (eventDataJson != null) {
                result.put("event", eventDataJson);
            }

            // Null entries from ValueInfo.toJson are dropped, and the values key is left out when
            // none remain, e.g. an empty list gives no values key.
            JSONArray valuesJson = new JSONArray();
            for(ValueInfo valueInfo : values) {
                JSONObject valueJson = valueInfo.toJson();
                if (valueJson != null) {
                    valuesJson.put(valueJson);
                }
            }
            if (valuesJson.length() > 0) {
                result.put("values", valuesJson);
            }

            result.put("timestamp", AnalyticsUtils.formatDate(timestamp));

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
