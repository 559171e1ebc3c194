/*
 * Distance bands from a beacon, with a lookup that never returns null.
 */
package com.dorderix.app.models.api.beacons.actions;

/**
 * The distance from a beacon at which an action fires.
 */
public enum TriggerMoment {
    IMMEDIATE,
    NEAR,
    FAR,
    UNKNOWN;

    /**
     * Matches the name case-insensitively. Any other text gives UNKNOWN.
     */
    public static TriggerMoment getTriggerMoment(String name) {
        for (TriggerMoment moment : values()) {
            if (moment.name().equalsIgnoreCase(name)) {
                return moment;
            }
        }
        // UNKNOWN is both a real band and the result for null or unmatched text, so the two cases
        // give the same value.
        return UNKNOWN;
    }
}
