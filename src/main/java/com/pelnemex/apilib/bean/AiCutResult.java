/*
 * Holds the output of a matting step: the cut bitmap, optional mask and original bitmaps, and two
 * rectangles that place the cut inside its canvas. MattingHelper sets cutBitmap. When it crops, it
 * also sets srcRect to the full source bounds and cutRect to the cut's position in that source.
 */
package com.pelnemex.apilib.bean;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class AiCutResult {
    //主体抠图的实际区域
    private Rect cutRect;

    //主体抠图的画布区域
    private Rect srcRect;

    //主体抠图结果图片-与主体抠图的实际区域等大
    private Bitmap cutBitmap;

    //主体抠图结果遮罩图片
    private Bitmap maskBitmap;

    //主体抠图原图
    private Bitmap originBitmap;

    public AiCutResult() {

    }

    public AiCutResult(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    public AiCutResult(Bitmap cutBitmap, Rect cutRect) {
        this.cutBitmap = cutBitmap;
        this.cutRect = cutRect;
    }

    public Bitmap getCutBitmap() {
        return cutBitmap;
    }

    public void setCutBitmap(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    public Rect getCutRect() {
        return cutRect;
    }

    public void setCutRect(Rect cutRect) {
        this.cutRect = cutRect;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getOriginBitmap() {
        return originBitmap;
    }

    public void setOriginBitmap(Bitmap originBitmap) {
        this.originBitmap = originBitmap;
    }

    /**
     * True when either rectangle is set, so a result built from a bitmap alone reports false until
     * a setter adds one.
     */
    public boolean hasRect() {
        return srcRect != null || cutRect != null;
    }

    public Rect getSrcRect() {
        return srcRect;
    }

    public void setSrcRect(Rect srcRect) {
        this.srcRect = srcRect;
    }
}
