/*
 * Renders an HTML string into a TextView with HtmlCompat in legacy mode and makes its links
 * tappable in one colour.
 */
package com.dorderix.app.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.text.HtmlCompat;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows HTML text with tappable links in the given colour.
 */
public class HtmlRenderer {

    public static void setHtmlText(Context context, TextView textView, String html, @ColorInt int linkColor) {
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setLinkTextColor(linkColor);
        // Without LinkMovementMethod the link spans are drawn but don't respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
