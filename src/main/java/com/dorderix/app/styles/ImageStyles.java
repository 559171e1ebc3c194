/*
 * Static helpers load, set or tint the image in an ImageView. Loading goes through ImageLoader,
 * with or without the profile placeholder. Tinting mutates whatever drawable the view currently
 * holds and applies a SRC_ATOP color filter to it.
 */
package com.dorderix.app.styles;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.ImageLoader;
import com.dorderix.vda.R;

public class ImageStyles {

    public static void loadImage(final ImageView view, String imageUrl) {
        ImageLoader.load(imageUrl, view);
    }

    public static void loadPlaceholderImage(ImageView view, String imageUrl) {
        ImageLoader.loadWithPlaceholder(imageUrl, view, R.drawable.ic_home_profile_placeholder);
    }

    public static void setImageResource(ImageView view, int resourceId) {
        view.setImageResource(resourceId);
    }

    public static void tintImage(final ImageView view, String color) {
        // A null or empty color name leaves the image untinted.
        if (!TextUtils.isEmpty(color)) {
            // mutate() keeps the filter off drawables shared with other views.
            Drawable drawable = view.getDrawable().mutate();
            int colorId = ColorHelper.getInstance().getColor(color);
            // SRC_ATOP paints the color only where the drawable has pixels and keeps its alpha, so
            // an icon keeps its shape and becomes single-colored.
            drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void tintImage(final ImageView view, @ColorRes int colorid) {
        // -1 means "no tint" and skips the work, which also avoids a failing resource lookup.
        if (colorid != -1) {
            Drawable drawable = view.getDrawable().mutate();
            int color = ContextCompat.getColor(view.getContext(), colorid);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
