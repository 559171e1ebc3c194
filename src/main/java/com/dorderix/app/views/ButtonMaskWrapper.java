/*
 * Inflates a layout with one title TextView into itself, copies android:text from XML to it and
 * makes itself clickable. setResBackground builds a StateListDrawable from two rounded
 * GradientDrawables, the pressed one blended 20% toward black. The other setters pass text, colour
 * and a left drawable through to the title view.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderix.vda.R;

/**
 * A rounded, coloured button: a RelativeLayout holding one title TextView. The wrapper itself is
 * the click target; while pressed, a dark mask is laid over its colour. android:text in XML gives
 * the first title.
 */
public class ButtonMaskWrapper extends RelativeLayout {

    private static final float CORNER_RADIUS_DP = 4f;
    /**
     * Share of black mixed in while pressed: each colour channel keeps 80%, so a channel of 200
     * becomes 160.
     */
    private static final float PRESSED_MASK = 0.2f;

    private final TextView titleTextView;

    public ButtonMaskWrapper(Context context) {
        this(context, null);
    }

    public ButtonMaskWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the layout's views under this RelativeLayout, so the title can
        // only be found after this call.
        LayoutInflater.from(context).inflate(R.layout.view_button_mask_wrapper, this, true);
        titleTextView = (TextView) findViewById(R.id.view_button_mask_wrapper_title_TextView);
        // Clickable so that the wrapper itself takes clicks and shows the pressed state.
        setClickable(true);
        // Only android:text is requested, so index 0 is that attribute; recycle() gives the
        // TypedArray back for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            titleTextView.setText(text);
        }
    }

    /**
     * Fills the button with the colour; pressed, the colour is darkened by the mask.
     */
    public void setResBackground(@ColorInt int color) {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry is added first because a StateListDrawable uses the first entry that
        // matches; the empty set after it matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, roundedRect(ColorUtils.blendARGB(color, Color.BLACK, PRESSED_MASK)));
        background.addState(new int[0], roundedRect(color));
        setBackground(background);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTextColor(@ColorInt int color) {
        titleTextView.setTextColor(color);
    }

    public void setDrawableLeft(Drawable drawable) {
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    private Drawable roundedRect(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 4 dp in pixels; for example, 8 px at density 2.
        drawable.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
