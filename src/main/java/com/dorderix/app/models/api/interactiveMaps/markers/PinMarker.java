/*
 * Draws a filled red circle at the marker's position and, while selected, an expanding, fading
 * ring whose size and opacity come from the inherited animation step; contains gives a tap hit
 * test in image pixels.
 */
package com.dorderix.app.models.api.interactiveMaps.markers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A round pin. When selected, a ring pulses out from it and fades.
 */
public class PinMarker extends BaseMarker {

    private static final float RADIUS = 16f;
    /**
     * Touch reach is twice the drawn radius, 32 pixels, so a tap slightly off the 16-pixel dot
     * still counts.
     */
    private static final float TOUCH_RADIUS = 2 * RADIUS;
    private static final int PULSE_STEPS = 12;
    private static final int COLOR = Color.rgb(229, 57, 53);

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinMarker(float x, float y) {
        super(x, y);
        fill.setColor(COLOR);
        ring.setColor(COLOR);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(RADIUS / 4);
    }

    /**
     * True when the point, in the map image's pixels, is within touch reach of the pin.
     */
    public boolean contains(float pointX, float pointY) {
        float dx = pointX - x;
        float dy = pointY - y;
        // Comparing squared distances avoids a square root: an offset of 20 right and 20 down
        // gives 800, within 1024, while 30 and 30 gives 1800, outside.
        return dx * dx + dy * dy <= TOUCH_RADIUS * TOUCH_RADIUS;
    }

    @Override
    public void draw(Canvas canvas) {
        if (selected) {
            // The pulse repeats every 12 steps; at step 6, integer division gives alpha 255 - 1530
            // / 12 = 128, and the ring radius is 16 * 1.5 = 24.
            int step = animationStep % PULSE_STEPS;
            ring.setAlpha(255 - 255 * step / PULSE_STEPS);
            canvas.drawCircle(x, y, RADIUS * (1 + step / (float) PULSE_STEPS), ring);
        }
        // The fill is drawn after the ring so it covers the ring's inner part; a selected pin
        // grows to a radius of 20.
        canvas.drawCircle(x, y, selected ? RADIUS * 1.25f : RADIUS, fill);
    }
}
