/*
 * Point with a title, a position and a marker type. Drawing and animation calls all go through
 * getMarker, so they act on one shared marker.
 */
package com.dorderix.app.models.api.interactiveMaps;

import android.graphics.Canvas;

import com.dorderix.app.models.api.interactiveMaps.markers.BaseMarker;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarker;

/**
 * A named spot on an interactive map. x and y are in the map image's pixels; the marker that
 * draws the spot is made on first use.
 */
public class PointOfInterest {

    private String title;
    private float x;
    private float y;
    private PointOfInterestMarkerType markerType;
    /**
     * transient keeps the marker out of Gson and Java serialization, so it is always built on the
     * device.
     */
    private transient BaseMarker marker;

    public String getTitle() {
        return title;
    }

    /**
     * PIN when the server gives no type.
     */
    public PointOfInterestMarkerType getMarkerType() {
        return markerType == null ? PointOfInterestMarkerType.PIN : markerType;
    }

    public BaseMarker getMarker() {
        if (marker == null) {
            // Always a PinMarker at x and y, made once and reused by later draw and animation
            // calls so its animation state carries over.
            marker = new PinMarker(x, y);
        }
        return marker;
    }

    public void draw(Canvas canvas) {
        getMarker().draw(canvas);
    }

    public void resetAnimation() {
        getMarker().resetAnimation();
    }

    public void onAnimationCycle() {
        getMarker().onAnimationCycle();
    }
}
