/*
 * Gates both of ViewPager's touch entry points on one flag. With swiping off, the pager neither
 * takes nor handles gestures, and its current page stays where it is until code moves it.
 */
package com.dorderix.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off; pages can still be changed in code
 * or through its tabs.
 */
public class ViewPagerPlus extends ViewPager {

    private boolean swipeEnabled = true;

    public ViewPagerPlus(Context context) {
        super(context);
    }

    public ViewPagerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager never takes a gesture, so the views on its pages still
        // receive every touch.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // setCurrentItem does not go through touch handling, which is why pages can still be
        // changed in code.
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
