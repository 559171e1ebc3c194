/*
 * Passes the platform's scroll callback on to one outside listener, after ScrollView's own
 * handling, so other code can follow the vertical scroll position; the horizontal values are
 * dropped.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its vertical scroll position to one listener.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds at most one listener. Each call replaces the last one, and null stops the reports.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Only t and oldt reach the listener: the new and the previous vertical offset, in
            // pixels.
            onScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY, int oldScrollY);
    }
}
