/*
 * A singleton of colour helpers that works from the application context given by
 * DordeRix.getAppContext, so it keeps no activity. getColor turns a code, a resource name or a
 * colour name into an int. getEventColor falls back to the stored random colour, and applyAlpha
 * scales a colour's opacity. The other methods tint, theme or set drawables and backgrounds.
 */
package com.dorderix.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Event;

/**
 * Colours for views and drawables: colour names, event colours, tints and alpha.
 */
public class ColorHelper {

    public static ColorHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A copy of the drawable, tinted with the colour, so other users of the resource keep theirs.
     */
    public Drawable getTintedDrawable(@DrawableRes int drawableRes, @ColorInt int color) {
        // Without mutate, the tint would land on the state shared by every drawable loaded from
        // this resource. wrap lets DrawableCompat apply the tint on older API levels.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(DordeRix.getAppContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * The drawable with the app theme's attributes resolved.
     */
    public Drawable getThemedDrawable(Resources resources, @DrawableRes int drawableRes) {
        return ResourcesCompat.getDrawable(resources, drawableRes, DordeRix.getAppContext().getTheme());
    }

    /**
     * A "#RRGGBB"/"#AARRGGBB" code, the name of a colour resource, or a colour name such as "red";
     * no colour (null or "", as before a binding has its model) is transparent.
     */
    @ColorInt
    public int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        if (color.startsWith("#")) {
            // Color.parseColor throws IllegalArgumentException for a malformed code such as
            // "#12345".
            return Color.parseColor(color);
        }
        Context context = DordeRix.getAppContext();
        // getIdentifier returns 0 when no colour resource has that name. Such a name then goes to
        // parseColor, which accepts names like "red" and throws for anything else.
        int colorRes = context.getResources().getIdentifier(color, "color", context.getPackageName());
        return colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.parseColor(color);
    }

    /**
     * The event's main colour; without an event or colour, the default colour picked at launch.
     */
    @ColorInt
    public int getEventColor(Event event) {
        if (event == null || event.getMainColor() == 0) {
            // Because 0 means unset, an event colour of fully transparent black also falls back to
            // the random colour.
            return PreferencesStore.getInstance().getRandomColor();
        }
        return event.getMainColor();
    }

    /**
     * The colour with its alpha multiplied by the given fraction (0..1).
     */
    @ColorInt
    public static int applyAlpha(float alpha, @ColorInt int color) {
        // The scaled alpha is rounded. For example, alpha 0.15 on an opaque colour gives 38 (38.25
        // rounded), so 0xFF3366CC becomes 0x263366CC.
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }

    public void setBackground(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }

    /**
     * Tints the badge's background with the colour.
     */
    public void applyColor(TextView badge, @ColorInt int color) {
        // The tint goes on the background, and the one colour is used in every state.
        ViewCompat.setBackgroundTintList(badge, ColorStateList.valueOf(color));
    }

    /**
     * states[0] is the state that gets stateColor; states[1] is the fallback state (0 matches any)
     * that gets normalColor.
     */
    public ColorStateList createColorStateList(int[] states, @ColorInt int normalColor, @ColorInt int stateColor) {
        // ColorStateList takes the first entry that matches, so stateColor wins whenever states[0]
        // is present. Only states[0] and states[1] are read; a shorter array throws.
        return new ColorStateList(new int[][]{{states[0]}, {states[1]}}, new int[]{stateColor, normalColor});
    }

    private static class SingletonHolder {
        /**
         * ColorHelper has no fields, so one shared instance is enough; it is created on the first
         * getInstance call.
         */
        private static final ColorHelper instance = new ColorHelper();
    }
}
