/*
 * Holds the geometry and state of one layer on a host view: an integer crop rect that the layer's
 * bitmap is drawn into, the show rect it is placed against, a rotation in degrees about the crop
 * rect's centre, and a mirror flag. The host passes touches to findHitMode and then to moveBy,
 * scale or rotate. Each change invalidates the attached view through refresh, so the host redraws
 * with drawOnView; drawToCanvas draws the same content without border or buttons. Rotation is
 * applied only in hit tests and drawing, so the crop rect itself stays axis-aligned.
 */
package com.belbenor.main.view.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.belbenor.main.beans.CutImageLayOutBean;

import me.goldze.mvvmhabit.utils.ConvertUtils;

/**
 * One layer of the cut-out canvases (CropImageView, NewCropImageView): the cut bitmap shown in a
 * crop rect inside the show rect, with rotation and mirror, and four corner buttons when it is
 * focused and selected: delete (top left), copy (top right), scale (bottom right) and mirror
 * (bottom left). Hit modes: 32 misses, 1 the scale button, 2 the body (move).
 */
public class RectView {
    public static final int MODE_NONE = 32;
    public static final int MODE_SCALE = 1;
    public static final int MODE_MOVE = 2;

    private View attachView;
    private Rect showRect = new Rect();
    private Rect cropRect = new Rect();
    private float rotation;
    private boolean mirror;
    private boolean focus;
    private boolean copy;
    private boolean selected;
    private boolean showTopHint;
    private boolean addCutout;
    private boolean copyPress;
    private boolean scalePress;
    private boolean mirrorPress;
    /**
     * Set by the host through setHitMode; while it is MODE_SCALE the scale button is drawn
     * pressed, and resetPress clears it.
     */
    private int hitMode = MODE_NONE;
    private Bitmap waterMark;
    private Bitmap originBitmap;
    private Bitmap maskBitmap;
    private Bitmap cutBitmap;

    /**
     * Drawn radius of each corner button; the touch area is 1.5 times this, see isInButton.
     */
    private final float buttonRadius;
    /**
     * Largest finger travel on either axis for a down/up pair to still count as a tap.
     */
    private final float clickSlop;
    private final int minSize;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectView(Context context) {
        buttonRadius = ConvertUtils.dp2px(12.0F);
        clickSlop = ConvertUtils.dp2px(8.0F);
        minSize = ConvertUtils.dp2px(30.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(ConvertUtils.dp2px(1.5F));
        buttonPaint.setStyle(Paint.Style.FILL);
    }

    public void setAttachView(View view) {
        this.attachView = view;
    }

    /**
     * Does nothing until setAttachView is called: the state still changes and only the redraw
     * request is skipped.
     */
    private void refresh() {
        if (attachView != null) {
            attachView.invalidate();
        }
    }

    public void initRects(Rect show, RectF crop) {
        showRect = new Rect(show);
        // Each edge is rounded to the nearest pixel: a crop from 10.4 to 20.6 becomes 10 to 21.
        cropRect = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        refresh();
    }

    public void updateRects(Rect show, Rect crop) {
        showRect = new Rect(show);
        cropRect = new Rect(crop);
        refresh();
    }

    public void setCropRect(RectF crop) {
        cropRect = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        refresh();
    }

    /**
     * The layer's own rect: callers may change it and hand it back through updateRects.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    public Rect getShowRect() {
        return showRect;
    }

    /**
     * Unlike initRects this requests no redraw; adjustToShowRect then measures the new show rect
     * against the old one.
     */
    public void setShowRect(Rect show) {
        showRect = new Rect(show);
    }

    /**
     * Keeps the layer at the same relative place and size when the show rect changes from
     * oldArea to the current one.
     */
    public void adjustToShowRect(Rect oldArea) {
        // A missing or empty old area would mean dividing by zero, so the layer is left as it is.
        if (oldArea == null || oldArea.width() <= 0 || oldArea.height() <= 0) {
            return;
        }
        // The centre moves by each axis's own ratio, while the size uses the smaller ratio so the
        // layer keeps its aspect. Example: old area 100x200 at the origin, new area 200x200 there,
        // gives sx 2, sy 1 and s 1, so a crop centred at (50, 100) moves to (100, 100) at the same
        // size.
        float sx = showRect.width() * 1.0f / oldArea.width();
        float sy = showRect.height() * 1.0f / oldArea.height();
        float s = Math.min(sx, sy);
        float cx = showRect.left + (cropRect.exactCenterX() - oldArea.left) * sx;
        float cy = showRect.top + (cropRect.exactCenterY() - oldArea.top) * sy;
        float w = cropRect.width() * s / 2f;
        float h = cropRect.height() * s / 2f;
        cropRect.set(Math.round(cx - w), Math.round(cy - h), Math.round(cx + w), Math.round(cy + h));
        refresh();
    }

    /**
     * Maps a view point into the unrotated frame of the crop rect.
     */
    private float[] toLocal(float x, float y) {
        float[] pt = new float[]{x, y};
        if (rotation != 0) {
            Matrix m = new Matrix();
            // Inverse rotation about the same centre that getPoints and the drawing code use, so a
            // point over the rotated image lands inside the plain crop rect.
            m.setRotate(-rotation, cropRect.exactCenterX(), cropRect.exactCenterY());
            m.mapPoints(pt);
        }
        return pt;
    }

    /**
     * Centres of the delete, copy, scale and mirror buttons, in view coordinates.
     */
    public float[] getPoints() {
        // Corners as x,y pairs in the order top-left, top-right, bottom-right, bottom-left;
        // indices 4 and 5 are the scale button.
        float[] pts = new float[]{
                cropRect.left, cropRect.top,
                cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom,
                cropRect.left, cropRect.bottom};
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.setRotate(rotation, cropRect.exactCenterX(), cropRect.exactCenterY());
            m.mapPoints(pts);
        }
        return pts;
    }

