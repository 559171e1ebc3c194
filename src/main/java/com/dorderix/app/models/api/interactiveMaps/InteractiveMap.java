/*
 * Map image and points of interest, with getters that never return null.
 */
package com.dorderix.app.models.api.interactiveMaps;

import java.util.ArrayList;
import java.util.List;

/**
 * An interactive map of the event's venue: its image and the points of interest on it. width and
 * height are the image's size in the pixels the points are given in.
 */
public class InteractiveMap {

    private String imageUrl;
    private int width;
    private int height;
    private List<PointOfInterest> pointsOfInterest;

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<PointOfInterest> getPointsOfInterest() {
        // When the list is missing, a new empty list is made on every call and not stored, so
        // anything added to it is lost.
        return pointsOfInterest == null ? new ArrayList<PointOfInterest>() : pointsOfInterest;
    }
}
