/*
 * Adds nothing to FrameLayout. Its two constructors let it be built in code or inflated from XML
 * as a card row's root.
 */
package com.dorderix.app.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of one event card row. The whole row, card included, is the click target.
 */
public class EventCardView extends FrameLayout {

    public EventCardView(Context context) {
        super(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
