/*
 * Gson hook for ForumType that only tests for REQUEST.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.forums.ForumType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a forum type by name, ignoring case. Any other name reads as OPEN.
 */
public class ForumTypesDeserializer implements JsonDeserializer<ForumType> {

    @Override
    public ForumType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A null string fails equalsIgnoreCase, so it too gives OPEN. "request" or "Request" gives
        // REQUEST, and a name like "closed" gives OPEN.
        return ForumType.REQUEST.name().equalsIgnoreCase(json.getAsString()) ? ForumType.REQUEST : ForumType.OPEN;
    }
}
