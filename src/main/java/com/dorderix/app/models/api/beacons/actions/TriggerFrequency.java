/*
 * Two frequencies, with a lookup that turns the server's text into a constant.
 */
package com.dorderix.app.models.api.beacons.actions;

/**
 * How often a beacon action may fire: once, or every time its trigger is met.
 */
public enum TriggerFrequency {
    ONCE,
    ALWAYS;

    /**
     * Matches the name case-insensitively. Any other text gives null.
     */
    public static TriggerFrequency getTriggerFrequency(String name) {
        // For example, "always" gives ALWAYS; null matches no constant.
        for (TriggerFrequency frequency : values()) {
            if (frequency.name().equalsIgnoreCase(name)) {
                return frequency;
            }
        }
        return null;
    }
}
