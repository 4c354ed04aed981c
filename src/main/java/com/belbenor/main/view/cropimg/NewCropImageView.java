/*
 * Shows a base image (an origin bitmap, a background bitmap or a solid colour) fitted into the
 * view, with movable cut-out layers (RectView) stacked over it, each paired with a bitmap in
 * bitmapInfoMap. setOriginBitmap, setBackgroundBitmap and setActualShowAreaColor recompute
 * actualShowArea through computeFitRect, and the layers' show rects follow it. A touch-down picks
 * the topmost hit layer and moves it to the list end so it draws last. Later events drag,
 * pinch-scale or rotate it, and a release triggers its delete, copy or mirror button or counts
 * taps for single and double click. onDraw paints the layers clipped to actualShowArea, and
 * createExportBitmap replays them onto a full-size bitmap by scaling the show area to the output
 * size.
 */
package com.belbenor.main.view.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.screen.ScreenUtils;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.common.bitmap.BitmapUtils;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.beans.BitMapInfo;
import com.belbenor.main.beans.CutImageLayOutBean;
import com.belbenor.main.beans.TemplateLayoutBean;
import com.belbenor.main.ImageIds;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps rectViews in drawing order: index 0 is drawn first, and the last entry is on top and is
 * the one getTopRectView and selectTopRectView return.
 */
