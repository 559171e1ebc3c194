/*
 * Turns scroll offsets into toolbar elevation and applies colour resources to text or image views
 * placed over scrolling content.
 */
package com.dorderix.app.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Follows scrolling with the toolbar, and recolours views laid over scrolling content.
 */
public class ScrollHelper {

    private static final float TOOLBAR_ELEVATION_DP = 4f;

    /**
     * The toolbar lies flat while the content is at its top and lifts (up to 4 dp) once the
     * content scrolls under it.
     */
    public static void setScrollPosition(View toolbar, int scrollY) {
        if (toolbar != null) {
            // 4 dp in pixels; for example, 12 px at density 3.
            float maxElevation = TOOLBAR_ELEVATION_DP * toolbar.getResources().getDisplayMetrics().density;
            // Elevation equals the scroll offset in pixels, held between 0 and the maximum: at
            // density 3, scrollY 5 gives 5 px, 40 gives 12 px and a negative overscroll gives 0.
            ViewCompat.setElevation(toolbar, Math.max(0f, Math.min(scrollY, maxElevation)));
        }
    }

    /**
     * Text views take the colour as text colour, image views as a tint.
     */
    public static void applyOverrideTextColor(View view, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        // Other view types are left unchanged, though the colour is still resolved first.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
    }
}
