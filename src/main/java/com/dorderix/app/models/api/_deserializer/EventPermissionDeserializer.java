/*
 * Gson hook that turns a permission name into the matching EventPermission constant by scanning
 * all the constants.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.enums.EventPermission;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an event permission by name, ignoring case. A permission this app does not know reads as
 * null, so that it grants nothing.
 */
public class EventPermissionDeserializer implements JsonDeserializer<EventPermission> {

    @Override
    public EventPermission deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Compares with each constant's name, so text written in any case still matches its
        // constant. An unmatched name falls through the loop to null.
        String name = json.getAsString();
        for (EventPermission permission : EventPermission.values()) {
            if (permission.name().equalsIgnoreCase(name)) {
                return permission;
            }
        }
        return null;
    }
}
