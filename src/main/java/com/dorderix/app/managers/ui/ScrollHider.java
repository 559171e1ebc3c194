/*
 * Slides a container view down out of sight while the user drags a RecyclerView, and slides it
 * back once scrolling stops. The scroll listener installed by listenForScroll decides when to hide
 * or show. Both paths go through animateTo, which starts from the last recorded translationY. The
 * shared flags shown and animating gate the listener so that a new animation is not started while
 * one is running.
 */
package com.dorderix.app.managers.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorderix.app.DordeRix;
import com.dorderix.vda.R;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollHider {

    private boolean shown = true;
    private boolean animating = false;
    private Float translationY = 0f;
    private RecyclerView recyclerView;
    private ViewGroup container;
    /**
     * Distance in pixels the container moves down to hide: the sum of two dimension resources,
     * truncated by the int cast, so 40.5 and 8.25 give 48.
     */
    private final int hiddenOffset;

    public ScrollHider(RecyclerView recyclerView, ViewGroup container) {
        this.recyclerView = recyclerView;
        this.container = container;

        Resources resources = DordeRix.getAppContext().getResources();
        hiddenOffset = (int) (resources.getDimension(R.dimen.emb_button_height)
                + resources.getDimension(R.dimen.emb_message_thread_row_padding));
    }

    public void listenForScroll(Activity activity) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && shown && !animating) {
                    hide();
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !shown && !animating) {
                    show();
                }

                // After a fling the state passes through SETTLING before IDLE. If the hide is
                // still running at IDLE, that branch is skipped because animating is true. So a
                // show is scheduled 350 ms later, matching the animation duration.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && animating && !shown) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer work runs on a background thread. Cancelling stops the timer
                            // after this single run, and show is posted to the UI thread because
                            // it touches the view.
                            timer.cancel();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    show();
                                }
                            });
                        }
                    }, 350);
                }
            }
        });
    }

    private void hide() {
        animateTo(hiddenOffset, false);
    }

    private void show() {
        animateTo(0, true);
    }

    private void animateTo(int offset, boolean shown) {
        if (container != null) {
            animating = true;

            // Starting from the recorded translationY keeps the motion continuous from wherever
            // the container last stopped.
            ValueAnimator animator = ValueAnimator.ofFloat(translationY, offset);
            animator.setDuration(350);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    container.setTranslationY(value);
                    translationY = value;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // shown flips when the animation starts, not when it ends, so the listener
                    // treats a running hide as already hidden.
                    ScrollHider.this.shown = shown;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }
}
