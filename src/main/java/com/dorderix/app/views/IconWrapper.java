/*
 * Inflates the wrapper_icon binding into this frame and sets the icon's drawable and tint. Clicks
 * are taken on the frame itself.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorderix.app.databinding.WrapperIconBinding;

/**
 * A clickable frame around the icon of wrapper_icon, with the icon tinted in one colour.
 */
public class IconWrapper extends FrameLayout {

    private final WrapperIconBinding binding;

    public IconWrapper(Context context) {
        this(context, null);
    }

    public IconWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WrapperIconBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setIconDrawable(@DrawableRes int iconRes) {
        // A colour filter set earlier also applies to the new drawable.
        binding.iconView.setImageResource(iconRes);
    }

    public void setIconColor(@ColorInt int color) {
        // SRC_IN keeps the icon's shape from its alpha and replaces every pixel's colour, so a
        // multi-colour icon becomes one flat colour.
        binding.iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The whole frame is the touch target, not only the icon.
     */
    public void setIconClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
