/*
 * Reads a beacon action in two passes. A plain Gson fills the Action from the JSON. Then the
 * payload member is read again through the context, as the type named by the action's ActionType,
 * and set on the action.
 */
package com.dorderix.app.models.api._deserializer;

import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a beacon action, then reads its payload as the class its action type names. The payload
 * of an unknown action type is dropped.
 */
public class BeaconActionDeserializer implements JsonDeserializer<Action> {

    /**
     * Reads the action's own fields; the registered Gson would call back into this class.
     */
    private final Gson plainGson = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public Action deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any payload this pass puts on the action is replaced just below.
        Action action = plainGson.fromJson(json, Action.class);
        JsonElement payload = json.getAsJsonObject().get("payload");
        ActionType actionType = action.getActionType();
        // A null action type, a missing payload or a JSON null payload all leave the payload null.
        // For example, PASS_BY with "payload":"abc" gives the String abc, and NOTIFICATION gives
        // an Alert.
        if (actionType == null || payload == null || payload.isJsonNull()) {
            action.setPayload(null);
        } else {
            action.setPayload(context.deserialize(payload, actionType.getPayloadClass()));
        }
        return action;
    }
}