    public boolean isInButton(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        // Compares squared distances: 2.25 is 1.5 squared, so with a 12dp radius any touch within
        // 18dp of the centre is a hit.
        return dx * dx + dy * dy <= buttonRadius * buttonRadius * 2.25f;
    }

    public boolean isClick(float upX, float upY, float downX, float downY) {
        return Math.abs(upX - downX) <= clickSlop && Math.abs(upY - downY) <= clickSlop;
    }

    public int findHitMode(float x, float y) {
        // Buttons are tested only while they are drawn, that is focused and selected, and before
        // the body, so a button over a corner of the rect takes the touch.
        if (focus && selected) {
            float[] pts = getPoints();
            for (int i = 0; i < 8; i += 2) {
                if (isInButton(x, y, pts[i], pts[i + 1])) {
                    // Only the third corner, at pair index 4, returns MODE_SCALE; the other three
                    // buttons return MODE_MOVE, the same as a body hit.
                    return i == 4 ? MODE_SCALE : MODE_MOVE;
                }
            }
        }
        float[] local = toLocal(x, y);
        // Body test in the unrotated frame: coordinates are truncated to int, and Rect.contains
        // excludes the right and bottom edges.
        return cropRect.contains((int) local[0], (int) local[1]) ? MODE_MOVE : MODE_NONE;
    }

    public void setHitMode(int mode) {
        this.hitMode = mode;
    }

    /**
     * Whether the layer accepts a gesture in this mode: only while it is focused.
     */
    public boolean checkHitMode(int mode) {
        // Ignores selected: a focused layer accepts any hit other than MODE_NONE.
        return mode != MODE_NONE && focus;
    }

    public boolean canRemove() {
        // Only copies report that they can be removed, and drawOnView likewise draws the delete
        // button only for them.
        return copy;
    }

