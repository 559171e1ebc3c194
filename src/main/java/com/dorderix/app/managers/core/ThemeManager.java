package com.dorderix.app.managers.core;

import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;

import com.dorderix.app.utils.ColorResolver;
import com.dorderix.vda.R;

public class ThemeManager {

    private final AppSettings settings;
    private final ColorResolver colorResolver;

    public static ThemeManager getInstance() {
        return SingletonHolder.instance;
    }

    private ThemeManager() {
        this.settings = AppSettings.getInstance();
        this.colorResolver = ColorResolver.getInstance();
    }

    @StyleRes
    public int getThemeResId() {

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

    @ColorRes
    public int getPrimaryTextColorRes() {
        return R.color.override_login_text_color;
    }

    @ColorRes
    public int getSecondaryTextColorRes() {
        return R.color.override_login_text_color;
    }

    private static class SingletonHolder {
        private static final ThemeManager instance = new ThemeManager();
    }
}
