/*
 * Returns the ImageView's current drawable as an AnimationDrawable, or null when it is of any
 * other kind.
 */
package com.dorderix.app.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * Reaches the frame animation an ImageView shows.
 */
public class AnimationHelper {

    /**
     * Null when the image is not an AnimationDrawable (for example after it was cleared).
     */
    @Nullable
    public static AnimationDrawable getAnimationDrawable(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // instanceof is false for null, so a view with no drawable also yields null instead of
        // throwing.
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }
}
