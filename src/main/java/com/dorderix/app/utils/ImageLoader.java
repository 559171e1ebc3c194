/*
 * Wraps Picasso loads into ImageViews, turning an empty URL into a null load. The view is then
 * cleared or shows the placeholder, and no request is made.
 */
package com.dorderix.app.utils;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images from URLs into image views with Picasso.
 */
public class ImageLoader {

    /**
     * An empty URL clears the view.
     */
    public static void load(String url, ImageView view) {
        // Picasso rejects load("") but accepts load(null), so empty strings are mapped to null.
        Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url).into(view);
    }

    /**
     * The placeholder shows while loading, when loading fails and when the URL is empty.
     */
    public static void loadWithPlaceholder(String url, ImageView view, @DrawableRes int placeholderRes) {
        Picasso.with(view.getContext())
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(view);
    }
}