public class NewCropImageView extends AppCompatImageView {
    public boolean flagPending;
    private String logTag = "NewCropImageView";
    /**
     * Vector from pointer 1 to pointer 0 at the previous two-finger step; the angle between it and
     * the current vector is the rotation applied on each move.
     */
    private PointF lastPinchVector = new PointF();
    private boolean showBorder = true;
    private Bitmap watermarkBitmap = null;
    /**
     * Taps counted inside the 400 ms window that each tap starts; the handler reads the count once
     * and then resets it to zero.
     */
    private int clickCount = 0;
    private CropImageView.TopRectViewListener topRectViewListener;
    /**
     * Runs on the main looper. Each tap posts message 1 with a 400 ms delay. The first message to
     * arrive fires a single click for a count of 1, or a double click for 2 when double click is
     * enabled. A second tap inside the window therefore turns the gesture into a double click, and
     * a count above 2 fires nothing but still resets.
     */
    private Handler clickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    Logger.log(logTag, "CropImageView clickCount=" + clickCount);
                    if(clickCount == 1){
                        listener.onSingleClick();
                    }else if(clickCount==2 && doubleClickEnabled){
                        listener.onDoubleClick();
                    }
                    // Drops the message posted by the second tap so the same gesture is not
                    // reported twice.
                    clickHandler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }
        }
    };

    /**
     * Position at the previous single-finger move; drag deltas are measured from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Where the gesture went down; on release it decides which button was hit and, together with
     * the end point, whether the gesture was a click.
     */
    private float downX;
    private float downY;

    /**
     * Finger positions from the previous two-finger move; their distance compared with the new
     * distance drives the pinch scale.
     */
    private float pointer0X;
    private float pointer0Y;
    private float pointer1X;
    private float pointer1Y;

    private List<RectView> rectViews = new ArrayList<>();

    private RectView currentRectView = null;
    private TemplateLayoutBean templateLayout;
    private Bitmap originBitmap = null;
    private Bitmap backgroundBitmap = null;
    private Bitmap foregroundBitmap = null;
    /**
     * Area in view pixels where the base image is shown after aspect fitting. Drawing is clipped
     * to it, and layer and template coordinates are mapped relative to it. It is empty until a
     * bitmap is set.
     */
    private Rect actualShowArea = new Rect();
    /**
     * Solid fill for the show area; 0 means no fill, and setBackgroundBitmap resets it to 0.
     */
    private int actualShowAreaColor = 0;
    /**
     * White with zero alpha, a non-zero int, so it stays distinct from 0 (no colour) while drawing
     * as fully transparent.
     */
    private final int transparentColor = Color.parseColor("#00FFFFFF");

    /**
     * Bitmap and colour-adjustment state for each layer; a layer with no entry is skipped when
     * drawing and when exporting.
     */
    public HashMap<RectView,BitMapInfo> bitmapInfoMap = new HashMap<>();
    private boolean doubleClickEnabled = false;
    /**
     * While true, dispatchTouchEvent refuses every touch; setShowRedact(false) sets it.
     */
    private boolean touchLocked = false;
    /**
     * Set when a second finger goes down; rotation is applied only while it is set.
     */
    private boolean twoFingerActive;

    /**
     * Mode returned by RectView.findHitMode for the touched layer and passed to moveBy; it is
     * reset on release.
     */
    private int hitMode;
    private CutImageLayOutBean cutImageLayout;
    private boolean touching;
    private CropImageView.TouchClickListener listener;
    /**
     * Scale from the template background-layer size to the show area; onDraw uses it to draw the
     * foreground bitmap.
     */
    private Matrix backgroundMatrix;
    /**
     * Foreground offset in view pixels, mapped through the show area; onDraw uses it.
     */
    private int foregroundX;
    private int foregroundY;
    /**
     * Foreground offset as given by the template layer, unmapped; the export draws the foreground
     * there.
     */
    private int foregroundPosX;
    private int foregroundPosY;
    /**
     * Set once two fingers move and kept until release, so single-finger dragging stays off for
     * the rest of the gesture.
     */
    private boolean multiTouchActive;


    /**
     * Both constructors decode the watermark bitmap up front so setShowWaterMark can hand it to
     * layers.
     */
    public NewCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadWaterMark(context);
    }

    public NewCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadWaterMark(context);
    }


    /**
     * Maps the template's cut-out box from background-layer coordinates into view coordinates. The
     * scale factors are show-area size over background-layer size: a 1080-wide layer in a 540-wide
     * area gives scaleX 0.5, so layer x 200 lands 100 px right of actualShowArea.left. The result
     * keeps the bitmap's aspect and is anchored at the box's top-left corner. It needs a
     * background layer, and a cut-out layer with at least two position entries.
     */
    private RectF computeCutoutRect(TemplateLayoutBean bean, Bitmap bitmap){
        TemplateLayoutBean.Layer backgroundLayer = bean.getBackgroundLayer();
        int backgroundHeight = backgroundLayer.height;
        int backgroundWidth = backgroundLayer.width;

        float scaleX = 1.0f * actualShowArea.width()/backgroundWidth;
        float scaleY = 1.0f * actualShowArea.height()/backgroundHeight;

        TemplateLayoutBean.Layer cutoutLayer = bean.getCutoutLayer();
        int layoutX = cutoutLayer.position.get(0);
        int layoutY = cutoutLayer.position.get(1);
        int cutoutX = (int)(actualShowArea.left+ scaleX * layoutX);
        int cutoutY = (int)(actualShowArea.top+ scaleY * layoutY);


        float cutW = scaleX * cutoutLayer.width/bitmap.getWidth();
        float cutH = scaleY * cutoutLayer.height/bitmap.getHeight();
        // The cutout is scaled uniformly by the smaller ratio so that it fits inside the layer box,
        // mapped like the position, and keeps its aspect. Example: a 400x400 layer shown at scale 1
        // and an 800x400 bitmap give 0.5, so the result is 400x200.
        float scaleCut = Math.min(cutW,cutH);
        Matrix cutoutMatrix = new Matrix();
        cutoutMatrix.setScale(scaleCut, scaleCut);

        int cutoutR = (int) (cutoutX + bitmap.getWidth() * scaleCut);
        int cutoutB = (int) (cutoutY + bitmap.getHeight() * scaleCut);
        return new RectF(cutoutX,cutoutY,cutoutR,cutoutB);
    }



    /**
     * Signed angle in degrees from one vector to the other, taken as the difference of their atan2
     * angles. The difference is not wrapped, so going from 170 to -170 degrees returns -340.
     */
    private float angleBetween(PointF from, PointF to) {
        float fromAngle = (float) Math.atan2(from.y, from.x);
        return (float) Math.toDegrees((float) Math.atan2(to.y, to.x) - fromAngle);
    }

    /**
     * Largest rect with the bitmap's aspect that fits the view, centred along the axis with spare
     * room. A 1000x2000 bitmap (ratio 2) in a 1080x1920 view (ratio about 1.78) is relatively
     * taller, so it gets the full height 1920, width 960 and left 60. It returns null for a null
     * bitmap and the whole view when a bitmap side is not positive.
     */
    private Rect computeFitRect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int viewW = getWidth();
        int viewH = getHeight();

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        Rect itemRect;

        if (bitmapW > 0 && bitmapH > 0) {
            float bs = bitmapH * 1.0f / bitmapW;
            float vs = viewH * 1.0f / viewW;

            Log.e("", "bs=" + bs + "vs=" + vs);
            if (bs > vs) {
                int w = (int) (viewH / bs);
                int left = (viewW - w) / 2;
                itemRect = new Rect(left, 0, left + w, viewH);
            } else {
                int h = (int) (viewW * bs);
                int top = (viewH - h) / 2;
                itemRect = new Rect(0, top, viewW, top + h);
            }
        } else {
            itemRect = new Rect(0, 0, viewW, viewH);
        }

        return itemRect;
    }

    /**
     * Adds a copy that shares the source's show rect, bitmaps, mirror state, watermark and cut-out
     * flag, shifted by up to 49 px on each axis so it does not exactly cover the source. An offset
     * is applied only when it is smaller than the current coordinate, so subtracting cannot go
     * below zero. Even offsets move right or down and odd ones move left or up. The source must
     * have a bitmapInfoMap entry.
     */
    private void duplicateRectView(RectView rectView) {
        Rect src = rectView.getCropRect();

        int left = src.left;
        int top = src.top;
        int randomLeft = (int) (Math.random() * 50);
        int randomTop = (int) (Math.random() * 50);
        if (randomLeft < left) {
            if (randomLeft % 2 == 0) {
                left += randomLeft;
            } else {
                left -= randomLeft;
            }
        }
        if (randomTop < top) {
            if (randomTop % 2 == 0) {
                top += randomTop;
            } else {
                top -= randomTop;
            }
        }
        Rect cropRect = new Rect(left, top, left + src.width(), top + src.height());
        RectView addRectView = new RectView(getContext());
        addRectView.setAttachView(this);
        addRectView.updateRects(rectView.getShowRect(), cropRect);
        addRectView.setFocus(true);
        addRectView.setCopy(true);
        addRectView.setSelected(true);
        addRectView.setAddCutout(rectView.isAddCutout());
        addRectView.setMirror(rectView.isMirror());
        addRectView.setShowTopHint(doubleClickEnabled);
        addRectView.setWaterMark(rectView.getWaterMark());

        addRectView.setOriginBitmap(rectView.getOriginBitmap());
        addRectView.setMaskBitmap(rectView.getMaskBitmap());
        addRectView.setCutBitmap(rectView.getCutBitmap());
        addRectView(addRectView, bitmapInfoMap.get(rectView).mbitMap);
    }

    /**
     * Places a new cut-out layer and makes it the current, selected layer. Type 1 centres the cut
     * rect in the show area, shrunk to leave a 50 dp margin and jittered like a copy. Other types
     * with source and cut rects use the template cut-out box when one exists; otherwise they scale
     * the cut rect by view width over source width. Without those rects the bitmap takes two
     * thirds of the view width, centred.
     */
    private void addCutResult(AiCutResult result, int type) {
        Bitmap bitmap = result.getCutBitmap();
        int screeW = getWidth();
        int screeH = getHeight();

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        Rect cropRect;
        // 新图层裁剪区域
        RectF localCrop;
        if (result.getSrcRect() != null && result.getCutRect() != null) {
            if (type == 1) {
                //新增抠图图层
                int cutW = result.getCutRect().width();
                int cutH = result.getCutRect().height();
                float w = cutW;
                float h = cutH;
                int value = ScreenUtils.dp2px(getContext(), 50.0f);
                // Example with a 1000x800 show area where 50 dp is 150 px: a 1200x600 cut gets
                // width 850, then height 425, which fits under 650.
                if (cutW < actualShowArea.width() - value) {
                    w = cutW;
                } else {
                    w = actualShowArea.width() - value;
                }
                // Height follows the chosen width; if it still overflows, height is capped and
                // width is recomputed from the cut rect's aspect.
                h = w * cutH * 1.0f / cutW;
                if (h > actualShowArea.height() - value) {
                    h = actualShowArea.height() - value;
                    w = cutW * h * 1.0f / cutH;
                }
                float left = actualShowArea.left + (actualShowArea.width() - w) / 2f;
                float top = actualShowArea.top + (actualShowArea.height() - h) / 2f;
                int randomLeft = (int) (Math.random() * 50);
                int randomTop = (int) (Math.random() * 50);
                if (randomLeft < left) {
                    if (randomLeft % 2 == 0) {
                        left += randomLeft;
                    } else {
                        left -= randomLeft;
                    }
                }

                if (randomTop < top) {
                    if (randomTop % 2 == 0) {
                        top += randomTop;
                    } else {
                        top -= randomTop;
                    }
                }
                localCrop = new RectF(left, top, left + w, top + h);
            } else {
                if (templateLayout != null && templateLayout.getCutoutLayer() != null) {
                    localCrop = computeCutoutRect(templateLayout, result.getCutBitmap());
                } else {
                    // The scale is view width over source-image width, and the position is offset
                    // from the show area's corner; the size follows the cut bitmap's aspect,
                    // capped to the view.
                    float scale = screeW * 1.0f / result.getSrcRect().width();

                    int localH = result.getSrcRect().height();
                    int w = (int) (result.getCutRect().width() * scale);
                    if (w > screeW) {
                        w = screeW;
                    }
                    // Integer arithmetic: a cut bitmap with zero width throws ArithmeticException
                    // here.
                    int h = w * bitmapH / bitmapW;
                    if (h > screeH) {
                        h = screeH;
                        w = h * bitmapW / bitmapH;
                    }

                    int left = (int) (actualShowArea.left + result.getCutRect().left * scale);
                    int top = (int) (actualShowArea.top + result.getCutRect().top * scale);
                    localCrop = new RectF(left, top, left + w, top + h);
                }
            }
        } else {
            // Example: a 1080x1920 view gives width 720, and a 720x1440 bitmap then gives height
            // 1440, under 1920 - 160 = 1760, so it is centred at (180, 240).
            int w = screeW * 2 / 3;
            int h = w * bitmapH / bitmapW;
            // The height limit leaves 160 px; if the view is not taller than that, the full height
            // is used instead.
            int screeHOut = screeH - ( 80 * 2);
            if(screeHOut<=0){
                screeHOut = screeH;
            }
            if (h > screeHOut) {
                h = screeHOut;
                w = h * bitmapW / bitmapH;
            }
            int left = (screeW - w) / 2;
            int top = (screeH - h) / 2;
            localCrop = new RectF(left, top, left + w, top + h);
        }
        cropRect = new Rect(0, 0, screeW, screeH);


        RectView addRectView = new RectView(getContext());
        addRectView.setAttachView(this);
        addRectView.initRects(cropRect, localCrop);
        addRectView.setFocus(true);
        addRectView.setCopy(true);
        addRectView.setSelected(true);
        addRectView.setAddCutout(type == 1);
        addRectView.setShowTopHint(doubleClickEnabled);

        addRectView.setOriginBitmap(result.getOriginBitmap());
        addRectView.setMaskBitmap(result.getMaskBitmap());

        // Deselects the previous layer before the new one becomes current, so only one layer is
        // shown as selected.
        if (currentRectView != null) {
            currentRectView.setSelected(false);
            invalidate();
        }

        currentRectView = addRectView;
        addRectView.setCutBitmap(result.getCutBitmap());
        addRectView(addRectView, result.getCutBitmap());
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((Math.pow((double) (x2 - x1), 2.0D) + Math.pow((double) (y2 - y1), 2.0D)));
    }

    private void loadWaterMark(Context context) {
        watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                RegionUtils.isChina() ? ImageIds.watermarkDomestic : ImageIds.watermarkOverseas);
    }

    /**
     * After a removal, makes the topmost remaining layer current and selected, or clears the
     * current layer when none remain.
     */
    private void selectTopRectView() {
        if (rectViews.isEmpty()) {
            currentRectView = null;
        } else {
            currentRectView = this.rectViews.get(this.rectViews.size() - 1);
            currentRectView.setFocus(true);
            currentRectView.setCopy(true);
            currentRectView.setSelected(true);
        }
    }

    /**
     * Recomputes actualShowArea for the bitmap and gives every layer the new rect. With redraw
     * set, each layer also adjusts from the old rect so it keeps its place relative to the image.
     * A null bitmap changes nothing.
     */
    private void updateShowRect(Bitmap bitmap, boolean redraw) {
        if (bitmap == null) {
            return;
        }
        // Keeps the previous Rect object; the field is reassigned to a new Rect below, so this
        // reference still holds the old bounds.
        Rect oldShowRect = actualShowArea;
        Rect showRect = computeFitRect(bitmap);
        for (RectView rectView : rectViews) {
            rectView.setShowRect(showRect);
            if (redraw) {
                rectView.adjustToShowRect(oldShowRect);
            }
        }
        actualShowArea = showRect;
        invalidate();
    }

    /**
     * Keeps the current crop's left, top and width and sets its height from the layer bitmap's
     * aspect: a 300-wide crop over a 400x600 bitmap becomes 450 tall. The current layer must have
     * a bitmapInfoMap entry.
     */
    private void fitCropRectToRatio() {
        if (currentRectView == null) {
            return;
        }
        Bitmap bitmap = bitmapInfoMap.get(currentRectView).mbitMap;
        float hRatio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
        Rect cropRect = currentRectView.getCropRect();
        int w = cropRect.width();
        cropRect.right = cropRect.left + w;
        cropRect.bottom = cropRect.top + (int) (w * hRatio);
        currentRectView.updateRects(currentRectView.getShowRect(), cropRect);
        invalidate();
    }



    /**
     * Returning false while locked tells the parent this view took no part in the gesture, so
     * onTouchEvent is not reached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return touchLocked ? false : super.dispatchTouchEvent(event);
    }

    /**
     * Appends the layer on top. With a null bitmap no map entry is made, and the layer is skipped
     * when drawing.
     */
    public void addRectView(RectView rectView, Bitmap bitmap) {
        rectViews.add(rectView);
        if (bitmap != null) {
            bitmapInfoMap.put(rectView, new BitMapInfo(bitmap, bitmap, 100, 127));
        }
        invalidate();
    }

    public Rect getActualShowArea() {
        return actualShowArea;
    }

    public int getActualShowAreaColor() {
        return actualShowAreaColor;
    }

    public Bitmap getBackGroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Whether the applied template places the cut-out in a box of its own.
     */
    public boolean hasCutoutLayout() {
        return templateLayout != null && templateLayout.getCutoutLayer() != null;
    }

    public RectView getCurrentRectView() {
        return currentRectView;
    }

    /**
     * Computed fresh from the current layer's own origin bitmap when it has one, else from the
     * view's origin bitmap, independent of actualShowArea; it can be null.
     */
    public Rect getOriginShowArea() {
        if (currentRectView != null && currentRectView.getOriginBitmap() != null) {
            return computeFitRect(currentRectView.getOriginBitmap());
        }
        return computeFitRect(originBitmap);
    }

    /**
     * Returns the live list, so removing through it (as onTouchEvent does) changes what this view
     * draws.
     */
    public List<RectView> getRectViews() {
        return rectViews;
    }

    public RectView getTopRectView() {
        if (rectViews.size() > 0) {
            return rectViews.get(rectViews.size() - 1);
        }
        return null;
    }

    /**
     * Uses the transparent colour rather than 0 so actualShowAreaColor stays non-zero, which
     * createExportBitmap checks before adding its overlay. Like any colour, it also drops the
     * background bitmap.
     */
    public void clearActualShowArea() {
        setActualShowAreaColor(transparentColor);
    }

    /**
     * Renders the composition at the base image's resolution. The base is the file at bgPath
     * decoded by BitmapUtils, a copy of backgroundBitmap, the origin bitmap's size filled with the
     * show-area colour, or a 720x1280 canvas. Layers are drawn in view coordinates after the show
     * area is scaled to the output, so a 540-wide area exported at 1080 doubles every layer.
     */
    public Bitmap createExportBitmap(ViewGroup.LayoutParams params, String bgPath, boolean... isOutput) {
        Paint paint;
        Bitmap output;
        Canvas canvas;
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        if (backgroundBitmap != null) {
            if (!TextUtils.isEmpty(bgPath)) {
                output = BitmapUtils.createBitmap(bgPath, 2000, true, true);
            } else {
                output = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            canvas = new Canvas(output);
            if(TextUtils.isEmpty(bgPath)){
                canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, paint);
            }
        } else if (originBitmap != null) {
            output = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(output);
            if (actualShowAreaColor != 0) {
                canvas.drawColor(actualShowAreaColor);
                // The overlay is added only when the first isOutput flag is true over a
                // transparent fill. Its matrix stretches the drawable to the origin size on each
                // axis independently.
                if (actualShowAreaColor == transparentColor && isOutput != null && isOutput.length > 0 && isOutput[0] && backgroundBitmap == null) {
                    BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(DrawableIds.cutType);
                    Bitmap cutWatermarkBitmap = drawable.getBitmap();
                    Matrix matrix = new Matrix();
                    matrix.postScale(originBitmap.getWidth() * 1.0f / cutWatermarkBitmap.getWidth(),
                            originBitmap.getHeight() * 1.0f / cutWatermarkBitmap.getHeight());
                    canvas.drawBitmap(cutWatermarkBitmap, matrix, paint);

                }
            }
        } else {
            output = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(output);
            if (actualShowAreaColor != 0) {
                canvas.drawColor(actualShowAreaColor);
            }
        }

        // Maps view coordinates to output pixels: drawn points are first shifted by minus the show
        // area's offset, then scaled by output size over show-area size. An empty show area makes
        // the scale infinite.
        canvas.save();
        canvas.scale(output.getWidth() * 1.0f / actualShowArea.width(),
                output.getHeight() * 1.0f / actualShowArea.height());
        canvas.translate(-actualShowArea.left, -actualShowArea.top);

        // Same order as onDraw, so the export stacks layers as the screen does.
        for (RectView item : rectViews) {
            BitMapInfo bitMapInfo = bitmapInfoMap.get(item);
            if(bitMapInfo ==null){
                continue;
            }
            // A changed bitmap is recoloured on each call, which allocates a new bitmap every
            // time.
            Bitmap bitmap = bitMapInfo.isBitmapChanged()?
                    applyColorMatrix(bitMapInfo,bitMapInfo.mbitMap) : bitMapInfo.mbitMap;
            item.drawToCanvas(touching,cutImageLayout,canvas, bitmap);
        }
        canvas.restore();
        // Drawn after restore, at its raw template position and unscaled, so it is placed in
        // output pixels rather than view pixels.
        if (foregroundBitmap != null) {
            canvas.save();
            canvas.translate(foregroundPosX, foregroundPosY);
            canvas.drawBitmap(foregroundBitmap, 0.0f, 0.0f, paint);
            canvas.restore();
        }
        return output;
    }

    private int drawnCount;

    /**
     * The fill and the layers are clipped to actualShowArea, and each layer gets its own save and
     * restore so transforms made by drawOnView do not leak. Only the current layer can show a
     * border, and only when showBorder is set. The foreground is drawn after the clip is restored,
     * at its mapped offset and scaled by backgroundMatrix.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView drawable (the background bitmap when one is set) is drawn first, beneath
        // the layers.
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(actualShowArea);

        if (actualShowAreaColor != 0) {
            canvas.drawColor(actualShowAreaColor);
        }

        for (RectView item : rectViews) {
            canvas.save();
            BitMapInfo bitMapInfo = bitmapInfoMap.get(item);
            if(bitMapInfo ==null){
                canvas.restore();
                continue;
            }
            Bitmap bitmap = bitMapInfo.isBitmapChanged()?
                    applyColorMatrix(bitMapInfo,bitMapInfo.mbitMap) : bitMapInfo.mbitMap;
            item.drawOnView(touching, cutImageLayout, canvas, bitmap, showBorder &&
                     item == currentRectView,item == currentRectView);
            drawnCount++;
            canvas.restore();
        }
        drawnCount = 0;
        canvas.restore();
        if (foregroundBitmap != null) {
            canvas.save();
            canvas.translate(foregroundX, foregroundY);
            canvas.drawBitmap(foregroundBitmap, backgroundMatrix, null);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Returns true for every action except a down while showBorder is off, so the view keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // On release, button actions are decided from the down point plus a click test, so
            // delete, copy and mirror fire here and a drag that starts on a button does not
            // trigger them.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouchActive = false;
                twoFingerActive = false;
                // Resets the hit mode for the next gesture.
                hitMode = 32;
                if(currentRectView != null && event.getPointerCount()==1){
                    float[] showRectPoints = currentRectView.getPoints();
                    float endX = event.getX();
                    float endY = event.getY();
                    if (currentRectView.isInButton(downX, downY, showRectPoints[0], showRectPoints[1])
                            && currentRectView.isClick(endX, endY, downX, downY)) {
                        //删除图层
                        if (currentRectView.canRemove()) {
                            getRectViews().remove(currentRectView);
                            //选中最上层图层
                            selectTopRectView();
                        }
                    } else if (currentRectView.isInButton(downX, downY, showRectPoints[2], showRectPoints[3])
                            && currentRectView.isClick(endX, endY, downX, downY)) {
                        //复制图层
                        if (rectViews.size() >= 5) {
                            // The limit counts every layer, the originals included.
                            MessageToaster.show(getContext(), StringIds.copyLimitTip);
                        } else {
                            LogReporter.getInstance().reportEvent("click_cutout_copy");
                            duplicateRectView(currentRectView);
                            // The source is deselected; the copy arrives selected, but
                            // currentRectView still refers to the source.
                            currentRectView.setSelected(false);
                        }
                    } else if (currentRectView.isInButton(downX, downY, showRectPoints[4], showRectPoints[5])
                            && currentRectView.isClick(endX, endY, downX, downY)) {
                        //缩放按钮点击不处理
                    } else if (currentRectView.isInButton(downX, downY, showRectPoints[6], showRectPoints[7])
                            && currentRectView.isClick(endX, endY, downX, downY)) {
                        //镜像
                        currentRectView.toggleMirror();
                        LogReporter.getInstance().reportEvent("click_cutout_mirror");
                    } else if (currentRectView.isClick(endX, endY, downX, downY)) {
                        // A plain tap on the layer body counts towards single or double click; the
                        // handler decides after 400 ms.
                        Logger.log(logTag,"CropImageView CLICK_EVENT");
                        clickCount++;
                        clickHandler.sendEmptyMessageDelayed(1, 400);
                    }

                    // Checked again because the delete branch may have left no current layer.
                    if(currentRectView!=null){
                        currentRectView.resetPress();
                    }

                }

                // Clearing the stored positions makes the next gesture's first pinch step see
                // distance 0 and skip scaling.
                downX = pointer0X = pointer0Y = pointer1X = pointer1Y = downY = lastX = lastY = 0f;
                if (listener != null) {
                    listener.onTouchUp();
                }

                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }

                // 从最上层开始查找被按下的图层
                for (int i = rectViews.size(); i > 0; i--) {
                    RectView rectView = rectViews.get(i - 1);
                    int mode = rectView.findHitMode(event.getX(), event.getY());
                    if (mode == RectView.MODE_NONE) {
                        continue;
                    }
                    // Only a hit updates the down and last positions. A down that hits nothing
                    // leaves them at zero and keeps the previous current layer.
                    hitMode = mode;
                    currentRectView = rectView;
                    downX = event.getX();
                    downY = event.getY();
                    lastX = downX;
                    lastY = downY;
                    Log.e("rng", "onTouchEvent: " + lastY);
                    currentRectView.setHitMode(mode);
                    currentRectView.checkHitMode(mode);
                    break;
                }

                if (currentRectView != null) {
                    // Moving the touched layer to the list end draws it last, that is on top. The
                    // top-layer listener is called without a null check, so it must be set first.
                    topRectViewListener.onTopRectViewChosen(currentRectView);
                    rectViews.remove(currentRectView);
                    rectViews.add(currentRectView);
                }

                // Exactly the current layer ends up selected.
                for (RectView rectView : rectViews) {
                    if (rectView == currentRectView) {
                        rectView.setSelected(true);
                    } else {
                        rectView.setSelected(false);
                    }
                }

                // Press states only drive button feedback; the actions themselves happen on
                // release. Points come in pairs for the delete, copy, scale and mirror buttons.
                if(currentRectView != null && event.getPointerCount() == 1){
                    float[] showRectPoints = currentRectView.getPoints();
                    //判断是否按下删除、复制、缩放、镜像按钮
                    if (currentRectView.isInButton(downX, downY,
                            showRectPoints[0], showRectPoints[1])) {
                        //删除按钮在抬起时处理
                    }else if(currentRectView.isInButton(downX, downY,
                            showRectPoints[2], showRectPoints[3])){
                        currentRectView.setCopyPress(true);
                    }else if(currentRectView.isInButton(downX, downY,
                            showRectPoints[4], showRectPoints[5])){
                        currentRectView.setScalePress(true);
                    }else if(currentRectView.isInButton(downX, downY,
                            showRectPoints[6], showRectPoints[7])){
                        currentRectView.setMirrorPress(true);
                    }
                }

                // With borders hidden the view declines the gesture, so no move or up of this
                // gesture reaches it.
                if (!showBorder) {
                    invalidate();
                    return false;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting finger vector for rotation is recorded only when exactly two
                // fingers are down.
                if (event.getPointerCount() == 2) {
                    twoFingerActive = true;
                    lastPinchVector.set(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With no current layer, the loop leaves the last (top) layer current and stores
                // the finger positions, so the next move has a baseline.
                if (event.getPointerCount() == 2) {
                    multiTouchActive = true;
                    if (currentRectView == null) {
                        for (RectView rectView : rectViews) {
                            currentRectView = rectView;
                            pointer0X = event.getX(0);
                            pointer0Y = event.getY(0);
                            pointer1X = event.getX(1);
                            pointer1Y = event.getY(1);
                        }
                        break;
                    }

                    // Previous and current finger distances are passed to scale; for example, 200
                    // px growing to 300 px is passed as (200, 300).
                    float lastD = distance(pointer0X, pointer0Y, pointer1X, pointer1Y);
                    pointer0X = event.getX(0);
                    pointer0Y = event.getY(0);
                    pointer1X = event.getX(1);
                    pointer1Y = event.getY(1);
                    float nowD = distance(pointer0X, pointer0Y, pointer1X, pointer1Y);

                    // Each move rotates by the change in angle and then updates the baseline, so
                    // successive small angles add up to the total turn.
                    if (twoFingerActive) {
                        PointF newPinchVector = new PointF(event.getX(0) - event.getX(1),
                                event.getY(0) - event.getY(1));
                        float deltaAngle = angleBetween(lastPinchVector, newPinchVector);
                        currentRectView.rotate(deltaAngle);

                        lastPinchVector.set(newPinchVector.x, newPinchVector.y);

                        LogReporter.getInstance().reportEvent("touch_cutout_twofinger_zoom");
                    }
                    // A zero previous distance means there is no baseline yet (first move after a
                    // reset), so scaling is skipped.
                    if (lastD != 0) {
                        LogReporter.getInstance().reportEvent("touch_cutout_twofinger_rotate");
                        currentRectView.scale(lastD, nowD);
                    }
                } else if (multiTouchActive) {
                } else if (currentRectView != null) {
                    // Reached only while no two-finger move has happened in this gesture; if the
                    // layer rejects mode 2 here, the reset mode is used instead.
                    if (hitMode == 2
                            && !currentRectView.checkHitMode(hitMode)) {
                        hitMode = 32;
                    }
                    LogReporter.getInstance().reportEvent("touch_cutout_singefinger_zoom");
                    // Moves by the delta since the last event, then advances the baseline so
                    // deltas are not counted twice.
                    currentRectView.moveBy(hitMode, event.getX() - lastX, event.getY() - lastY, true);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;

        }
        // Every handled action ends with touching cleared and a redraw.
        touching = false;
        invalidate();
        return true;
    }

    /**
     * Returns a new ARGB_8888 copy with saturation and brightness applied, leaving the source
     * untouched. Saturation is the progress over 100 (100 leaves colours unchanged, 0 is
     * greyscale). Brightness adds lightProgress minus 127 to each of R, G and B, so 127 is neutral
     * and 200 adds 73. setConcat applies the brightness matrix first, then saturation.
     */
    public Bitmap applyColorMatrix(BitMapInfo bitMapInfo, Bitmap sourceBitmap) {
        // 创建一个颜色矩阵对象
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation((float) (bitMapInfo.saturationProgress * 1.0f / 100.0));
        int bright = bitMapInfo.lightProgress -127;
        ColorMatrix brightnessMatrix = new ColorMatrix();
        float[] brightnessData = new float[]{
                1, 0, 0, 0, bright,
                0, 1, 0, 0, bright,
                0, 0, 1, 0, bright,
                0, 0, 0, 1, 0
        };
        brightnessMatrix.set(brightnessData);

        final ColorMatrix colorMatrix1 = new ColorMatrix();
        colorMatrix1.setConcat(colorMatrix, brightnessMatrix);

        // 创建一个 Paint 对象并设置颜色过滤器
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix1));

        // 将 Bitmap 转换为新的 Bitmap
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return result;
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Switches the base to a solid colour: it drops the ImageView drawable and background bitmap,
     * then refits to the origin bitmap and moves layers with the area. With no origin bitmap the
     * show area keeps its old bounds.
     */
    public void setActualShowAreaColor(int colorId) {
        super.setImageBitmap(null);
        backgroundBitmap = null;
        actualShowAreaColor = colorId;
        updateShowRect(originBitmap,true);
    }

    /**
     * Layers are adjusted to the new area only when the same bitmap is set again; a different
     * bitmap just gives layers the new show rect.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        actualShowAreaColor = 0;
        boolean refresh = backgroundBitmap != null && backgroundBitmap == bitmap;
        super.setImageDrawable(new BitmapDrawable(bitmap));
        backgroundBitmap = bitmap;
        updateShowRect(bitmap,refresh);
    }

    public void setChooseTopRectViewListener(CropImageView.TopRectViewListener topRectViewListener) {
        this.topRectViewListener = topRectViewListener;
    }

    public void setEnableDoubleClick(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    public void setForegroundBitMap(Bitmap bitmap) {
        foregroundBitmap = bitmap;
        invalidate();
    }

    public void setListener(CropImageView.TouchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refits the show area without adjusting the layers.
     */
    public void setOriginBitmap(Bitmap bitmap) {
        this.originBitmap = bitmap;
        updateShowRect(bitmap,false);
    }

    /**
     * Replaces the stack and clears the current layer; bitmapInfoMap is left as it is, so layers
     * need existing entries to be drawn.
     */
    public void setRectViews(List<RectView> views) {
        rectViews.clear();
        currentRectView = null;
        if (views != null && views.size() > 0) {
            rectViews.addAll(views);
        }
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Passing false removes focus from every layer and blocks all touches through
     * dispatchTouchEvent; true restores both.
     */
    public void setShowRedact(boolean showBorder) {
        for (RectView itemView : rectViews) {
            itemView.setFocus(showBorder);
        }
        touchLocked = !showBorder;
        invalidate();
    }

    /**
     * Gives every current layer the decoded watermark, or null to hide it; layers added later are
     * not affected.
     */
    public void setShowWaterMark(boolean show) {
        Bitmap watermark = show ? watermarkBitmap : null;
        for (RectView rectView : rectViews) {
            rectView.setWaterMark(watermark);
        }
        invalidate();
    }

    /**
     * Type -1 replaces the current layer's bitmaps, marks its info changed so drawing recolours
     * it, and refits the crop height; it is ignored when there is no current layer. Any other type
     * adds a new layer through addCutResult.
     */
    public void updateCutResult(AiCutResult result, int type) {
        if(type!=-1){
            addCutResult(result,type);
        }else{
            if (currentRectView == null) {
                return;
            }

            BitMapInfo bitMapInfo = bitmapInfoMap.get(currentRectView);
            if (bitMapInfo != null) {
                bitMapInfo.setBitmapChanged(true);
                bitMapInfo.mbitMap = result.getCutBitmap();
                bitMapInfo.mOrgBitmap = result.getCutBitmap();
            }

            currentRectView.setOriginBitmap(result.getOriginBitmap());
            currentRectView.setMaskBitmap(result.getMaskBitmap());
            currentRectView.setCutBitmap(result.getCutBitmap());
            // 调整剪切区域高宽比
            fitCropRectToRatio();
        }
    }

    /**
     * Scales come from actualShowArea, so this must run after the show area is set. Example: a
     * 1080x1920 background layer in a 540x960 area gives scale 0.5, so a foreground at (100, 200)
     * is drawn at area.left + 50, area.top + 100. With refreshCutRect and a cut-out layer, the
     * current layer is refitted into the cut-out box.
     */
    public void setTemplateLayout(TemplateLayoutBean templateLayoutBean, boolean refreshCutRect){
        templateLayout = templateLayoutBean;
        TemplateLayoutBean.Layer backgroundLayer = templateLayoutBean.getBackgroundLayer();
        if(backgroundLayer!=null){
            int backgroundHeight = backgroundLayer.height;
            int backgroundWidth = backgroundLayer.width;

            float scaleX = 1.0f * actualShowArea.width()/backgroundWidth;
            float scaleY = 1.0f * actualShowArea.height()/backgroundHeight;
            backgroundMatrix = new Matrix();
            backgroundMatrix.setScale(scaleX, scaleY);

            TemplateLayoutBean.Layer foreground = templateLayoutBean.getForegroundLayer();
            if(foreground!=null){
                foregroundPosX = foreground.position.get(0);
                foregroundPosY = foreground.position.get(1);
                foregroundX = (int)(actualShowArea.left + scaleX * foregroundPosX);
                foregroundY = (int)(actualShowArea.top + scaleY *foregroundPosY);
            }
        }

        if(refreshCutRect && templateLayoutBean.getCutoutLayer()!=null){
            RectView topRectView = currentRectView;
            if(topRectView!=null){
                Bitmap cutBitmap = topRectView.getCutBitmap();
                RectF rectF = computeCutoutRect(templateLayoutBean, cutBitmap);
                topRectView.setCropRect(rectF);
                invalidate();
            }
        }
    }
}
