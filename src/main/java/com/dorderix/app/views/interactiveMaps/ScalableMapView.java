/*
 * Shows a bitmap map with point-of-interest markers drawn over it, and lets the user pan it,
 * pinch-zoom it between a minimum and a maximum scale, and tap pin markers. One matrix, mMatrix,
 * maps bitmap coordinates to view coordinates. onDraw applies it to the canvas, the gesture
 * handlers change it, and taps are mapped back through its inverse to find the marker that was
 * hit. The scroll and scale handlers try to keep the bitmap edges from pulling inside the view,
 * using the width and height passed to the constructor rather than a measured size. Marker
 * animation ticks come from a Handler runnable that setAnimating starts and that reposts itself.
 */
package com.dorderix.app.views.interactiveMaps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterestMarkerType;
import com.dorderix.app.models.api.interactiveMaps.markers.BaseMarker;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarker;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ScalableMapView extends View {

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi, MotionEvent event);
    }

    public interface OnScaleListener {
        void onScaleChanged(float scale);
    }

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * These are starting values only; fitToView replaces the minimum with the cover-fit scale and
     * the maximum with four times that.
     */
    private float mMinScale = 1.0f;
    private float mMaxScale = 4.0f;

    private OnPoiClickListener mPoiClickListener;
    private OnScaleListener mScaleListener;

    private Bitmap mBitmap;
    /**
     * Bitmap-to-view transform shared by drawing, scrolling, scaling and tap mapping; this class
     * only ever posts scales and translations to it.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Scratch copy holding the transform a pinch step would produce, so the step can be checked
     * before mMatrix changes.
     */
    private Matrix mScaleMatrix = new Matrix();
    /**
     * Reused buffer for the inverse transform in invertMapPoint.
     */
    private Matrix mInvertMatrix = new Matrix();
    /**
     * View position of the bitmap's top-left corner, as a zero-size rect; scroll, scale and
     * clampToBounds each recompute it before use.
     */
    private RectF mBounds;
    private List<PointOfInterest> mPois;

    private Handler mHandler;
    private Runnable mAnimationRunnable;
    /**
     * Read by resetAnimations, so it must still hold the previous selection state when that runs.
     */
    private boolean mHasSelection;

    private int mViewWidth;
    private int mViewHeight;

    /**
     * width and height are the view size used for every fit and bound check. pois is copied into a
     * new list, so later changes to the caller's list are not seen. Fitting must come before
     * centering, because centerBitmap reads the already scaled size.
     */
    public ScalableMapView(Context context, @NonNull Bitmap bitmap, int width, int height, @NonNull List<PointOfInterest> pois) {
        super(context);

        mBitmap = bitmap;
        mPois = new ArrayList<>(pois);
        mViewWidth = width;
        mViewHeight = height;

        fitToView();
        centerBitmap();

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // left and top are the translation of the bitmap origin, and adding the displayed
                // width or height gives the far edge. Each axis is blocked on its own if the move
                // would open a gap at either edge. For example, left at -10 and distanceX -20
                // would put left at 10 > 0, so only vertical movement can go through.
                mBounds = new RectF(getMappedBounds(mMatrix));

                boolean moveHorizontal = true;
                boolean moveVertical = true;

                if (mBounds.left + (-distanceX) > 0) {
                    moveHorizontal = false;
                }

                if (mBounds.left + getBitmapWidth() + (-distanceX) < mViewWidth) {
                    moveHorizontal = false;
                }

                if (mBounds.top + (-distanceY) > 0) {
                    moveVertical = false;
                }

                if (mBounds.top + getBitmapHeight() + (-distanceY) < mViewHeight) {
                    moveVertical = false;
                }

                if (moveHorizontal || moveVertical) {
                    mMatrix.postTranslate(!moveHorizontal ? 0 : (-distanceX), !moveVertical ? 0 : (-distanceY));
                    invalidate();
                }

                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                String log = "NO onSingleTapUp";

                // Hit testing runs only when a listener is set; without one, a tap changes
                // nothing.
                if (mPoiClickListener != null) {

                    log = "NO POI";

                    boolean poiSelected = false;
                    // Touch point in bitmap coordinates, the same space the markers are drawn in
                    // under the canvas matrix.
                    float[] mappedPoint = invertMapPoint(mMatrix, e.getX(), e.getY());

                    // Only PIN markers are tested, and the first match in list order wins.
                    for (PointOfInterest poi : mPois) {
                        if (poi.getMarkerType().equals(PointOfInterestMarkerType.PIN)) {

                            if (((PinMarker) poi.getMarker()).contains(mappedPoint[0], mappedPoint[1])) {
                                log = poi.getTitle();
                                poiSelected = true;
                                mPoiClickListener.onPoiClick(poi, e);
                                selectPoi(poi);
                                break;
                            }
                        }
                    }

                    // A tap that hits no pin clears the selection before the listener is called
                    // with null.
                    if (!poiSelected) {
                        selectPoi(null);
                        mPoiClickListener.onPoiClick(null, e);
                    }
                }

                Logger.d("_scaleView", "onSingleTapUp " + log);

                return true;
            }

            // Clears every marker's selected flag, and when a POI is chosen also restarts every
            // marker's animation before marking that one selected.
            private void selectPoi(PointOfInterest poi) {
                for (PointOfInterest p : mPois) {
                    ((BaseMarker) p.getMarker()).setSelected(false);

                    if (poi != null) {
                        ((BaseMarker) p.getMarker()).resetAnimation();
                    }
                }

                if (poi != null) {
                    ((BaseMarker) poi.getMarker()).setSelected(true);
                    mHasSelection = true;
                } else {
                    // resetAnimations restarts animations only while mHasSelection is true, so it
                    // must run before the flag is cleared.
                    resetAnimations();
                    mHasSelection = false;
                }

                invalidate();
            }
        });

        // With long press off, a finger held still is not turned into a long press, so the later
        // scroll and tap callbacks still arrive.
        mGestureDetector.setIsLongpressEnabled(false);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                float scaleFactor = detector.getScaleFactor();
                float fX = detector.getFocusX();
                float fY = detector.getFocusY();

                // The step is tried on a copy first, so a zoom that is out of range leaves mMatrix
                // untouched.
                mScaleMatrix = new Matrix(mMatrix);
                mScaleMatrix.postScale(scaleFactor, scaleFactor, fX, fY);

                float scale = getScale(mScaleMatrix);

                // The strict test also rejects landing exactly on a limit. At the starting
                // minimum, min 2 and factor 0.9 give 1.8, which clamps to 2, not above 2, so the
                // step is refused. Returning true makes the detector drop the refused factor
                // rather than build it into the next one.
                float toScale = Math.max(mMinScale, Math.min(scale, mMaxScale));
                if (!(mMinScale < toScale && toScale < mMaxScale))
                    return true;

                mBounds = new RectF(getMappedBounds(mScaleMatrix));

                // If the step would open a gap at an edge, the pivot moves to that view edge so
                // the map scales from there. clampToBounds then removes any gap that is left.
                if (mBounds.left > 0) {
                    fX = 0;
                }

                if (mBounds.left + getScaledWidth(mScaleMatrix) < mViewWidth) {
                    fX = mViewWidth;
                }

                if (mBounds.left + getScaledWidth(mScaleMatrix) < mViewWidth) {
                    fX = mViewWidth;
                }

                if (mBounds.top >= 0) {
                    fY = 0;
                }

                if (mBounds.top + getScaledHeight(mScaleMatrix) <= mViewHeight) {
                    fY = mViewHeight;
                }

                mMatrix.postScale(scaleFactor, scaleFactor, fX, fY);

                // Do all required boundary check, then redraw whether or not it moved the matrix
                clampToBounds(mMatrix);
                invalidate();

                // The pivot does not change the scale, so the projected scale equals the one now
                // in mMatrix.
                if (mScaleListener != null) {
                    mScaleListener.onScaleChanged(getScale(mScaleMatrix));
                }

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything after concat is drawn in bitmap coordinates, so markers stay fixed to the map
        // as it pans and zooms. POIs are painted over the bitmap in list order.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (PointOfInterest poi : mPois) {
            poi.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        return true;
    }

    public void setOnPoiClickListener(ScalableMapView.OnPoiClickListener listener) {
        mPoiClickListener = listener;
    }

    public void setOnScaleListener(ScalableMapView.OnScaleListener listener) {
        mScaleListener = listener;
    }

    /**
     * Replaces the four-times-minimum limit set in the constructor; it applies from the next pinch
     * step.
     */
    public void setMaxScale(float max) {
        mMaxScale = max;
    }

    /**
     * The Handler is created on the calling thread's looper on first use. Pending ticks are
     * removed first, so repeated calls never run two loops. With animate true and at least one
     * POI, the first tick comes after 500 ms, and each tick then reposts itself every 70 ms until
     * a later call with false.
     */
    public void setAnimating(boolean animate) {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (mAnimationRunnable == null) {
            mAnimationRunnable = new Runnable() {
                @Override
                public void run() {
                    advanceAnimation();
                    invalidate();
                    mHandler.postDelayed(this, 70);
                }
            };
        }

        mHandler.removeCallbacks(mAnimationRunnable);

        if (animate && !mPois.isEmpty()) {
            mHandler.postDelayed(mAnimationRunnable, 500);
        }
    }

    /**
     * Unlike selectPoi(null), this resets every POI's animation whatever mHasSelection holds.
     */
    public void clearSelection() {
        for (PointOfInterest poi : mPois) {
            ((BaseMarker) poi.getMarker()).setSelected(false);
            poi.resetAnimation();
        }
        mHasSelection = false;
        invalidate();
    }

    private void advanceAnimation() {
        for (PointOfInterest poi : mPois) {
            poi.onAnimationCycle();
        }
    }

    private void resetAnimations() {
        if (mHasSelection) {
            for (PointOfInterest poi : mPois) {
                poi.resetAnimation();
            }
        }
    }

    /**
     * Works out the shift that closes any gap between the bitmap edges and the view edges, posts
     * it to mMatrix whichever matrix was passed in, and returns whether it moved. The right and
     * bottom checks come last, so they win when both sides show a gap. Example: view width 1000,
     * left -100 and width 1050 give a right edge of 950, so px is 50.
     */
    private boolean clampToBounds(Matrix poiMatrix) {
        if (poiMatrix != null) {
            mBounds = new RectF(getMappedBounds(poiMatrix));

            float px = 0;
            float py = 0;

            if (mBounds.left > 0) {
                px = -mBounds.left;
            }

            if ((mBounds.left + getScaledWidth(poiMatrix)) < mViewWidth) {
                px = (mViewWidth - (mBounds.left + getScaledWidth(poiMatrix)));
            }

            if (mBounds.top > 0) {
                py = -mBounds.top;
            }

            if ((mBounds.top + getScaledHeight(poiMatrix)) < mViewHeight) {
                py = (mViewHeight - (mBounds.top + getScaledHeight(poiMatrix)));
            }

            if (px != 0 || py != 0) {
                Logger.d("_scaleView", "had to translate by px: " + px + " py: " + py);
                mMatrix.postTranslate(px, py);
                return true;
            }
        }

        return false;
    }

    /**
     * Scales the bitmap to cover the view by taking the larger axis ratio, so one side fits and
     * the other overflows; the division is in float because getBitmapWidth returns a float.
     * Example: a 1000x500 view and a 500x500 bitmap give ratios 2 and 1, so scale 2, min 2 and max
     * 8.
     */
    private void fitToView() {
        float sX = mViewWidth / getBitmapWidth();
        float sY = mViewHeight / getBitmapHeight();
        float scale = Math.max(sX, sY);
        Logger.d("_scaleView", "scale w: " + mViewWidth / getBitmapWidth());
        Logger.d("_scaleView", "scale h: " + mViewHeight / getBitmapHeight());
        Logger.d("_scaleView", "scale: " + scale);

        mMatrix.postScale(scale, scale);

        mMinScale = getScale(mMatrix);
        mMaxScale = getMaxScale();
    }

    /**
     * After fitToView one axis ratio is 1 and the other is below 1, and the overflowing axis is
     * shifted by half the difference. In the example the scaled bitmap is 1000x1000 with ratios 1
     * and 0.5, so it moves by -1000/2 + 500/2 = -250 vertically. Equal ratios mean no overflow and
     * no shift.
     */
    private void centerBitmap() {
        float sX = mViewWidth / getBitmapWidth();
        float sY = mViewHeight / getBitmapHeight();

        if (sY != sX) {
            if (sY > sX) {
                mMatrix.postTranslate((-getBitmapWidth() / 2f + (float) (mViewWidth / 2)), 0);
            } else {
                mMatrix.postTranslate(0, (-getBitmapHeight() / 2f + (float) (mViewHeight / 2)));
            }
        }
    }

    // Helper methods...

    private float getMaxScale() {
        // Default zoom limit, four times the cover-fit scale.
        return mMinScale * 4;
    }

    private float getBitmapWidth() {
        // Displayed width under mMatrix, not the bitmap's pixel width; the two match only at scale
        // 1.
        return getScaledWidth(mMatrix);
    }

    private float getBitmapHeight() {
        return getScaledHeight(mMatrix);
    }

    private float getScaledWidth(Matrix matrix) {
        if (mBitmap != null) {
            // Reads only the scale entry, so skew is ignored; returns zero when there is no
            // bitmap.
            return getMatrixValues(matrix)[Matrix.MSCALE_X] * mBitmap.getWidth();
        } else {
            return 0;
        }
    }

    private float getScaledHeight(Matrix matrix) {
        if (mBitmap != null) {
            return getMatrixValues(matrix)[Matrix.MSCALE_Y] * mBitmap.getHeight();
        } else {
            return 0;
        }
    }

    private float getScale(Matrix matrix) {
        float[] values = getMatrixValues(matrix);
        // Length of the matrix's first column, which is the x scale even under rotation; with pure
        // scaling it equals MSCALE_X.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];

        if (matrix != null) {
            matrix.getValues(values);
        }

        return values;
    }

    private RectF getMappedBounds(Matrix matrix) {
        // Maps an empty rect at the origin, so the result is the view position of the bitmap's
        // top-left corner with zero size, and callers add the scaled width and height for the
        // other edges. A null matrix gives (0,0,0,0).
        RectF bounds = new RectF();

        if (matrix != null) {
            matrix.mapRect(bounds);
        }

        return bounds;
    }

    private float[] invertMapPoint(Matrix poiMatrix, float x, float y) {
        float[] points = {x, y};

        if (poiMatrix != null) {
            // Inverts the view transform into the reused mInvertMatrix and maps the point back to
            // bitmap coordinates; with a null matrix the point is returned unchanged.
            poiMatrix.invert(mInvertMatrix);
            mInvertMatrix.mapPoints(points);
        }

        return points;
    }
}
