/*
 * Image helpers for matting: turning a mask into a red overlay, applying a coarse mask to a source
 * image, and scaling one bitmap to another's size. matteFromSource scales the mask to the source
 * size and runs WXAdjustAlpha, then WXMergeRGBA, on the raw pixel buffers. It then copies the
 * merged pixels into a new bitmap wrapped in an AiCutResult. The cropToRect flag decides whether
 * that bitmap is cropped to the rectangle reported by the native code or kept at full source size.
 */
package com.pelnemex.apilib.matting;

import WX.WXBGEraserAPI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.common.logger.Logger;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class MattingHelper {

    private static String logTag = "RemoteMatting";

    /**
     * When true, matteFromSource keeps only the rectangle reported by the native code and records
     * where it sits in the source.
     */
    private static boolean cropToRect = true;

    public static Bitmap toRedAlphaMask(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // The buffer holds one int per pixel, so the bitmap must use 4 bytes per pixel for
        // copyPixelsToBuffer to fit.
        IntBuffer intBuffer = IntBuffer.allocate(w * h);
        bmp.copyPixelsToBuffer(intBuffer);
        int[] array = intBuffer.array();
        Bitmap bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int j = 0; j < h; j++) {
            int rowOff = j * w;
            for (int i = 0; i < w; i++) {
                int pix = array[rowOff + i];
                // The low 8 bits of each pixel become the alpha of a pure red pixel, so the result
                // shows the mask as a red tint of varying strength.
                bgBitmap.setPixel(i, j, Color.argb(pix & 0xff, 0xff, 0, 0));
            }
        }
        return bgBitmap;
    }

    /**
     * 去边处理，需要原始的遮罩图片
     *
     * @param srcBitmap  原始图片
     * @param maskBitmap 粗抠以后的遮罩图片
     */
    public static AiCutResult matteFromSource(Bitmap srcBitmap, Bitmap maskBitmap) {

        int srcW = srcBitmap.getWidth();
        int srcH = srcBitmap.getHeight();

        // The mask is first scaled to the source size so their pixels line up one to one. Buffers
        // are sized by row bytes rather than width times 4 because rows may carry padding, and the
        // same strides go to the native calls.
        int srcBpr = srcBitmap.getRowBytes();
        //需要将mask调整为同srcBitmap大小
        Bitmap adjBitmap = Bitmap.createScaledBitmap(maskBitmap, srcW, srcH, true);
        //进行抠底
        int maskBpr = adjBitmap.getRowBytes();

        ByteBuffer byteBuffer = ByteBuffer.allocate(srcH * srcBpr);
        srcBitmap.copyPixelsToBuffer(byteBuffer);
        ByteBuffer maskBuffer = ByteBuffer.allocate(srcH * maskBpr);
        adjBitmap.copyPixelsToBuffer(maskBuffer);

        ByteBuffer resultBuffer = ByteBuffer.allocate(4 * srcH * srcW);
        int[] actualRect = new int[]{0, 0, 0, 0};

        AiCutResult cutResult = null;
        WXBGEraserAPI wxbgEraserAPI = new WXBGEraserAPI();
        // The call fills actualRect, which the code below reads as x, y, width and height. A
        // negative return skips the merge and makes the method return null.
        int result = wxbgEraserAPI.WXAdjustAlpha(maskBuffer.array(), srcW,
                srcH, 4, maskBpr, actualRect);
        // The merge runs only after the alpha step succeeds. Its return value then decides whether
        // a bitmap is built, and the merged pixels are read back from the source buffer.
        if (result >= 0) {
            //合并rgba
            result = wxbgEraserAPI.WXMergeRGBA(byteBuffer.array(),
                    maskBuffer.array(), srcW, srcH, 4,
                    srcBpr, 4 * srcW, 4, maskBpr);

        }
        Logger.d(logTag, "mattingFromSrcBitmapNative result ret="
                + result + ",rect=" + Arrays.toString(actualRect));
        if (result >= 0) {

            Bitmap bgBitmap = null;
            if (cropToRect) {
                int width = actualRect[2];
                int height = actualRect[3];
                bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bgBitmap = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888);
            }

            // Each pixel is 4 bytes in r, g, b, a order at row offset j*srcBpr. With actualRect
            // {10, 20, 100, 50} the bitmap is 100x50: rows below 20 or from 70 up and columns
            // outside 10..109 are skipped, and source pixel (15, 25) lands at (5, 5).
            byte[] bytes = byteBuffer.array();
            for (int j = 0; j < srcH; j++) {
                int rowOff = j * srcBpr;
                for (int i = 0; i < srcW; i++) {
                    if (cropToRect) {
                        if (j < actualRect[1] || j >= actualRect[1] + actualRect[3]
                                || i < actualRect[0] || i >= actualRect[0] + actualRect[2]) {
                            continue;
                        }
                    }
                    int pix = rowOff + i * 4;
                    int r = bytes[pix]&0xff;
                    int g = bytes[pix+1]&0xff;
                    int b= bytes[pix+2]&0xff;
                    int a = bytes[pix+3]&0xff;
                    if (cropToRect) {
                        bgBitmap.setPixel(i - actualRect[0], j - actualRect[1], Color.argb(
                                a, r, g, b));
                    } else {
                        bgBitmap.setPixel(i, j, Color.argb(
                                a, r, g, b));

                    }
                }
            }

            if (null != bgBitmap) {
                cutResult = new AiCutResult(bgBitmap);
                // For the example above, cutRect is (10, 20, 110, 70) inside srcRect (0, 0, srcW,
                // srcH). The uncropped path sets neither, so hasRect() stays false.
                if (cropToRect) {
                    Rect srcRect = new Rect(0, 0, srcW, srcH);
                    Rect dstRect = new Rect(actualRect[0], actualRect[1], actualRect[0] + actualRect[2],
                            actualRect[1] + actualRect[3]);
                    cutResult.setSrcRect(srcRect);
                    cutResult.setCutRect(dstRect);
                }
            }
        }
        // Null when either native call returns a negative value.
        return cutResult;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of srcMaskBmp with bitmap stretched to fill it,
     * without keeping the aspect ratio: a 200x100 bitmap matched to a 400x400 mask becomes
     * 400x400. Returns null if either input is null.
     */
    public static Bitmap resizeToMatch(Bitmap srcMaskBmp, Bitmap bitmap) {
        if (null == srcMaskBmp || null == bitmap) {
            return null;
        }

        int srcW = srcMaskBmp.getWidth();
        int srcH = srcMaskBmp.getHeight();

        int dstW = bitmap.getWidth();
        int dstH = bitmap.getHeight();

        Paint paint = new Paint();
        paint.setDither(true);
        //使得把图像放大的时候更平滑，而不是锯齿状
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        Bitmap resizeBitmap = Bitmap.createBitmap(srcW, srcH,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizeBitmap);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas, on
        // top of the paint's own flags, so upscaled edges come out smooth rather than jagged.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, dstW, dstH),
                new Rect(0, 0, srcW, srcH), paint);
        return resizeBitmap;

    }
}
