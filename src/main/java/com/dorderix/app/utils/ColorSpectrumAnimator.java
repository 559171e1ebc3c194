/*
 * Wraps one endlessly repeating ValueAnimator that blends ARGB values and paints each frame onto
 * the view's background. start and stop control it and may be called more than once.
 */
package com.dorderix.app.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades a view's background through a list of colours, over and over, back to the first colour.
 */
public class ColorSpectrumAnimator {

    private static final long COLOR_DURATION_MS = 3000;

    private final ValueAnimator animator;

    public ColorSpectrumAnimator(final View view, int[] colors) {
        // The first colour is repeated at the end, so each cycle ends where the next one starts.
        Object[] values = new Object[colors.length + 1];
        for (int i = 0; i < colors.length; i++) {
            values[i] = colors[i];
        }
        // An empty colors array throws here at colors[0].
        values[colors.length] = colors[0];
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
        // Each colour gets three seconds. For example, three colours give a 9000 ms cycle over
        // four key values, so each step takes 3000 ms.
        animator.setDuration(COLOR_DURATION_MS * colors.length);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
    }

    public void start() {
        // isStarted stays true while it runs, so a second start does not restart it from the first
        // colour.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        // cancel leaves the background at the last colour painted, and a later start begins again
        // from the first colour.
        animator.cancel();
    }
}
