/*
 * Loads an event's logo and cover URLs into image views through Picasso and skips empty URLs. It
 * also tints icons with the event's main colour and caps badge counts. One lazily created instance
 * comes from the holder class; applyEventStyle is static and needs no instance.
 */
package com.dorderix.app.utils;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorderix.app.models.api.Event;
import com.squareup.picasso.Picasso;

/**
 * Shows an event's images (logo, cover) and style, and the counters drawn over them.
 */
public class EventImageLoader {

    /**
     * Counts above this show as "99+".
     */
    private static final int MAX_COUNT = 99;

    public static EventImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Tints the icon's current drawable with the event's main colour.
     */
    public static void applyEventStyle(Event event, ImageView icon) {
        // mutate() gives this view its own drawable state, so the filter doesn't tint other views
        // that use the same resource; the icon must already hold a drawable.
        icon.getDrawable().mutate().setColorFilter(event.getMainColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void loadEventLogo(Event event, ImageView logo) {
        load(logo, event.getLogoImage());
    }

    /**
     * The cover image into the header, the logo into the logo view.
     */
    public void loadImages(Event event, ImageView header, ImageView logo) {
        load(header, event.getCoverImage());
        load(logo, event.getLogoImage());
    }

    public String formatCount(int count) {
        // For example, 42 gives "42" and 100 gives "99+"; negative counts pass through unchanged.
        return count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
    }

    /**
     * An event without that image leaves the view as laid out.
     */
    private void load(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }

    private static class SingletonHolder {
        private static final EventImageLoader instance = new EventImageLoader();
    }
}
