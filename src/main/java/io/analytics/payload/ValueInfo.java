/*
 * Pairs a name with any value and writes both into one JSON object.
 */
package io.analytics.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named value sent with an event.
 */
public class ValueInfo {

    private final String name;
    private final Object value;

    public ValueInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        // org.json's put removes the key for a null value, so null is written as JSONObject.NULL
        // to keep the value key present.
        json.put("value", value == null ? JSONObject.NULL : value);
        return json;
    }
}
