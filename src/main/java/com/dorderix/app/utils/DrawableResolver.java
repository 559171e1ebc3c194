package com.dorderix.app.utils;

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
     * A rectangle of the given colour with small rounded corners.
     */
    public static Drawable resolve(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DordeRix.getAppContext().getResources().getDimension(R.dimen.emb_small_rounded_corners));
        return drawable;
    }
}
