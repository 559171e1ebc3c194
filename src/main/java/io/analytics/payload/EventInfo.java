/*
 * Wraps an event name and writes it as the single name field of a JSON object.
 */
package io.analytics.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What happened: the event's name.
 */
public class EventInfo {

    private final String name;

    public EventInfo(String name) {
        this.name = name;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        return json;
    }
}
