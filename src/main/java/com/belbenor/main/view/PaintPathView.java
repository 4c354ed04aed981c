package com.belbenor.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.belbenor.main.item.MaskItem;
import com.belbenor.main.view.draw.BaseZoomImageView;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.bus.RxBus;

/**
 * The manual brush: shows the original photo with the cut-out mask over it (tinted) and lets a
 * finger restore (paint the mask in) or erase (paint it out). Strokes can be revoked one by one
 * or all at once; getPaintBitmap gives the edited mask, opaque white where the subject is kept.
 * While a stroke is drawn, the magnified tip is posted as a MaskItem.
 */
public class PaintPathView extends BaseZoomImageView {

    public interface PaintPathListener {
        void onPaintComplete();
    }

    private static final int MAGNIFIER = 140;

    private Bitmap sourceMask;
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private boolean restoreMode = true;
    private int brushSize = 30;
    private int viewWidth;
    private int viewHeight;
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private static class Stroke {
        final Path path = new Path();
        final boolean restore;
        final float width;

        Stroke(boolean restore, float width) {
            this.restore = restore;
            this.width = width;
        }
    }

    public PaintPathView(Context context) {
        this(context, null);
    }

    public PaintPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#88FF3B30"), PorterDuff.Mode.SRC_IN));
    }

    /**
     * Starts editing a copy of mask; listener (may be null) hears when the view is ready.
     */
    public void startPaint(Bitmap mask, final PaintPathListener listener) {
        strokes.clear();
        current = null;
        sourceMask = mask;
        if (mask != null) {
            paintBitmap = mask.copy(Bitmap.Config.ARGB_8888, true);
            paintCanvas = new Canvas(paintBitmap);
        } else {
            paintBitmap = null;
            paintCanvas = null;
        }
        invalidate();
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPaintComplete();
                }
            });
        }
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        resetZoom();
    }

    /**
     * Brush mode and size: enabled restores the subject, otherwise the brush erases.
     */
    public void updatePaintState(boolean enabled, int size) {
        restoreMode = enabled;
        brushSize = Math.max(1, size);
    }

    /**
     * Drops every stroke: back to the mask given to startPaint.
     */
    public void restorePaint() {
        strokes.clear();
        redraw();
    }

    /**
     * Drops the last stroke.
     */
    public void revokePaint() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            redraw();
        }
    }

    /**
     * Clears the brush: drops every stroke and the one in progress, keeping the mask.
     */
    public void resetPaint() {
        current = null;
        restorePaint();
    }

    /**
     * Whether there is an edited mask to merge into the cut-out.
     */
    public boolean canMerge() {
        return paintBitmap != null && !strokes.isEmpty();
    }

    public Bitmap getPaintBitmap() {
        return paintBitmap;
    }

    private void redraw() {
        if (sourceMask == null) {
            return;
        }
        paintBitmap = sourceMask.copy(Bitmap.Config.ARGB_8888, true);
        paintCanvas = new Canvas(paintBitmap);
        for (Stroke stroke : strokes) {
            drawStroke(stroke);
        }
        invalidate();
    }

    private void drawStroke(Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        if (stroke.restore) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        paintCanvas.drawPath(stroke.path, paint);
    }

    /**
     * The mask may be smaller or larger than the photo: picture pixels are mapped onto it.
     */
    private float[] toMaskPoint(float imageX, float imageY) {
        float sx = 1f;
        float sy = 1f;
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            sx = paintBitmap.getWidth() * 1f / getDrawable().getIntrinsicWidth();
            sy = paintBitmap.getHeight() * 1f / getDrawable().getIntrinsicHeight();
        }
        return new float[]{imageX * sx, imageY * sy};
    }

    @Override
    protected boolean onSingleTouch(MotionEvent event, float imageX, float imageY) {
        if (paintBitmap == null) {
            return false;
        }
        float[] p = toMaskPoint(imageX, imageY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float density = getWidth() > 0 && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
                        ? paintBitmap.getWidth() * 1f / (getWidth() * getScale()) : 1f;
                current = new Stroke(restoreMode, brushSize * Math.max(density, 0.01f));
                current.path.moveTo(p[0], p[1]);
                current.path.lineTo(p[0] + 0.1f, p[1] + 0.1f);
                strokes.add(current);
                drawStroke(current);
                postTip(event, p, true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(p[0], p[1]);
                    drawStroke(current);
                    postTip(event, p, true);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                postTip(event, p, false);
                return true;
        }
        return false;
    }

    /**
     * Posts the magnified tip: the mask around the finger, shown on the side away from it.
     */
    private void postTip(MotionEvent event, float[] p, boolean show) {
        MaskItem item = new MaskItem();
        item.selected = show;
        if (show) {
            int half = MAGNIFIER / 2;
            int left = (int) Math.max(0, Math.min(paintBitmap.getWidth() - 1, p[0] - half));
            int top = (int) Math.max(0, Math.min(paintBitmap.getHeight() - 1, p[1] - half));
            int w = Math.max(1, Math.min(MAGNIFIER, paintBitmap.getWidth() - left));
            int h = Math.max(1, Math.min(MAGNIFIER, paintBitmap.getHeight() - top));
            item.mask = Bitmap.createBitmap(paintBitmap, left, top, w, h);
            item.mode = (event.getX() < getWidth() / 2f ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        }
        RxBus.getDefault().post(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBitmap == null || getDrawable() == null) {
            return;
        }
        canvas.save();
        canvas.concat(getImageMatrix());
        Rect src = new Rect(0, 0, paintBitmap.getWidth(), paintBitmap.getHeight());
        RectF dst = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        canvas.drawBitmap(paintBitmap, src, dst, overlayPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
