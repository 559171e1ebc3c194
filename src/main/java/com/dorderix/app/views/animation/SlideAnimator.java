/*
 * Slides a RelativeLayout vertically by animating its translationY between its laid-out position
 * (0) and an off-screen offset. positionInitially must run first: on the first pre-draw it jumps
 * the container off-screen, either above by its own height when direction is 1 or below the screen
 * bottom otherwise. slideIn then animates back to 0 and slideOut returns to the off-screen offset,
 * each over 550 ms. Every animator writes the shared translationY field, so each slide starts from
 * wherever the last one stopped. The animating flag makes a slide requested while another is
 * running do nothing.
 */
package com.dorderix.app.views.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.DeviceUtils;

public class SlideAnimator {

    private Context context;

    private boolean positioned = false;
    private boolean animating = false;
    /**
     * Last offset applied to the container by any of the three animators, and the start value of
     * the next one; it begins at 0, meaning the container's own layout position.
     */
    private Float translationY = 0f;
    /**
     * 1 selects the top edge as the off-screen side; any other value, including the default 0,
     * selects the bottom of the screen.
     */
    private int direction = 0;

    public SlideAnimator(Context context) {
        this.context = context;
    }

    public void positionInitially(RelativeLayout innerContainer) {
        innerContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Calculate width and height of the layout after inflation and determine translation
                        if (!positioned) {
                            // Re-measures with the current width fixed and the height
                            // unconstrained, so getMeasuredHeight returns the full content height
                            // used for the upward offset.
                            innerContainer.measure(
                                    View.MeasureSpec.makeMeasureSpec(innerContainer.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            );
                            // Upward: shift by minus the height, so the bottom edge meets the
                            // container's top. Downward: screen height minus top moves the top
                            // edge to the screen bottom, e.g. top 400 and screen 1920 give 1520.
                            int endTranslationY = direction == 1 ? -innerContainer.getMeasuredHeight() : DeviceUtils.getScreenHeight(context) - innerContainer.getTop();
                            ValueAnimator translationAnimator = ValueAnimator.ofFloat(translationY, endTranslationY);
                            // A zero duration applies the end value at once, through the same
                            // update listener, so translationY ends up holding the off-screen
                            // offset.
                            translationAnimator.setDuration(0);
                            translationAnimator.addUpdateListener(
                                    new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            Float value = (Float) translationAnimator.getAnimatedValue();
                                            innerContainer.setTranslationY(value);
                                            translationY = value;
                                        }
                                    }
                            );
                            translationAnimator.start();
                            positioned = true;
                            // The listener is removed after one use, so the jump happens only on
                            // the first pre-draw.
                            innerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        // Returning false cancels this drawing pass, so the container is never
                        // drawn at its unshifted position before the jump takes effect.
                        return false;
                    }
                }
        );
    }

    public void slideIn(RelativeLayout innerContainer, final Animator.AnimatorListener listener) {
        // While a slide is running the call is skipped entirely: no animator is created and the
        // caller's listener gets no callbacks.
        if(!animating) {
            // Slides in from the current offset to 0, so a slide-out interrupted halfway returns
            // from where it stopped.
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(translationY, 0);
            translationAnimator.setDuration(550);
            translationAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) translationAnimator.getAnimatedValue();
                            innerContainer.setTranslationY(value);
                            translationY = value;
                        }
                    }
            );
            translationAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The flag is set from the animator's start callback and stays set until the
                    // end callback clears it.
                    animating = true;
                    if(listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    if(listener != null)
                        listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null)
                        listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(listener != null)
                        listener.onAnimationRepeat(animation);
                }
            });
            translationAnimator.start();
        }
    }

    public void slideOut(RelativeLayout innerContainer, final Animator.AnimatorListener listener) {
        if(!animating) {
            // The endpoint is recomputed at call time from the current measured height, top and
            // direction, so changes made since positionInitially are reflected.
            int endTranslationY = direction == 1 ? -innerContainer.getMeasuredHeight() : DeviceUtils.getScreenHeight(context) - innerContainer.getTop();
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(translationY, endTranslationY);
            translationAnimator.setDuration(550);
            translationAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) translationAnimator.getAnimatedValue();
                            innerContainer.setTranslationY(value);
                            translationY = value;
                        }
                    }
            );
            translationAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    if(listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    if(listener != null)
                        listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null)
                        listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(listener != null)
                        listener.onAnimationRepeat(animation);
                }
            });
            translationAnimator.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Only affects endpoints computed afterwards; an animation already running keeps its target.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }
}
