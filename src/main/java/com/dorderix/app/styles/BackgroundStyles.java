/*
 * Static overloads set a view's background color, either from a color name resolved through
 * ColorHelper or from a color resource id. The ButtonMaskWrapper overload passes the resolved
 * color to setResBackground instead of setBackgroundColor.
 */
package com.dorderix.app.styles;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.views.ButtonMaskWrapper;

public class BackgroundStyles {

    public static void setBackground(final ButtonMaskWrapper view, String colorId) {
        view.setResBackground(ColorHelper.getInstance().getColor(colorId));
    }

    public static void setBackground(final View view, String colorId) {
        view.setBackgroundColor(ColorHelper.getInstance().getColor(colorId));
    }

    public static void setBackground(final View view, @ColorRes int id) {
        // The resource is resolved against the view's own context, so a themed color follows that
        // context's theme.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), id));
    }
}
