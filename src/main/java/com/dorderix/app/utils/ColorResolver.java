/*
 * Resolves a colour resource id against the application context from DordeRix, so callers need no
 * Context of their own. The single stateless instance is created on the first getInstance call.
 */
package com.dorderix.app.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.dorderix.app.DordeRix;

/**
 * Turns colour resources of the app's settings into colour values.
 */
public class ColorResolver {

    public static ColorResolver getInstance() {
        return SingletonHolder.instance;
    }

    @ColorInt
    public int resolveColor(@ColorRes int colorRes) {
        // An id with no colour resource throws Resources.NotFoundException.
        return ContextCompat.getColor(DordeRix.getAppContext(), colorRes);
    }

    private static class SingletonHolder {
        private static final ColorResolver instance = new ColorResolver();
    }
}
