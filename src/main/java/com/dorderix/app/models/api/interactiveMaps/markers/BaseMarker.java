/*
 * Base of map markers: it holds a fixed position in map-image pixels, a selection flag and an
 * animation step counter, which subclasses read in draw to animate.
 */
package com.dorderix.app.models.api.interactiveMaps.markers;

import android.graphics.Canvas;

/**
 * Draws a point of interest at a spot of the map image. A selected marker animates, one step per
 * animation cycle.
 */
public abstract class BaseMarker {

    protected final float x;
    protected final float y;
    protected boolean selected;
    protected int animationStep;

    protected BaseMarker(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void resetAnimation() {
        animationStep = 0;
    }

    /**
     * Steps only advance while selected, and deselecting freezes the count rather than clearing
     * it, so call resetAnimation to restart from step 0.
     */
    public void onAnimationCycle() {
        if (selected) {
            animationStep++;
        }
    }

    public abstract void draw(Canvas canvas);
}
