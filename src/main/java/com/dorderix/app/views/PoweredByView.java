/*
 * Builds its content by inflating view_powered_by into itself, so the views of that layout become
 * direct children of this centred horizontal row.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorderix.vda.R;

/**
 * The "powered by" line under the sign-in screens: a label followed by the platform's name.
 */
public class PoweredByView extends LinearLayout {

    public PoweredByView(Context context) {
        this(context, null);
    }

    public PoweredByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Attaching to this view (true) adds the inflated views as its children, so they follow
        // the orientation and gravity set just above.
        LayoutInflater.from(context).inflate(R.layout.view_powered_by, this, true);
    }
}
