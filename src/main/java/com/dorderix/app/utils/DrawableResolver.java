/*
 * Builds a rounded GradientDrawable whose fill follows the view's state through a ColorStateList,
 * so one background changes colour by itself; the corner radius is an app dimension read through
 * the application context.
 */
package com.dorderix.app.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

import com.dorderix.app.DordeRix;
import com.dorderix.vda.R;

/**
 * Makes button backgrounds from colours.
 */
public class DrawableResolver {

    /**
     * A rectangle of the given colour with small rounded corners, paler while the button is disabled
     * and darker while it is pressed.
     */
    public static Drawable resolve(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        // ColorStateList uses the first state set that matches, so disabled wins over pressed, and
        // the empty set must stay last because it matches every state.
        drawable.setColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{ColorHelper.applyAlpha(0.4f, color), ColorHelper.applyAlpha(0.8f, color), color}));
        drawable.setCornerRadius(DordeRix.getAppContext().getResources().getDimension(R.dimen.emb_small_rounded_corners));
        return drawable;
    }
}
