/*
 * Names the only marker kind the interactive-map markers support, a pin.
 */
package com.dorderix.app.models.api.interactiveMaps;

/**
 * How a point of interest is drawn on an interactive map.
 */
public enum PointOfInterestMarkerType {
    PIN
}
