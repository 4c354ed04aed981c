/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then rounds
 * each of the four corners by its own pixel radius. equals, hashCode and the disk cache key are
 * all built from the class ID and the four radii. Transforms with the same radii therefore share
 * memory and disk cache entries, and transforms with different radii never do.
 */
package com.belbenor.main.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target size from its centre and rounds each corner by its own radius
 * in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Class-specific ID hashed into the cache key, so this transform never shares a key with
     * another transformation that has the same numbers.
     */
    private static final String ID = "com.belbenor.main.glide.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int topLeft;
    private final int topRight;
    private final int bottomRight;
    private final int bottomLeft;

    public RoundedCornersTransform(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop comes first, so the rounding is applied to the final output corners rather than
        // to the corners of the source image.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            // Only the four radii are compared, matching the fields written into the cache key.
            return topLeft == other.topLeft && topRight == other.topRight
                    && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Nested 31 multipliers make the order of the radii matter, so radii (4,0,0,0) and
        // (0,4,0,0) hash differently.
        return ID.hashCode() + 31 * (topLeft + 31 * (topRight + 31 * (bottomRight + 31 * bottomLeft)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four ints of 4 bytes each fill the 16 bytes exactly, written in corner order.
        byte[] radiusData = ByteBuffer.allocate(16).putInt(topLeft).putInt(topRight).putInt(bottomRight).putInt(bottomLeft).array();
        messageDigest.update(radiusData);
    }
}