    public void toggleMirror() {
        mirror = !mirror;
        refresh();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setCopyPress(boolean press) {
        copyPress = press;
        refresh();
    }

    public void setScalePress(boolean press) {
        scalePress = press;
        refresh();
    }

    public void setMirrorPress(boolean press) {
        mirrorPress = press;
        refresh();
    }

    public void resetPress() {
        copyPress = false;
        scalePress = false;
        mirrorPress = false;
        hitMode = MODE_NONE;
        refresh();
    }

    public void rotate(float degrees) {
        // Java's remainder keeps the sign, so the angle stays strictly between -360 and 360: 350
        // plus 20 gives 10, and -350 minus 20 gives -10.
        rotation = (rotation + degrees) % 360f;
        refresh();
    }

    /**
     * Scales the crop rect about its centre by newDist / lastDist.
     */
    public void scale(float lastDist, float newDist) {
        // A zero or negative starting distance would give an infinite or negative factor, so the
        // call is ignored.
        if (lastDist <= 0) {
            return;
        }
        scaleBy(newDist / lastDist);
    }

    private void scaleBy(float factor) {
        float w = cropRect.width() * factor;
        float h = cropRect.height() * factor;
        // A step that would take either side under minSize is dropped whole rather than clamped,
        // so the rect stays as it was.
        if (w < minSize || h < minSize) {
            return;
        }
        float cx = cropRect.exactCenterX();
        float cy = cropRect.exactCenterY();
        // Rounded about the exact centre: a 100x60 rect at the origin scaled by 1.5 becomes
        // -25,-15 to 125,75.
        cropRect.set(Math.round(cx - w / 2f), Math.round(cy - h / 2f), Math.round(cx + w / 2f), Math.round(cy + h / 2f));
        refresh();
    }

    /**
     * Mode 2 drags the layer; mode 1 (the scale button) grows or shrinks it with the drag away
     * from or towards its centre. keepInShow keeps the centre inside the show rect.
     */
    public void moveBy(int mode, float dx, float dy, boolean keepInShow) {
        if (mode == MODE_MOVE) {
            int nx = Math.round(dx);
            int ny = Math.round(dy);
            if (keepInShow) {
                int cx = cropRect.centerX() + nx;
                int cy = cropRect.centerY() + ny;
                // Each axis is checked on its own, so a drag that would leave the show rect
                // sideways still moves vertically; the right and bottom bounds are inclusive.
                if (cx < showRect.left || cx > showRect.right) {
                    nx = 0;
                }
                if (cy < showRect.top || cy > showRect.bottom) {
                    ny = 0;
                }
            }
            cropRect.offset(nx, ny);
            refresh();
        } else if (mode == MODE_SCALE) {
            float[] pts = getPoints();
            float cx = cropRect.exactCenterX();
            float cy = cropRect.exactCenterY();
            // The factor is the ratio of the scale button's distance from the centre after the
            // drag to its distance before. Example: a button offset (60, 80) from the centre is
            // 100px away, and a drag of (6, 8) outward makes it 110px, so the rect grows by 1.1.
            float before = (float) Math.hypot(pts[4] - cx, pts[5] - cy);
            float after = (float) Math.hypot(pts[4] + dx - cx, pts[5] + dy - cy);
            // A zero-size rect puts the button on the centre; skipping that case avoids dividing
            // by zero.
            if (before > 0) {
                scaleBy(after / before);
            }
        }
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setShowTopHint(boolean showTopHint) {
        this.showTopHint = showTopHint;
    }

    public void setWaterMark(Bitmap waterMark) {
        this.waterMark = waterMark;
    }

    public Bitmap getWaterMark() {
        return waterMark;
    }

    public void setAddCutout(boolean addCutout) {
        this.addCutout = addCutout;
    }

    public boolean isAddCutout() {
        return addCutout;
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public void setOriginBitmap(Bitmap originBitmap) {
        this.originBitmap = originBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getCutBitmap() {
        return cutBitmap;
    }

    public void setCutBitmap(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    /**
     * Draws the bitmap into the crop rect (or, with useCutoutSize and a layout, at the template's
     * cut-out place), then the watermark.
     */
    private void drawContent(boolean useCutoutSize, CutImageLayOutBean layout, Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        RectF dst;
        if (useCutoutSize && layout != null) {
            dst = new RectF(layout.left, layout.top, layout.right, layout.bottom);
        } else {
            dst = new RectF(cropRect);
        }
        canvas.save();
        // Rotation and mirror act about the target's centre, and restore undoes them before the
        // watermark is drawn, so the watermark is upright and unflipped.
        canvas.rotate(rotation, dst.centerX(), dst.centerY());
        if (mirror) {
            canvas.scale(-1f, 1f, dst.centerX(), dst.centerY());
        }
        // A null source rect stretches the whole bitmap into dst without keeping its aspect.
        canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
        canvas.restore();
        if (waterMark != null) {
            // The watermark takes a third of the target width, with its height from its own
            // aspect, in the bottom-right corner: a 300px-wide target and a 200x50 mark give
            // 100x25.
            float w = dst.width() / 3f;
            float h = w * waterMark.getHeight() / waterMark.getWidth();
            canvas.drawBitmap(waterMark, null, new RectF(dst.right - w, dst.bottom - h, dst.right, dst.bottom), bitmapPaint);
        }
    }

    /**
     * Preview drawing: the layer, and when showBorder, focused and selected, its border and the
     * four buttons (the pressed one brighter). isTop with the top hint draws the border dashed.
     */
    public void drawOnView(boolean useCutoutSize, CutImageLayOutBean layout, Canvas canvas, Bitmap bitmap,
                           boolean showBorder, boolean isTop) {
        drawContent(useCutoutSize, layout, canvas, bitmap);
        if (!showBorder || !focus || !selected) {
            return;
        }
        canvas.save();
        // The border turns with the layer about the crop rect's centre; the buttons need no
        // rotation here because getPoints already returns rotated centres.
        canvas.rotate(rotation, cropRect.exactCenterX(), cropRect.exactCenterY());
        if (isTop && showTopHint) {
            // 12px dashes with 8px gaps; the paint is shared, so the other branch resets the path
            // effect.
            borderPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{12f, 8f}, 0f));
        } else {
            borderPaint.setPathEffect(null);
        }
        canvas.drawRect(new RectF(cropRect), borderPaint);
        canvas.restore();
        float[] pts = getPoints();
        // Index order matches getPoints: delete, copy, scale, mirror; delete is never drawn
        // pressed.
        boolean[] pressed = new boolean[]{false, copyPress, scalePress || hitMode == MODE_SCALE, mirrorPress};
        for (int i = 0; i < 4; i++) {
            if (i == 0 && !copy) {
                continue;
            }
            // Pressed buttons are opaque white and the others translucent white.
            buttonPaint.setColor(pressed[i] ? Color.WHITE : Color.parseColor("#CCFFFFFF"));
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], buttonRadius, buttonPaint);
        }
    }

    /**
     * Export drawing: the layer only.
     */
    public void drawToCanvas(boolean useCutoutSize, CutImageLayOutBean layout, Canvas canvas, Bitmap bitmap) {
        drawContent(useCutoutSize, layout, canvas, bitmap);
    }
}
