/*
 * A view that draws a dimmed overlay with a white outlined frame for cropping. The frame is the
 * largest rectangle of the crop preset's proportion that fits the view, centred. computeFrame
 * recomputes it when the size or the preset changes. onDraw dims everything outside it, and
 * getFrameRect hands callers a copy in view pixels.
 */
package com.belbenor.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belbenor.baselib.business.background.bean.CropInfoBean;

/**
 * The crop frame of the adjust-dimension page, drawn over the picture: the largest frame of the
 * chosen preset's proportion that fits the view, centred, with the outside dimmed.
 */
public class CustomScreenshot extends View {
    private CropInfoBean.CropInfo cropInfo;
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();

    public CustomScreenshot(Context context) {
        this(context, null);
    }

    public CustomScreenshot(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 0x88, about 53% opacity.
        dimPaint.setColor(Color.parseColor("#88000000"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    public void setCropSize(CropInfoBean.CropInfo cropInfo) {
        this.cropInfo = cropInfo;
        // Before layout the width and height are 0, so the frame stays empty until onSizeChanged
        // computes it.
        computeFrame(getWidth(), getHeight());
        invalidate();
    }

    /**
     * The frame in this view's pixels.
     */
    public RectF getFrameRect() {
        // Recomputes lazily in case the crop size was set before layout; before layout it still
        // returns an empty rectangle.
        if (frame.isEmpty()) {
            computeFrame(getWidth(), getHeight());
        }
        // Returns a copy, so callers cannot move the frame that is drawn.
        return new RectF(frame);
    }

    private void computeFrame(int w, int h) {
        // With no size yet, the frame is left empty and onDraw draws nothing.
        if (w <= 0 || h <= 0) {
            frame.setEmpty();
            return;
        }
        float pw = 0;
        float ph = 0;
        if (cropInfo != null) {
            // Type 2 takes the dp size and type 3 takes the pixel size; only their ratio matters.
            // Any other type goes straight to the proportion fields.
            if (cropInfo.CropType == 2) {
                pw = cropInfo.ImageViewWidthdp;
                ph = cropInfo.ImageViewHeightdp;
            } else if (cropInfo.CropType == 3) {
                pw = cropInfo.ImageViewWidthPx;
                ph = cropInfo.ImageViewHeightPx;
            }
            // A zero or negative size falls back to the preset's proportion.
            if (pw <= 0 || ph <= 0) {
                pw = cropInfo.ImageViewWidthProportion;
                ph = cropInfo.ImageViewHeightProportion;
            }
        }
        // No preset or no usable ratio: the frame covers the whole view.
        if (pw <= 0 || ph <= 0) {
            frame.set(0, 0, w, h);
            return;
        }
        // Fits to the width first. For example, 1080x1920 at 3:4 gives fh=1440, so the frame is
        // 1080x1440 starting at top 240. For 1080x1000, fh=1440 exceeds 1000, so the height is
        // used instead: 750x1000 starting at left 165.
        float fw = w;
        float fh = w * ph / pw;
        if (fh > h) {
            fh = h;
            fw = h * pw / ph;
        }
        float left = (w - fw) / 2f;
        float top = (h - fh) / 2f;
        frame.set(left, top, left + fw, top + fh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFrame(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        dimPath.reset();
        // With even-odd fill, the area inside both rectangles (the frame) is left unpainted, so
        // only the surroundings are dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
