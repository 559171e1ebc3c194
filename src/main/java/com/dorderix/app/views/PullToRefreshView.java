/*
 * Touch input passes first through onInterceptTouchEvent, which takes the gesture from the child
 * once a downward drag starts at its top. onTouchEvent then turns finger travel into an offset.
 * Every change of offset, by finger or by slideTo's animator, goes through setOffset, which moves
 * the child and places and fades the frame. The fields offset, dragging, initialY and refreshing
 * are shared by these paths. A refresh that has started keeps the gap open until the caller calls
 * setRefreshing(false).
 */
package com.dorderix.app.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pull to refresh around one scrolling child (the first child given in XML). Pulled down while the
 * child is at its top, the child follows the finger at half speed and uncovers a refresh frame;
 * the Listener hears the pull as a percentage of the distance that triggers a refresh (up to 120).
 * Let go past that distance, the Listener gets onPullReleased and onRefresh; short of it,
 * onPullCancelled and the child slides back. While refreshing, the gap stays open and the frame
 * spins, until setRefreshing(false).
 */
public class PullToRefreshView extends FrameLayout {

    public interface Listener {
        void onRefresh();

        void onPull(float value);

        void onPullReleased();

        void onPullCancelled();
    }

    /**
     * Finger travel is halved before it becomes offset.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * The offset stops at 1.2 times the refresh height, so onPull never reports more than 120.
     */
    private static final float MAX_PULL = 1.2f;
    private static final int REFRESH_HEIGHT_DIPS = 64;
    private static final int FRAME_SIZE_DIPS = 40;
    private static final long SLIDE_DURATION = 200L;
    private static final long SPIN_DURATION = 1000L;

    private final ImageView refreshFrame;
    private final int refreshHeight;
    private final int frameSize;
    private final int touchSlop;

    private Listener listener;
    private boolean pullEnabled = true;
    /**
     * While true, no pull can start and touches pass through to the child.
     */
    private boolean refreshing;
    /**
     * True from the first downward move past the slop until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean dragging;
    /**
     * The Y of the down event, which the pull is measured from.
     */
    private float initialY;
    /**
     * The current gap in pixels. It is written only by setOffset, so the child, the frame and this
     * value always agree.
     */
    private float offset;
    /**
     * Kept so that a new slide can cancel the running one before it starts.
     */
    private ValueAnimator slideAnimator;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Dips become pixels. At density 2 the refresh height is 128 px and the frame 80 px, so a
        // pull stops at 153.6 px.
        refreshHeight = (int) (REFRESH_HEIGHT_DIPS * density);
        frameSize = (int) (FRAME_SIZE_DIPS * density);
        // Travel under the platform's touch slop is not a drag, so taps and small jitters still
        // reach the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added first, so it lies under the child that the XML adds after it.
        refreshFrame = new ImageView(context);
        // Hidden until a pull or slide moves it through setOffset.
        refreshFrame.setAlpha(0f);
        addView(refreshFrame, new LayoutParams(frameSize, frameSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(Listener listener) {
        this.listener = listener;
    }

    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the frame; 0 (no frame) keeps the current one.
     */
    public void setRefreshViewFrame(@DrawableRes int frameRes) {
        if (frameRes != 0) {
            refreshFrame.setImageResource(frameRes);
        }
    }

    /**
     * Opens the gap to the refresh height, ready to show refreshing.
     */
    public void prepare() {
        // Only opens the gap. refreshing stays false, so the frame does not spin and pulls are
        // still accepted.
        slideTo(refreshHeight);
    }

    /**
     * True spins the frame in the open gap; false stops it and slides the child back.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // A gap that is already pulled past the refresh height is left as it is. Only a
            // smaller gap is opened.
            if (offset < refreshHeight) {
                slideTo(refreshHeight);
            }
            RotateAnimation spin = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(SPIN_DURATION);
            spin.setInterpolator(new LinearInterpolator());
            // The spin runs until clearAnimation in the false branch.
            spin.setRepeatCount(Animation.INFINITE);
            refreshFrame.startAnimation(spin);
        } else {
            refreshFrame.clearAnimation();
            slideTo(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nothing is taken from the child while pulling is off, a refresh is running or the child
        // is not at its top.
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than the slop from the down point starts a drag.
                // Upward moves never do.
                if (!dragging && ev.getY() - initialY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which gets a cancel. Later
        // events come to onTouchEvent.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, touches are not consumed, so the gap can't be dragged.
        if (!pullEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the child took no touch, e.g. an empty list.
                initialY = ev.getY();
                dragging = false;
                // The down is claimed only when a pull could start, and claiming it is what sends
                // this gesture's later events here.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // The slop is subtracted so the offset grows from 0 at the point where the drag
                // began, without a jump.
                float distance = ev.getY() - initialY - touchSlop;
                if (!dragging && distance > 0) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the travel past the slop, clamped between 0 and 1.2 times the height.
                    // With a 128 px height, 300 px of travel gives 150 px, and onPull gets 150 *
                    // 100 / 128, about 117.2. Moving back up clamps at 0 while dragging stays
                    // true.
                    setOffset(Math.min(Math.max(distance * DRAG_RATE, 0f), refreshHeight * MAX_PULL));
                    if (listener != null) {
                        listener.onPull(offset * 100f / refreshHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A release at or past the refresh height starts a refresh only when there is
                    // a listener. The gap stays open for setRefreshing. A release short of it, or
                    // one with no listener, cancels the pull and slides the child back.
                    if (offset >= refreshHeight && listener != null) {
                        listener.onPullReleased();
                        listener.onRefresh();
                    } else {
                        cancelPull();
                    }
                }
                return true;
            // A cancelled gesture never starts a refresh, however far it was pulled.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    cancelPull();
                }
                return true;
        }
        // Other actions, such as a second pointer, are not consumed.
        return false;
    }

    private void cancelPull() {
        if (listener != null) {
            listener.onPullCancelled();
        }
        slideTo(0f);
    }

    private boolean canPull() {
        View target = getTarget();
        // canScrollVertically(-1) is false only when the child is scrolled to its top, so a pull
        // can't start in the middle of a list.
        return pullEnabled && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    private View getTarget() {
        // The frame is child 0, added in the constructor. The first other child is the one that
        // moves.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshFrame) {
                return child;
            }
        }
        return null;
    }

    private void slideTo(float to) {
        if (slideAnimator != null) {
            // Cancelled first so that two animators never write offset at the same time.
            slideAnimator.cancel();
        }
        // Nothing to animate, for example setRefreshing(false) when the gap is already closed.
        if (offset == to) {
            return;
        }
        slideAnimator = ValueAnimator.ofFloat(offset, to);
        slideAnimator.setDuration(SLIDE_DURATION);
        // Each animation frame goes through setOffset, so the frame fades and moves with the
        // child.
        slideAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        slideAnimator.start();
    }

    /**
     * Moves the child down by the offset, and centres the frame in the gap it leaves, fading it in
     * up to the refresh height.
     */
    private void setOffset(float offset) {
        this.offset = offset;
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
        // Centres the frame in the gap. With a 128 px gap and an 80 px frame it is moved down 24
        // px and spans 24 to 104.
        refreshFrame.setTranslationY((offset - frameSize) / 2f);
        // At 64 px of a 128 px height the alpha is 0.5. At or past the height it is 1.
        refreshFrame.setAlpha(Math.min(1f, offset / refreshHeight));
    }
}
