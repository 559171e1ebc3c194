/*
 * Inflates the wrapper_button binding into this frame and copies android:text from XML at
 * construction. Text, enabled state, background and click listeners are forwarded to the inner
 * Button.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorderix.app.databinding.WrapperButtonBinding;

/**
 * A frame around the Button of wrapper_button. Text, enabled state, background and clicks all go
 * to the inner Button; android:text in XML gives its first text.
 */
public class ButtonWrapper extends FrameLayout {

    private final WrapperButtonBinding binding;

    public ButtonWrapper(Context context) {
        this(context, null);
    }

    public ButtonWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WrapperButtonBinding.inflate(LayoutInflater.from(context), this, true);
        // Only one attribute is requested, so index 0 is android:text; when it is absent, the
        // layout's own text stays.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            binding.button.setText(text);
        }
    }

    public void setText(String text) {
        binding.button.setText(text);
    }

    public void setButtonEnabled(boolean enabled) {
        // Only the inner Button is disabled; the frame keeps its own enabled state.
        binding.button.setEnabled(enabled);
    }

    public void setBkgDrawable(Drawable drawable) {
        binding.button.setBackground(drawable);
    }

    /**
     * The inner Button takes the touches, so the listener is set on it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The frame gets no listener, so taps on its area outside the button do nothing.
        binding.button.setOnClickListener(listener);
    }
}
