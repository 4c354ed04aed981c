package com.belbenor.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target size from its centre, rounds the corners named in the corner mask
 * and draws a border along the rounded outline. Sizes are in pixels; the image is drawn inside a
 * margin of transparent pixels.
 */
public class BorderTransform extends BitmapTransformation {
    private static final String ID = "com.belbenor.main.view.BorderTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 2;
    public static final int CORNER_BOTTOM_LEFT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT | CORNER_BOTTOM_LEFT;

    private final int radius;
    private final int margin;
    private final int borderWidth;
    private final int borderColor;
    private final int corners;

    /**
     * @param radius      corner radius
     * @param margin      space left around the image
     * @param borderWidth stroke width of the border, 0 for none
     * @param borderColor colour of the border
     * @param corners     the corners to round, a mask of the CORNER_ constants (15 = all)
     */
    public BorderTransform(Context context, int radius, int margin, int borderWidth, int borderColor, int corners) {
        this.radius = radius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        float[] radii = cornerRadii(radius);
        RectF imageRect = new RectF(margin, margin, width - margin, height - margin);
        Path imagePath = new Path();
        imagePath.addRoundRect(imageRect, radii, Path.Direction.CW);
        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        imagePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(imagePath, imagePaint);

        if (borderWidth > 0) {
            // The stroke is centred on its path, so the path is inset by half the width to keep
            // the whole border inside the image.
            float half = borderWidth / 2f;
            RectF borderRect = new RectF(margin + half, margin + half, width - margin - half, height - margin - half);
            Path borderPath = new Path();
            borderPath.addRoundRect(borderRect, cornerRadii(Math.max(0f, radius - half)), Path.Direction.CW);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.setBitmap(null);

        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private float[] cornerRadii(float r) {
        float topLeft = (corners & CORNER_TOP_LEFT) != 0 ? r : 0;
        float topRight = (corners & CORNER_TOP_RIGHT) != 0 ? r : 0;
        float bottomRight = (corners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0;
        float bottomLeft = (corners & CORNER_BOTTOM_LEFT) != 0 ? r : 0;
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BorderTransform) {
            BorderTransform other = (BorderTransform) o;
            return radius == other.radius && margin == other.margin && borderWidth == other.borderWidth
                    && borderColor == other.borderColor && corners == other.corners;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (radius + 31 * (margin + 31 * (borderWidth + 31 * (borderColor + 31 * corners))));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(20).putInt(radius).putInt(margin).putInt(borderWidth)
                .putInt(borderColor).putInt(corners).array());
    }
}
