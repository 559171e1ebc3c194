/*
 * Beacon action kinds, each tied to the payload class BeaconActionDeserializer reads the payload
 * member as.
 */
package com.dorderix.app.models.api.beacons.actions;

import com.dorderix.app.models.api.Alert;

/**
 * What a beacon action does, with the class its payload is read as: a notification carries an
 * Alert, a pass-by carries the code to report.
 */
public enum ActionType {
    NOTIFICATION(Alert.class),
    PASS_BY(String.class);

    private final Class<?> payloadClass;

    ActionType(Class<?> payloadClass) {
        this.payloadClass = payloadClass;
    }

    public Class<?> getPayloadClass() {
        return payloadClass;
    }

    /**
     * Matches the name case-insensitively. Any other text gives null.
     */
    public static ActionType getActionType(String name) {
        // Scans the constants, so "pass_by" gives PASS_BY. A null name matches nothing and also
        // gives null.
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
