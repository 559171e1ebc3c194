/*
 * Chooses the app's theme style from AppSettings flags and reads colors out of that style. A
 * custom theme wins over the splash theme, and the dark theme is the fallback. Theme colors are
 * resolved against whatever getThemeResId returns at call time, so they follow later changes to
 * the settings without caching. The code color instead goes through ColorResolver from a settings
 * value.
 */
package com.dorderix.app.managers.core;

import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;

import com.dorderix.app.DordeRix;
import com.dorderix.app.utils.ColorResolver;
import com.dorderix.vda.R;

public class ThemeManager {

    private final AppSettings settings;
    private final ColorResolver colorResolver;

    public static ThemeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Captures the settings and resolver singletons once; the flags themselves are reread on every
     * call.
     */
    private ThemeManager() {
        this.settings = AppSettings.getInstance();
        this.colorResolver = ColorResolver.getInstance();
    }

    @StyleRes
    public int getThemeResId() {

        // The checks run in a fixed order: if both flags are set, the custom style wins.
        int themeResId;
        if (settings.isCustomTheme()) {
            themeResId = R.style.EMBTheme_Custom;
        } else if (settings.isSplashTheme()) {
            themeResId = R.style.EMBTheme_Splash;
        } else {
            themeResId = R.style.EMBTheme_Dark;
        }

        return themeResId;
    }

    public int getCodeColor() {
        return colorResolver.resolveColor(settings.getCodeColor());
    }

    /**
     * The colorPrimary of the app's theme.
     */
    @ColorInt
    public int getPrimaryColor() {
        return resolveThemeColor(R.attr.colorPrimary);
    }

    /**
     * The colour of the theme's filled buttons (its colorAccent).
     */
    @ColorInt
    public int getButtonBackgroundColor() {
        return resolveThemeColor(R.attr.colorAccent);
    }

    @ColorRes
    public int getPrimaryTextColorRes() {
        return R.color.override_login_text_color;
    }

    @ColorRes
    public int getSecondaryTextColorRes() {
        return R.color.override_login_text_color;
    }

    @ColorInt
    private int resolveThemeColor(@AttrRes int attr) {
        // Reads the attribute from the chosen style resource itself, not from any activity's
        // current theme. A missing attribute yields 0, which is fully transparent. recycle must
        // follow, because the TypedArray is returned to a shared pool.
        TypedArray values = DordeRix.getAppContext().obtainStyledAttributes(getThemeResId(), new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    private static class SingletonHolder {
        private static final ThemeManager instance = new ThemeManager();
    }
}
