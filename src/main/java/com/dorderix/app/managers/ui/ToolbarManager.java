/*
 * Wraps one Toolbar and its Window: setColor paints both, and the badge and action views are
 * created on first use, added at the toolbar's end and afterwards only reshown or hidden.
 * clearToolbar hides them without removing them, so the next setBadge or setAction reuses the same
 * views.
 */
package com.dorderix.app.managers.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Controls a screen's toolbar: its colour (and the status bar's, a shade darker), the subtitle,
 * a badge and an action button at its end.
 */
public class ToolbarManager {

    private final Toolbar toolbar;
    private final Window window;
    private final int statusBarShade;
    private TextView badgeView;
    private ImageView actionView;
    private boolean badgePending;

    /**
     * @param statusBarShade how much darker than the toolbar the status bar is drawn, in percent
     */
    public ToolbarManager(Toolbar toolbar, Window window, int statusBarShade) {
        this.toolbar = toolbar;
        this.window = window;
        this.statusBarShade = statusBarShade;
    }

    public void setColor(@ColorInt int color) {
        toolbar.setBackgroundColor(color);
        // The status bar colour can only be set from Lollipop on; older devices get only the
        // toolbar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each channel moves statusBarShade percent toward black: with a shade of 25, a red of
            // 200 becomes 200 × 0.75 = 150.
            window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, statusBarShade / 100f));
        }
    }

    public void setSubtitle(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    /**
     * Shows the count in a badge that runs listener when tapped. A pending badge marks news the
     * user has not seen and shows even without a count; a badge with neither is hidden.
     */
    public void setBadge(int count, View.OnClickListener listener, boolean pending) {
        if (badgeView == null) {
            badgeView = new TextView(toolbar.getContext());
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setTextColor(Color.WHITE);
            // 28 dp in pixels: at density 2 the badge is at least 56 px square.
            int size = Math.round(28 * toolbar.getResources().getDisplayMetrics().density);
            badgeView.setMinWidth(size);
            badgeView.setMinHeight(size);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            // The ring is one fourteenth of the size but never under 1 px: 56 px gives a 4 px
            // ring.
            background.setStroke(Math.max(1, size / 14), Color.WHITE);
            badgeView.setBackground(background);
            // Added once with end gravity so it sits at the toolbar's end; later calls reuse it.
            toolbar.addView(badgeView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        badgePending = pending;
        // Counts of 0 or less show no number, which leaves a bare ring when the badge is pending.
        badgeView.setText(count > 0 ? String.valueOf(count) : "");
        badgeView.setOnClickListener(listener);
        // Count 0 with pending true shows an empty badge; count 0 with pending false hides it.
        badgeView.setVisibility(count > 0 || pending ? View.VISIBLE : View.GONE);
    }

    public boolean hasPendingBadge() {
        return badgePending;
    }

    /**
     * Puts an action button at the toolbar's end; listener gets the tapped button.
     */
    public void setAction(@DrawableRes int icon, View.OnClickListener listener) {
        if (actionView == null) {
            actionView = new ImageView(toolbar.getContext());
            // 12 dp of padding on each side widens the tap area around the icon; at density 3 that
            // is 36 px.
            int padding = Math.round(12 * toolbar.getResources().getDisplayMetrics().density);
            actionView.setPadding(padding, padding, padding, padding);
            toolbar.addView(actionView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        actionView.setImageResource(icon);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * A disabled action is dimmed and takes no taps.
     */
    public void setActionEnabled(boolean enabled) {
        // Before the first setAction there is no view, and the call does nothing.
        if (actionView != null) {
            actionView.setEnabled(enabled);
            actionView.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * Removes the subtitle, the badge and the action.
     */
    public void clearToolbar() {
        toolbar.setSubtitle(null);
        // Resets the flag too, so hasPendingBadge reads false after clearing.
        badgePending = false;
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }
    }
}
