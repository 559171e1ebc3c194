/*
 * Static helpers apply colors to text widgets, button backgrounds and icons. setHintColors tints
 * the EditText underline and then writes the hint colors straight into private TextInputLayout
 * fields by reflection. It then calls the private updateLabelState method so the new colors take
 * effect. Every failure inside it is caught and printed, and steps that already ran stay applied.
 */
package com.dorderix.app.styles;

import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

import com.dorderix.app.utils.DrawableResolver;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.IconWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextStyles {

    public static void setTextColorRes(final TextView view, @ColorRes int id) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), id));
    }

    /**
     * hintColorId is a color resource, lineColor a color value.
     */
    public static void setHintColors(TextInputLayout inputLayout, @ColorRes int hintColorId, int lineColor) {
        try {
            // A single empty state set matches every view state, so this list returns lineColor
            // whether the field is focused, disabled or pressed.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{lineColor}
            );
            // This tints the EditText's background, which draws the underline, and it happens
            // before any reflection, so it survives a later reflection failure.
            ViewCompat.setBackgroundTintList(inputLayout.getEditText(), colorStateList);

            int hintColor = ContextCompat.getColor(inputLayout.getContext(), hintColorId);
            final ColorStateList colorState = new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{hintColor}
            );

            // getDeclaredField on getClass() looks only at the runtime class, so this lookup works
            // only when inputLayout is exactly a TextInputLayout; a subclass throws
            // NoSuchFieldException and ends the method in the catch.
            Field mFocusedTextColorField = inputLayout.getClass().getDeclaredField("focusedTextColor");
            mFocusedTextColorField.setAccessible(true);
            mFocusedTextColorField.set(inputLayout, colorState);

            Field mDefaultTextColor = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            mDefaultTextColor.setAccessible(true);
            // The focused and default hint colors get the same list, so the hint keeps one color
            // whether or not the field has focus.
            mDefaultTextColor.set(inputLayout, colorState);

            Method updateLabelState = inputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelState.setAccessible(true);

            // The label state is re-run because writing the fields alone does not redraw the hint
            // that is already showing.
            updateLabelState.invoke(inputLayout, true);
        } catch (Exception e) {
            // Catches missing fields or methods from a different support-library layout and
            // reports them without crashing the caller.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public static void setButtonBackground(ButtonWrapper btn, int color) {
        btn.setBkgDrawable(DrawableResolver.resolve(color));
    }

    public static void setPasswordToggleTint(TextInputLayout inputLayout, int color) {
        // Like the other single-state lists, this gives the password toggle the same color in
        // every state.
        inputLayout.setPasswordVisibilityToggleTintList(new ColorStateList(
                new int[][]{new int[0]},
                new int[]{color}
        ));
    }

    public static void setIconStyle(final IconWrapper view, @DrawableRes int iconRes, @ColorInt int color) {
        view.setIconDrawable(iconRes);
        view.setIconColor(color);
    }
}
