/*
 * Shows a background image or a fill color with movable cutout overlays (RectView) on top, lets
 * the user select, drag, scale, rotate, copy, mirror and delete them by touch, and renders the
 * same composition to a full-size bitmap for export. Setting the origin bitmap, background bitmap
 * or fill color recomputes actualShowArea, the centered aspect-fit rectangle where content is
 * drawn, and passes it to every overlay. setAiCutResult creates the first overlay or rescales the
 * existing ones, and bitmapInfos holds each overlay's bitmap and its saturation and brightness
 * values. applyCutoutLayout and setGroundLayout map template layer coordinates into the show area,
 * and onDraw and exportBitmap both use the results. Taps are counted and resolved 400 ms later
 * into a single or double click.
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
import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.ImageIds;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.beans.BitMapInfo;
import com.belbenor.main.beans.CutImageLayOutBean;
import com.belbenor.main.beans.TemplateLayoutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CropImageView extends AppCompatImageView {
    /**
     * Pointer positions from the previous two-finger move; the distance between them is compared
     * with the new distance to scale the overlay. All are zeroed on up or cancel.
     */
    private float firstPointerX, firstPointerY, secondPointerX, secondPointerY;
    /**
     * Also decides which button a gesture started on, and whether the release counts as a click.
     */
    private float touchDownX, touchDownY;//第一次touch的点
    /**
     * Last single-finger position; each move passes the delta from it to moveBy and then advances
     * it.
     */
    private float lastTouchX, lastTouchY;
    /**
     * Hit mode returned by RectView.findHitMode for the active overlay; 32 is the no-hit value,
     * restored on up or cancel.
     */
    private int touchMode;
    /**
     * Vector from the second pointer to the first at the previous step; the angle from it to the
     * current vector is the rotation applied per move.
     */
    private PointF lastVector = new PointF();
    /**
     * Set when a second pointer goes down; rotation is applied only while it is set.
     */
    private boolean twoFingerZoom;
    /**
     * Once two fingers have moved, single-finger moves are ignored until up or cancel, so lifting
     * one finger does not make the overlay jump.
     */
    private boolean multiTouchActive;
    /**
     * When true, dispatchTouchEvent rejects every event; setShowRedact toggles it.
     */
    private boolean touchBlocked;
    /**
     * Overlay the current gesture acts on; chosen on down and cleared on up or cancel.
     */
    private RectView activeRectView;
    /**
     * Draw and hit order: the last element is drawn on top and is hit-tested first.
     */
    private List<RectView> rectViews;
    private boolean showBorder = true;
    /**
     * Used for the show area and export size when no background bitmap is set.
     */
    private Bitmap originBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap foregroundBitmap;
    private TouchClickListener listener;
    /**
     * Counts overlays during one onDraw pass so the last one can be flagged; reset to 0 at the end
     * of the pass.
     */
    private int drawIndex;
    private static final int CLICK_EVENT = 1;
    private Bitmap watermarkBitmap = null;
    /**
     * Taps seen since the last CLICK_EVENT was handled.
     */
    private int clickCount = 0;
    private String tag = "CropImageView";
    /**
     * Handles CLICK_EVENT: one counted tap gives onSingleClick, two give onDoubleClick only when
     * double click is enabled. The count and pending messages are cleared only when a listener is
     * set.
     */
    private Handler clickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case CLICK_EVENT:
                    if (listener != null) {
                        Logger.log(tag, "CropImageView clickCount=" + clickCount);
                        if (clickCount == 1) {
                            listener.onSingleClick();
                        } else if (clickCount == 2 && enableDoubleClick) {
                            listener.onDoubleClick();
                        }
                        // Each tap queued its own delayed message. With taps at 0 ms and 200 ms,
                        // the message at 400 ms sees count 2, and this line drops the 600 ms
                        // message so only one callback fires.
                        clickHandler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                    break;
            }
        }
    };
    private TopRectViewListener chooseTopListener;
    /**
     * Latest cutout result; null means none has arrived yet, which setAiCutResult uses to choose
     * between creating and rescaling overlays.
     */
    private AiCutResult aiCutResult;
    /**
     * Built by applyCutoutLayout and passed to every overlay when drawing and exporting.
     */
    private CutImageLayOutBean cutLayout;
    /**
     * Set by applyCutoutLayout; every touch event sets it back to false.
     */
    private boolean useCutoutSize;
    //根据宽高比计算出的矩形
    private Rect actualShowArea = new Rect();
    /**
     * 0 means no fill; any other value fills the show area in onDraw and fills the export canvas.
     */
    private int actualShowAreaColor = 0;
    /**
     * Fully transparent white; when the fill equals this value, export can draw a marker image
     * under the overlays.
     */
    private final int transparentColor = Color.parseColor("#00FFFFFF");
    /**
     * foregroundX/Y are view coordinates for onDraw; foregroundLayoutX/Y are raw template
     * coordinates used on the export canvas.
     */
    private int foregroundX, foregroundY, foregroundLayoutX, foregroundLayoutY;

    /**
     * Scales the foreground from template layer size to show area size; set by setGroundLayout.
     */
    private Matrix foregroundMatrix;

    /**
     * Per-overlay bitmap with saturation and brightness progress; entries start at 100 and 127,
     * which applyColorAdjust treats as no change.
     */
    public HashMap<RectView, BitMapInfo> bitmapInfos = new HashMap<>();

    /**
     * Set once a second cutout result arrives; from then on overlays are drawn from the newest cut
     * bitmap through applyColorAdjust.
     */
    private boolean colorAdjusted;

    /**
     * Also decides whether new overlays show a top hint.
     */
    private boolean enableDoubleClick = false;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with no overlays, images or cutout result, and loads the watermark bitmap once.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        rectViews = new ArrayList<>();
        aiCutResult = null;
        originBitmap = null;
        backgroundBitmap = null;
        activeRectView = null;
        foregroundBitmap = null;
        touchBlocked = false;
        multiTouchActive = false;

        loadWatermark(context);
    }

    /**
     * Signed angle in degrees from p1 to p2, taken as the difference of their atan2 angles; for
     * example (1,0) to (0,1) gives 90.
     */
    private float angleBetween(PointF p1, PointF p2) {
        float angle1 = (float) Math.atan2(p1.y, p1.x);
        float angle2 = (float) Math.atan2(p2.y, p2.x);
        return (float) Math.toDegrees(angle2 - angle1);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * While blocked, every event is reported as not handled before it reaches onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (touchBlocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds the overlay on top of the draw order and registers its bitmap with neutral adjustments,
     * but only when the result carries a cut bitmap.
     */
    public void addRectView(RectView mRectView, AiCutResult cutResult) {
        rectViews.add(mRectView);

        if (cutResult != null && cutResult.getCutBitmap() != null) {
            BitMapInfo bitmapinfo = new BitMapInfo(cutResult.getCutBitmap(), cutResult.getCutBitmap(), 100, 127);
            bitmapInfos.put(mRectView, bitmapinfo);
        }

        this.invalidate();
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

    public Rect getOriginShowArea() {
        return computeShowArea(originBitmap);
    }

    public List<RectView> getRectViews() {
        return this.rectViews;
    }

    /**
     * The last list element is the one drawn on top.
     */
    public RectView getTopRectView() {
        if (rectViews.size() > 0) {
            return rectViews.get(rectViews.size() - 1);
        }
        return null;
    }


    private void loadWatermark(Context context) {
        // Chooses one of two watermark resources depending on RegionUtils.isChina.
        boolean foreignStore = !RegionUtils.isChina();
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), foreignStore ? ImageIds.watermarkForeign : ImageIds.watermarkDefault);
    }

    /**
     * Returns the largest rectangle with the bitmap's aspect ratio that fits the view, centered.
     * For a 1080x1920 view and a 1000x1000 bitmap, bs 1.0 is below vs 1.78, so realH is 1080,
     * offset is 420, and the result is (0,420,1080,1500).
     */
    private Rect computeShowArea(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Rect res;
        int vw = getWidth();
        int vh = getHeight();

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw > 0 && bh > 0) {
            float bs = bh * 1.0f / bw;
            float vs = vh * 1.0f / vw;
            Log.e("", "bs=" + bs + "vs=" + vs);
            if (bs > vs) { //bitmap比view更瘦，保持中间
                int realW = (int) (vh / bs);
                int offset = (vw - realW) / 2;
                res = new Rect(offset, 0, offset + realW, vh);
            } else { //bitmap比view更胖，保持中间
                int realH = (int) (vw * bs);
                int offset = (vh - realH) / 2;
                res = new Rect(0, offset, vw, offset + realH);

            }

        } else { //图片宽高无效，铺满
            // A bitmap with zero width or height gets the whole view.
            res = new Rect(0, 0, vw, vh);
        }
        return res;
    }

    /**
     * Gives every overlay the area computed for the bitmap; when bgRemoved is true each overlay is
     * also repositioned from the old area. A null bitmap leaves the area and the overlays
     * unchanged.
     */
    private void updateShowArea(Bitmap bitmap, boolean bgRemoved) {
        if (bitmap == null) {
            return;
        }
        // The previous area is read before actualShowArea is replaced, so adjustToShowRect can map
        // positions from it.
        Rect oldArea = actualShowArea;
        Rect newArea = computeShowArea(bitmap);

        for (RectView rv : rectViews) {
            rv.setShowRect(newArea);
            if (bgRemoved) { //根据旧的显示区域重新定位元素

                rv.adjustToShowRect(oldArea);
            }
        }
        actualShowArea = newArea;
        invalidate();
    }

    /**
     * 根据新的抠图结果，重设RectView的大小：
     * 左上角和宽度保持不变，
     * 下边界 = 上边界 + 宽度 * 新图高宽比
     */
    private void rescaleRectViews(AiCutResult cutResult) {
        // Only the bottom edge changes: right stays at left plus width. For a width of 300 and a
        // 400x600 cut bitmap (ratio 1.5), bottom becomes top + 450.
        Bitmap cutBitmap = cutResult.getCutBitmap();
        int cbw = cutBitmap.getWidth();
        int cbh = cutBitmap.getHeight();
        float ratio = cbh * 1.f / cbw;
        for (RectView rv : rectViews) {
            Rect orectF = rv.getCropRect();
            orectF.right = orectF.left + orectF.width();
            orectF.bottom = orectF.top + (int) (orectF.width() * ratio);
            rv.updateRects(rv.getShowRect(), orectF);
        }
        invalidate();
    }

    /**
     * The first result replaces all overlays with one new overlay. Later results keep the
     * overlays, rescale them to the new aspect, and turn on colorAdjusted so drawing uses the new
     * bitmap. aiCutResult is assigned last so the null check sees the previous state.
     */
    public void setAiCutResult(AiCutResult cutResult) {
        if (aiCutResult == null) { //原图抠图完成，第一次添加RectView
            rectViews.clear();
            addInitialRectView(cutResult);
        } else { //原图抠图之后编辑过，再次抠图，此时只要更改RectView大小即可
            colorAdjusted = true;
            rescaleRectViews(cutResult);
        }

        aiCutResult = cutResult;
    }

    /**
     * Adds a same-size copy that keeps the mirror state and watermark, shifted by a random 0 to 49
     * px on each axis. An even delta moves right or down and an odd one left or up. The shift
     * applies only when delta is below the current coordinate, so left 30 with delta 41 gives no x
     * shift.
     */
    private void copyRectView(RectView rectView) {
        Rect orectF = rectView.getCropRect();
        int left0 = orectF.left;
        int top0 = orectF.top;

        // 将新的遮罩与原本的遮罩错开
        // 先计算x偏移量
        int delta = (int) (Math.random() * 50);
        if (delta < left0) {
            if (delta % 2 == 0) {
                left0 += delta;
            } else {
                left0 -= delta;
            }
        }
        delta = (int) (Math.random() * 50);
        // 再计算y偏移量
        if (delta < top0) {
            if (delta % 2 == 0) {
                top0 += delta;
            } else {
                top0 -= delta;
            }
        }

        Rect nrectF = new Rect(left0, top0, left0 + orectF.width(), top0 + orectF.height());

        // The copy is focused and selected and marked as a copy, and it uses the current cutout
        // bitmap through addRectView.
        RectView nrectView = new RectView(getContext());
        nrectView.setAttachView(this);
        nrectView.updateRects(rectView.getShowRect(), nrectF);
        nrectView.setFocus(true);
        nrectView.setCopy(true);
        nrectView.setSelected(true);
        nrectView.setMirror(rectView.isMirror());
        nrectView.setShowTopHint(enableDoubleClick);
        nrectView.setWaterMark(rectView.getWaterMark());
        addRectView(nrectView, aiCutResult);
    }

    /**
     * Places the first overlay. With source and cut rectangles, the cut rectangle is scaled by
     * view width / source width and offset by the show area's origin. Otherwise the overlay is
     * centered and two thirds of the view wide. Both branches keep the cut bitmap's aspect and
     * clamp the size to the view.
     */
    private void addInitialRectView(AiCutResult cutResult) {
        Bitmap cutBitmap = cutResult.getCutBitmap();
        int sw = getWidth();
        int sh = getHeight();
        int cbw = cutBitmap.getWidth();
        int cbh = cutBitmap.getHeight();
        Rect srcRect = cutResult.getSrcRect();
        Rect cutRect = cutResult.getCutRect();
        RectF rectF;
        if (srcRect != null && cutRect != null) {
            // 计算映射的效果图当中，这个抠图结果所占的区域。
            float ratio = sw * 1.f / srcRect.width();
            int cw = (int) (cutRect.width() * ratio);
            if (cw > sw) {
                cw = sw;
            }
            // Height follows the bitmap aspect with integer division; if it exceeds the view
            // height, the width is recomputed from the clamped height.
            int ch = cw * cbh / cbw;
            if (ch > sh) {
                ch = sh;
                cw = ch * cbw / cbh;
            }

            // 计算抠图区域在缩放之后的图片上的映射
            int nleft = (int) (actualShowArea.left + (cutRect.left * ratio));
            int ntop = (int) (actualShowArea.top + (cutRect.top * ratio));

            // 映射结束。
            rectF = new RectF(nleft, ntop, nleft + cw, ntop + ch);
        } else {
            //初始Rect区域，保持中间，是屏宽的2/3，高不超过屏高-160
            int cw = sw * 2 / 3;
            int ch = cw * cbh / cbw;
            int dh = sh - 160;
            // Views 160 px tall or shorter use their full height as the limit.
            dh = dh <= 0 ? sh : dh;
            if (ch > dh) {
                ch = dh;
                cw = ch * cbw / cbh;
            }
            int left = (sw - cw) / 2;
            int top = (sh - ch) / 2;
            rectF = new RectF(left, top, left + cw, top + ch);
        }

        // The overlay is bounded by the whole view here, not by actualShowArea; the show rect is
        // replaced the next time updateShowArea runs.
        Rect showRect = new Rect(0, 0, sw, sh);

        RectView rectView = new RectView(getContext());
        rectView.setAttachView(this);
        rectView.initRects(showRect, rectF);
        rectView.setFocus(true);
        rectView.setCopy(false);
        rectView.setSelected(true);
        rectView.setShowTopHint(enableDoubleClick);
        addRectView(rectView, cutResult);

    }


    /**
     * Picks a base canvas: the bgPath file or a copy of the background bitmap, else a blank canvas
     * the size of the origin bitmap filled with the color, else 720x1280. Then it draws the
     * overlays scaled so the show area maps onto the whole output, and finally the foreground.
     */
    public Bitmap exportBitmap(ViewGroup.LayoutParams params, String bgPath, boolean... adjustBg) {
        Paint p = new Paint();
        p.setDither(true);
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        Bitmap output;
        Canvas canvas;
        if (backgroundBitmap != null) {
            // With a bgPath the decoded file alone is the base, and backgroundBitmap only sets the
            // branch.
            if (!TextUtils.isEmpty(bgPath)) {
                output = BitmapUtils.createBitmap(bgPath, 2000, true, true);
            } else {
                output = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            canvas = new Canvas(output);
            if (TextUtils.isEmpty(bgPath)) {
                canvas.drawBitmap(backgroundBitmap, 0f, 0f, p);
            }
        } else if (originBitmap != null) {
            output = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(output);
            if (actualShowAreaColor != 0) {
                canvas.drawColor(actualShowAreaColor);
                // Only the first optional flag is read; the marker is drawn only when the fill is
                // the transparent color and that flag is true.
                if (actualShowAreaColor == transparentColor //透明背景导出图片时，在背景上绘制素材图
                        && adjustBg != null && adjustBg.length > 0 && adjustBg[0] && backgroundBitmap == null) {
                    Bitmap markBitmap = ((BitmapDrawable) getResources().getDrawable(DrawableIds.transparentExportMark)).getBitmap();
                    Matrix matrix = new Matrix();
                    // The marker is stretched to the output independently on each axis.
                    float scaleX = originBitmap.getWidth() * 1.0f / markBitmap.getWidth();
                    float scaleY = originBitmap.getHeight() * 1.0f / markBitmap.getHeight();
                    matrix.postScale(scaleX, scaleY);
                    canvas.drawBitmap(markBitmap, matrix, p);
                }
            }
        } else {
            output = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(output);
            if (actualShowAreaColor != 0) {
                canvas.drawColor(actualShowAreaColor);
            }
        }
        canvas.save();
        // A 1080x1080 show area at (0,420) with a 2160x2160 output gives scale 2; translating by
        // (0,-420) sends view point (0,420) to output (0,0).
        canvas.scale(output.getWidth() * 1.0f / actualShowArea.width(), output.getHeight() * 1.0f / actualShowArea.height());
        canvas.translate(-actualShowArea.left, -actualShowArea.top);
        for (RectView rv : rectViews) {
            Bitmap cutBitmap;
            if (colorAdjusted) {
                // Every overlay gets its own adjusted copy of the same newest cut bitmap, with
                // that overlay's saturation and brightness.
                cutBitmap = applyColorAdjust(bitmapInfos.get(rv), aiCutResult.getCutBitmap());
            } else {
                cutBitmap = bitmapInfos.get(rv).mbitMap;
            }
            rv.drawToCanvas(useCutoutSize, cutLayout, canvas, cutBitmap);
        }

        // Restored before the foreground so it is placed at template coordinates in output pixels,
        // without foregroundMatrix.
        canvas.restore();
        if (foregroundBitmap != null) {
            canvas.save();
            canvas.translate(foregroundLayoutX, foregroundLayoutY);
            canvas.drawBitmap(foregroundBitmap, 0, 0, p);
            canvas.restore();
        }
        return output;
    }

    /**
     * Returns a new bitmap drawn through a color matrix. Saturation progress 100 gives factor 1,
     * and brightness progress minus 127 is added to R, G and B, so 177 adds 50. setConcat applies
     * the brightness offset first and then the saturation. The stored bitmap in bitmapInfo is not
     * used; the source comes from the parameter.
     */
    public Bitmap applyColorAdjust(BitMapInfo bitmapInfo, Bitmap cutbitMap) {

        Bitmap bitmap = cutbitMap;

        float saturation = bitmapInfo.saturationProgress * 1.0f;
        int alter = bitmapInfo.lightProgress - 127;

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation((float) (saturation / 100.0));
        ColorMatrix alterMatrix = new ColorMatrix();
        float[] array = new float[]{
                1f, 0f, 0f, 0f, alter * 1.0f,
                0f, 1f, 0f, 0f, alter * 1.0f,
                0f, 0f, 1f, 0f, alter * 1.0f,
                0f, 0f, 0f, 1f, 0f

        };

        alterMatrix.set(array);

        ColorMatrix cm = new ColorMatrix();
        cm.setConcat(saturationMatrix, alterMatrix);

        Paint paint = new Paint();

        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        // A new bitmap is allocated on every call, including each onDraw pass while colorAdjusted
        // is set.
        Bitmap res = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        new Canvas(res).drawBitmap(bitmap, 0f, 0f, paint);

        return res;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.clipRect(actualShowArea);


        if (actualShowAreaColor != 0) {
            canvas.drawColor(actualShowAreaColor);
        }
        for (RectView rv : rectViews) {
            canvas.save();
            Bitmap cutBitmap;
            if (colorAdjusted) {
                cutBitmap = applyColorAdjust(bitmapInfos.get(rv), aiCutResult.getCutBitmap());
            } else {
                cutBitmap = bitmapInfos.get(rv).mbitMap;
            }
            rv.drawOnView(useCutoutSize, cutLayout, canvas, cutBitmap, showBorder, drawIndex == rectViews.size() - 1);
            drawIndex++;
            canvas.restore();
        }
        drawIndex = 0;
        canvas.restore();

        if (foregroundBitmap != null) {
            canvas.save();
            canvas.translate(foregroundX, foregroundY);
            canvas.drawBitmap(foregroundBitmap, foregroundMatrix, null);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                //从最上层的RectView开始检测，32表示未触碰到该RectView
                for (int i = rectViews.size(); i > 0; i--) {
                    RectView rv = rectViews.get(i - 1);
                    int rectAction = rv.findHitMode(event.getX(), event.getY());
                    // The first hit from the top wins, so overlapping overlays resolve to the
                    // topmost one.
                    if (rectAction == 32) {
                        continue;
                    }
                    touchMode = rectAction;
                    activeRectView = rv;
                    touchDownX = lastTouchX = event.getX();
                    touchDownY = lastTouchY = event.getY();

                    Log.e("rng", "onTouchEvent: " + lastTouchY);

                    activeRectView.setHitMode(rectAction);
                    activeRectView.checkHitMode(rectAction);
                    break;
                }

                //重置选中
                if (activeRectView != null) {
                    // chooseTopListener must be set before any touch lands on an overlay.
                    chooseTopListener.onTopRectViewChosen(activeRectView);
                    // Moving the hit overlay to the end raises it to the top of the draw and hit
                    // order.
                    rectViews.remove(activeRectView);
                    rectViews.add(activeRectView);
                }
                for (RectView rv : rectViews) { //此步骤应在位移调整之后
                    if (rv == activeRectView) {
                        rv.setSelected(true);
                    } else {
                        rv.setSelected(false);
                    }
                }
                // Buttons are tested as x,y pairs in the points array, in the order delete, copy,
                // scale, mirror; the first match wins. Pressing delete sets no pressed state on
                // down.
                if (activeRectView != null && event.getPointerCount() == 1) {
                    float[] points = activeRectView.getPoints();
                    //删除
                    if (activeRectView.isInButton(touchDownX, touchDownY, points[0], points[1])) {
                        //复制
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[2], points[3])) {
                        activeRectView.setCopyPress(true);
                        //缩放
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[4], points[5])) {
                        activeRectView.setScalePress(true);
                        //镜像
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[6], points[7])) {
                        activeRectView.setMirrorPress(true);
                    }
                }
                if (!showBorder) { //不显示操作框时不消费后续事件
                    invalidate();
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting finger vector when the second finger lands.
                if (event.getPointerCount() == 2) {
                    twoFingerZoom = true;
                    lastVector.set(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    multiTouchActive = true;
                    float lastDis;
                    float newDis;

                    // With no overlay under the first finger, the loop leaves the last (top)
                    // overlay active and only records the pointers for this move; with no overlays
                    // nothing is set.
                    if (activeRectView == null) {
                        for (RectView rv : rectViews) {
                            activeRectView = rv;
                            firstPointerX = event.getX(0);
                            firstPointerY = event.getY(0);
                            secondPointerX = event.getX(1);
                            secondPointerY = event.getY(1);
                        }
                        break;
                    }


                    // After a down on an overlay the stored pointers are zero, so on the first
                    // two-finger move lastDis is 0; rotation still applies, but scaling waits for
                    // the next move.
                    lastDis = distance(firstPointerX, firstPointerY, secondPointerX, secondPointerY);

                    firstPointerX = event.getX(0);
                    firstPointerY = event.getY(0);
                    secondPointerX = event.getX(1);
                    secondPointerY = event.getY(1);

                    newDis = distance(firstPointerX, firstPointerY, secondPointerX, secondPointerY);

                    if (twoFingerZoom) {
                        PointF currentVector = new PointF(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                        float rot = angleBetween(lastVector, currentVector);
                        activeRectView.rotate(rot);
                        lastVector.set(currentVector.x, currentVector.y);
                        LogReporter.getInstance().reportEvent("touch_cutout_twofinger_zoom");
                    }
                    if (lastDis == 0) {
                        break;
                    } else {
                        LogReporter.getInstance().reportEvent("touch_cutout_twofinger_rotate");
                    }
                    // Scale uses the old and new pointer distances; moving fingers from 200 px
                    // apart to 300 px passes 200 and 300.
                    activeRectView.scale(lastDis, newDis);
                } else if (multiTouchActive) {
                    //双指操作后，直到抬起前不再处理单指移动
                } else {
                    if (activeRectView == null) break;
                    // For hit mode 2 the overlay re-checks the mode on every move and the gesture
                    // falls back to 32 once that check fails.
                    if (touchMode == 2) {
                        if (!activeRectView.checkHitMode(touchMode)) {
                            touchMode = 32;
                        }
                    }
                    LogReporter.getInstance().reportEvent("touch_cutout_singefinger_zoom");
                    // The delta comes from the last processed position, so each move applies only
                    // the new motion since the previous event.
                    activeRectView.moveBy(touchMode, event.getX() - lastTouchX, event.getY() - lastTouchY, true);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel takes the same path as up, so a cancelled tap that stayed still can still
                // trigger a button or a click.
                multiTouchActive = false;
                twoFingerZoom = false;
                touchMode = 32;
                if (activeRectView != null && event.getPointerCount() == 1) {
                    float[] points = activeRectView.getPoints();
                    float upX = event.getX();
                    float upY = event.getY();
                    //删除
                    if (activeRectView.isInButton(touchDownX, touchDownY, points[0], points[1])) {
                        if (activeRectView.isClick(upX, upY, touchDownX, touchDownY)) {
                            if (activeRectView.canRemove()) {
                                getRectViews().remove(activeRectView);
                            }
                        }
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[2], points[3])) {
                        if (activeRectView.isClick(upX, upY, touchDownX, touchDownY)) {
                            // Copying is refused once there are 5 overlays, so copies cannot push
                            // the count past 5.
                            if (rectViews.size() >= 5) {
                                MessageToaster.show(getContext(), StringIds.copyLimit);
                            } else {
                                LogReporter.getInstance().reportEvent("click_cutout_copy");
                                copyRectView(activeRectView);
                                activeRectView.setSelected(false);
                            }


                        }
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[4], points[5])) {
                        if (activeRectView.isClick(upX, upY, touchDownX, touchDownY)) {

                        }
                    } else if (activeRectView.isInButton(touchDownX, touchDownY, points[6], points[7])) {
                        if (activeRectView.isClick(upX, upY, touchDownX, touchDownY)) {
                            activeRectView.toggleMirror();
                            LogReporter.getInstance().reportEvent("click_cutout_mirror");
                        }
                    } else {
                        if (activeRectView.isClick(upX, upY, touchDownX, touchDownY)) {
                            Logger.log(tag, "CropImageView CLICK_EVENT");
                            clickCount++;
                            // Each tap queues its own message 400 ms ahead; the handler counts the
                            // taps and clears the rest.
                            clickHandler.sendEmptyMessageDelayed(CLICK_EVENT, 400);
                        }

                    }
                    activeRectView.resetPress();
                }
                // Cleared on every up or cancel, whatever the pointer count, so the next down must
                // hit an overlay again.
                activeRectView = null;
                firstPointerX = 0;
                firstPointerY = 0;
                secondPointerX = 0;
                secondPointerY = 0;
                lastTouchX = 0;
                lastTouchY = 0;
                touchDownX = 0;
                touchDownY = 0;
                if (null != listener) {
                    listener.onTouchUp();
                }
                break;
        }

        // Any touch ends the template-sized drawing set by applyCutoutLayout.
        useCutoutSize = false;
        invalidate();
        return true;
    }

    /**
     * Maps the cutout layer into view coordinates. For a 1080x1080 show area and a 2160x2160
     * background layer both ratios are 0.5, so position (400,600) becomes show-area left + 200 and
     * top + 300. When the layer size is used instead, an 800x1000 layer and a 400x600 bitmap give
     * 2.0 and 1.667, and the smaller, 1.667, is used.
     */
    public void applyCutoutLayout(TemplateLayoutBean templateLayoutBean, boolean calculateByCutRect) {
        TemplateLayoutBean.Layer backgroundLayer = templateLayoutBean.getBackgroundLayer();
        if (backgroundLayer != null) {
            int layerH = backgroundLayer.height;
            int layerW = backgroundLayer.width;
            float realRatioW = actualShowArea.width() * 1.0f / layerW;
            float realRatioH = actualShowArea.height() * 1.0f / layerH;
            TemplateLayoutBean.Layer cutoutLayer = templateLayoutBean.getCutoutLayer();
            if (cutoutLayer != null) {
                int cutPosX = cutoutLayer.position.get(0);
                int cutPosY = cutoutLayer.position.get(1);
                int left = (int) (actualShowArea.left + cutPosX * realRatioW);
                int top = (int) (actualShowArea.top + cutPosY * realRatioH);
                // Needs aiCutResult to be set whenever the template has a cutout layer.
                float scaleW = cutoutLayer.width * 1.0f / aiCutResult.getCutBitmap().getWidth();
                float scaleH = cutoutLayer.height * 1.0f / aiCutResult.getCutBitmap().getHeight();
                //不按显示区域计算，或抠图结果带有区域时，按抠图层尺寸缩放
                if (!calculateByCutRect || aiCutResult.hasRect()) {
                    realRatioW = scaleW;
                    realRatioH = scaleH;
                }
                // The smaller ratio keeps the bitmap's aspect and keeps it within both limits.
                float scale = realRatioW > realRatioH ? realRatioH : realRatioW;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                int right = (int) (left + aiCutResult.getCutBitmap().getWidth() * scale);
                int bottom = (int) (top + aiCutResult.getCutBitmap().getHeight() * scale);

                // Without a background or cutout layer, the previous cutLayout is kept.
                cutLayout = new CutImageLayOutBean(
                        matrix,
                        cutPosX,
                        cutPosY,
                        left,
                        top,
                        right,
                        bottom);
            }
        }


        useCutoutSize = calculateByCutRect;
        invalidate();

    }

    /**
     * Removes the background image and bitmap and sets the fill. It recomputes the area from
     * originBitmap and moves the overlays relative to the old area.
     */
    public void setActualShowAreaColor(int actualShowAreaColor) {
        setImageBitmap(null);
        backgroundBitmap = null;
        this.actualShowAreaColor = actualShowAreaColor;
        updateShowArea(originBitmap, true);
    }

    /**
     * Clears the fill color. Overlays are repositioned from the old area only when the same
     * non-null bitmap instance is set again.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        actualShowAreaColor = 0;
        boolean isSameAsPre = this.backgroundBitmap != null && this.backgroundBitmap == backgroundBitmap;
        setImageDrawable(new BitmapDrawable(backgroundBitmap));
        this.backgroundBitmap = backgroundBitmap;
        updateShowArea(backgroundBitmap, isSameAsPre);
    }

    public void setChooseTopRectViewListener(TopRectViewListener topListener) {
        chooseTopListener = topListener;
    }


    /**
     * 是否启用双击，同时决定新建的RectView是否显示顶部提示
     *
     * @param showTopHint 是否启用
     */
    public void setEnableDoubleClick(boolean showTopHint) {
        enableDoubleClick = showTopHint;
    }

    public void setForegroundBitMap(Bitmap foregroundBitmap) {
        this.foregroundBitmap = foregroundBitmap;
        invalidate();
    }

    /**
     * Computes the foreground scale matrix and its view position from the template's layer sizes.
     * Because it reads actualShowArea, it must run after the show area is set, and it does not
     * trigger a redraw. A 1080x1080 area at (0,420) and a 2160x2160 layer give scale 0.5, so
     * foreground position (100,200) is drawn at (50,520).
     */
    public void setGroundLayout(TemplateLayoutBean layoutBean) {
        TemplateLayoutBean.Layer backgroundLayer = layoutBean.getBackgroundLayer();
        if (backgroundLayer != null) {
            int layerH = backgroundLayer.height;
            int layerW = backgroundLayer.width;
            float realRatioW = actualShowArea.width() * 1.0f / layerW;
            float realRatioH = actualShowArea.height() * 1.0f / layerH;
            foregroundMatrix = new Matrix();
            foregroundMatrix.setScale(realRatioW, realRatioH);
            TemplateLayoutBean.Layer foreLayer = layoutBean.getForegroundLayer();
            if (foreLayer != null) {
                foregroundLayoutX = foreLayer.position.get(0);
                foregroundLayoutY = foreLayer.position.get(1);
                foregroundX = (int) (foregroundLayoutX * realRatioW + actualShowArea.left);
                foregroundY = (int) (foregroundLayoutY * realRatioH + actualShowArea.top);
            }
        }
    }

    public void setListener(TouchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Overlays keep their positions; only their show rect is replaced.
     */
    public void setOriginBitmap(Bitmap originBitmap) {
        this.originBitmap = originBitmap;
        updateShowArea(originBitmap, false);

    }

    /**
     * Replaces the overlays and clears the active one. onDraw reads each overlay's entry in
     * bitmapInfos, so the overlays passed here need entries there.
     */
    public void setRectViews(List<RectView> r) {
        rectViews.clear();
        activeRectView = null;
        if (r != null && r.size() > 0) {
            rectViews.addAll(r);
        }
        invalidate();
    }

    /**
     * When false, touches on down are not consumed and overlays are drawn with the border flag
     * off.
     */
    public void setShowBorder(boolean show) {
        this.showBorder = show;
    }

    /**
     * Hiding unfocuses every overlay and blocks all touch input until it is shown again.
     */
    public void setShowRedact(boolean show) {
        for (RectView rv : rectViews) {
            rv.setFocus(show);
        }
        touchBlocked = !show;
        invalidate();
    }

    /**
     * Applies to existing overlays only; copies made later take the watermark from the overlay
     * they were copied from.
     */
    public void setShowWaterMark(boolean addWatermark) {
        Bitmap watermark = null;
        if (addWatermark) {
            watermark = watermarkBitmap;
        }
        for (RectView rv : rectViews) {
            rv.setWaterMark(watermark);
        }
        invalidate();
    }


    /**
     * Receives touch down and up for every gesture, and single or double clicks resolved 400 ms
     * after a tap.
     */
    public interface TouchClickListener {
        void onTouchDown();

        void onTouchUp();

        void onDoubleClick();

        void onSingleClick();
    }

    /**
     * Called on down with the overlay that was hit, just before it is moved to the top.
     */
    public interface TopRectViewListener {
        void onTopRectViewChosen(RectView rectView);
    }

}
