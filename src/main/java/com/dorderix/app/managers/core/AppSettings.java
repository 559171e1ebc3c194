/*
 * Singleton for app-wide settings that can exist before any Context. The environment string is set
 * early, while the base URL and the resource flags are read from DordeRix's app context only when
 * first asked for. Every flag getter goes through settings(), which reads all the flags together
 * once, and load() forces a fresh read. getBaseUrl caches its string until setEnvironment changes
 * the environment.
 */
package com.dorderix.app.managers.core;

import android.content.res.Resources;
import android.support.annotation.ColorRes;

import com.dorderix.app.DordeRix;
import com.dorderix.vda.R;

/**
 * The app's settings: the server environment, chosen from the manifest, and the feature and theme
 * flags of res/values/settings_managers.xml. Built without a Context, because DordeRix sets the
 * environment before the application instance exists; the resources are read on first use.
 */
public class AppSettings {

    /**
     * Stays as set at construction until setEnvironment, and getBaseUrl throws for anything other
     * than "local".
     */
    private String environment = "";
    private String baseUrl;

    private boolean loaded;
    private boolean sdkEnabled;
    private String sdkKey;
    private boolean trackingEnabled;
    private boolean lightTheme;
    private boolean customTheme;
    private boolean splashTheme;
    private boolean loginRequired;
    private boolean sessionsEnabled;
    private boolean statsEnabled;
    private boolean userAreaHidden;
    private boolean colorSpectrumEnabled;

    public static AppSettings getInstance() {
        return SingletonHolder.instance;
    }

    private AppSettings() {
    }

    /**
     * Reads the settings resources again.
     */
    public static void load() {
        getInstance().read();
    }

    /**
     * The environment named by the manifest meta-data "environment", e.g. "local".
     */
    public void setEnvironment(String environment) {
        this.environment = environment;
        // Clears the cached URL, so the next getBaseUrl resolves the new environment.
        this.baseUrl = null;
    }

    public String getBaseUrl() {
        if (baseUrl == null) {
            // Only "local" has a server. Any other name throws IllegalStateException instead of
            // returning null.
            if (!"local".equals(environment)) {
                throw new IllegalStateException("No server for environment \"" + environment + "\"");
            }
            baseUrl = DordeRix.getAppContext().getString(R.string.base_url_local);
        }
        return baseUrl;
    }

    public boolean isSdkEnabled() {
        return settings().sdkEnabled;
    }

    public String getSdkKey() {
        return settings().sdkKey;
    }

    public boolean isTrackingEnabled() {
        return settings().trackingEnabled;
    }

    public boolean isLightTheme() {
        return settings().lightTheme;
    }

    public boolean isCustomTheme() {
        return settings().customTheme;
    }

    public boolean isSplashTheme() {
        return settings().splashTheme;
    }

    @ColorRes
    public int getCodeColor() {
        // A fixed color resource that is not read from the flags, so it needs no load.
        return R.color.settings_code_color;
    }

    /**
     * True when leaving an event or the account always leads back to the sign-in screen.
     */
    public boolean isLoginRequired() {
        return settings().loginRequired;
    }

    public boolean isSessionsEnabled() {
        return settings().sessionsEnabled;
    }

    public boolean isStatsEnabled() {
        return settings().statsEnabled;
    }

    public boolean isUserAreaHidden() {
        return settings().userAreaHidden;
    }

    public boolean isColorSpectrumEnabled() {
        return settings().colorSpectrumEnabled;
    }

    private AppSettings settings() {
        // The first getter reads every flag at once. If that read throws, loaded stays false and
        // the next getter tries again.
        if (!loaded) {
            read();
        }
        return this;
    }

    private void read() {
        Resources resources = DordeRix.getAppContext().getResources();
        sdkEnabled = resources.getBoolean(R.bool.settings_sdk_enabled);
        sdkKey = resources.getString(R.string.settings_sdk_key);
        trackingEnabled = resources.getBoolean(R.bool.settings_tracking_enabled);
        lightTheme = resources.getBoolean(R.bool.settings_light_theme);
        customTheme = resources.getBoolean(R.bool.settings_custom_theme);
        splashTheme = resources.getBoolean(R.bool.settings_splash_theme);
        loginRequired = resources.getBoolean(R.bool.settings_login_required);
        sessionsEnabled = resources.getBoolean(R.bool.settings_sessions_enabled);
        statsEnabled = resources.getBoolean(R.bool.settings_stats_enabled);
        userAreaHidden = resources.getBoolean(R.bool.settings_user_area_hidden);
        colorSpectrumEnabled = resources.getBoolean(R.bool.settings_color_spectrum_enabled);
        // Set last, so a read cut short by an exception is not marked as done.
        loaded = true;
    }

    private static class SingletonHolder {
        private static final AppSettings instance = new AppSettings();
    }
}
