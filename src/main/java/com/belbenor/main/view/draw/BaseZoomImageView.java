/*
 * Displays a drawable through two matrices. baseMatrix fits the picture centred into the view,
 * zoomMatrix holds the user's pinch zoom and pan in view coordinates, and applyMatrix multiplies
 * them into drawMatrix, the image matrix drawn with. A new drawable or a new view size refits the
 * picture and drops any zoom. onTouchEvent sends events with two or more pointers to pinch
 * handling and one-pointer events to onSingleTouch, mapping each point back to picture pixels by
 * inverting drawMatrix. The multiTouch flag keeps a pinch's leftover finger away from
 * onSingleTouch until every finger has lifted.
 */
package com.belbenor.main.view.draw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view showing its picture fitted and centred, which two fingers zoom (1x to 5x) and
 * drag. One-finger gestures go to onSingleTouch, with the point in picture pixels.
 */
public class BaseZoomImageView extends AppCompatImageView {

    /**
     * Told when a gesture ends, on the last finger's up or on a cancel, after a pinch and after a
     * single-finger gesture alike.
     */
    public interface MotionListener {
        void onMotionEnd();
    }

    private static final float MAX_SCALE = 5f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private MotionListener motionListener;
    /**
     * Zoom factor that zoomMatrix applies, kept between 1 and MAX_SCALE; each pinch step is
     * computed from it, so it must change together with zoomMatrix.
     */
    private float scale = 1f;
    /**
     * Finger distance at the previous two-pointer event; 0 means there is no baseline yet, which
     * skips the scale step and so avoids dividing by zero.
     */
    private float lastDist;
    private float lastMidX;
    private float lastMidY;
    private boolean multiTouch;

    public BaseZoomImageView(Context context) {
        this(context, null);
    }

    public BaseZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setMotionListener(MotionListener listener) {
        this.motionListener = listener;
    }

    /**
     * The zoom over the fitted size: 1 when not zoomed.
     */
    public float getScale() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageDrawable can run inside the superclass constructor, before this class's field
        // initialisers have run, while zoomMatrix is still null.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    protected void resetZoom() {
        zoomMatrix.reset();
        scale = 1f;
        Drawable d = getDrawable();
        baseMatrix.reset();
        // With no drawable, an unmeasured view or a drawable without an intrinsic size, baseMatrix
        // stays identity. Example: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5 and
        // moved down by 250.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom centres given in view pixels act on
        // the fitted picture.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    /**
     * Maps a view point to picture pixels.
     */
    protected float[] toImagePoint(float x, float y) {
        Matrix inverse = new Matrix();
        drawMatrix.invert(inverse);
        float[] pt = new float[]{x, y};
        inverse.mapPoints(pt);
        return pt;
    }

    /**
     * One-finger gesture; the default does nothing.
     */
    protected boolean onSingleTouch(MotionEvent event, float imageX, float imageY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            float dist = (float) Math.hypot(dx, dy);
            float midX = (event.getX(0) + event.getX(1)) / 2f;
            float midY = (event.getY(0) + event.getY(1)) / 2f;
            if (action == MotionEvent.ACTION_POINTER_DOWN || !multiTouch) {
                if (!multiTouch) {
                    // A stroke in progress ends when the second finger lands.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    float[] p = toImagePoint(event.getX(0), event.getY(0));
                    onSingleTouch(cancel, p[0], p[1]);
                    cancel.recycle();
                }
                multiTouch = true;
            } else if (action == MotionEvent.ACTION_MOVE && lastDist > 0) {
                // Example: at scale 4 the fingers spread from 100 to 150 px. Factor 1.5 asks for
                // 6, target clamps to 5 and factor becomes 1.25, so the matrix never passes
                // MAX_SCALE.
                float factor = dist / lastDist;
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, midX, midY);
                zoomMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
                // Back at 1x the whole zoom, pan included, is dropped, so the unzoomed picture
                // cannot be dragged off its fitted place.
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
            }
            lastDist = dist;
            lastMidX = midX;
            lastMidY = midY;
            return true;
        }
        // After a pinch, the remaining finger's events are swallowed until the gesture ends.
        if (multiTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                multiTouch = false;
                lastDist = 0;
                if (motionListener != null) {
                    motionListener.onMotionEnd();
                }
            }
            return true;
        }
        float[] p = toImagePoint(event.getX(), event.getY());
        boolean handled = onSingleTouch(event, p[0], p[1]);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && motionListener != null) {
            motionListener.onMotionEnd();
        }
        // super.onTouchEvent runs only when onSingleTouch returns false.
        return handled || super.onTouchEvent(event);
    }
}
