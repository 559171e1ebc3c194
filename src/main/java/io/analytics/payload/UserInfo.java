/*
 * Writes the install's anonymous id, plus the user id once one is known.
 */
package io.analytics.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who an event belongs to: the identified user's id, if any, and the install's anonymous id.
 */
public class UserInfo {

    private final String userId;
    private final String anonymousId;

    public UserInfo(String userId, String anonymousId) {
        this.userId = userId;
        this.anonymousId = anonymousId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("anonymousId", anonymousId);
        // A null userId leaves the key out, so anonymous events carry only anonymousId.
        if (userId != null) {
            json.put("userId", userId);
        }
        return json;
    }
}
