/*
 * Gives a card the colour from ColorHelper.getEventColor at 15% of that colour's alpha, falling
 * back when the event has no main colour. A null event leaves the card as it is.
 */
package com.dorderix.app.styles;

import android.support.v7.widget.CardView;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.utils.ColorHelper;

/**
 * Binding adapter of the event cards: a card takes its event's main colour.
 */
public class CardBindingAdapter {

    public static void bindEvent(CardView card, Event event) {
        if (event != null) {
            card.setCardBackgroundColor(ColorHelper.applyAlpha(0.15f, ColorHelper.getInstance().getEventColor(event)));
        }
    }
}
