/*
 * Builds a MenuItem by hand from the JSON object's type and title members, mapping the type text
 * onto MenuType.Type.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.enums.MenuType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a menu entry {type, title}. The type matches a screen by name, ignoring case; a screen
 * this app does not have gives a null type.
 */
public class MenuItemDeserializer implements JsonDeserializer<MenuItem> {

    @Override
    public MenuItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String typeName = stringOf(object.get("type"));
        MenuType.Type type = null;
        // The loop does not stop at a match, but constant names are distinct, so at most one can
        // match. A missing type gives a null name that matches nothing.
        for (MenuType.Type candidate : MenuType.Type.values()) {
            if (candidate.name().equalsIgnoreCase(typeName)) {
                type = candidate;
            }
        }
        return new MenuItem(type, stringOf(object.get("title")));
    }

    /**
     * Missing and JSON null members both become null instead of reaching getAsString.
     */
    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
