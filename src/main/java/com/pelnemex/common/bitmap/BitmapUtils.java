/*
 * Saves bitmaps to files, decodes them from files with size limits and EXIF rotation, downloads
 * them, adjusts their colours, encodes them to streams and converts drawables. createBitmap and
 * decodeBitmap both end in rotateByExif, which recycles its input whenever it makes a new bitmap,
 * so callers must use only the returned one. Failures come back as null or false instead of being
 * thrown.
 */
package com.pelnemex.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.pelnemex.common.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decoding, scaling, colour changes and saving of bitmaps.
 */
public final class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {}

    /**
     * Writes the bitmap to path: PNG when the path ends with ".png", otherwise JPEG at quality
     * 100. Missing folders are created. Returns false when nothing was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; a failure surfaces as the IOException from opening the
        // stream below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension test ignores case, so "a.PNG" saves as PNG; ".webp" or no extension falls
        // back to JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result, so false can also mean encoding failed after the file
            // was opened.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.e(e, TAG + " saveBitmap " + path);
            return false;
        }
    }

    /**
     * Decodes the file at path so that its longer side is at most maxSide px.
     *
     * @param rotate turn the image upright as its EXIF orientation says
     * @param exact  after the power-of-two sampling, scale down to exactly maxSide
     */
    public static Bitmap createBitmap(String path, int maxSide, boolean rotate, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A size of zero or below means the file is missing or is not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the halved side would still reach maxSide. For example, with a
        // longer side of 3000 and maxSide 1000, 3000/2=1500 gives sample 2 and 3000/4=750 stops
        // the loop, so 1500 px is decoded.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The sample is always a power of two, which the decoder takes as it stands.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (exact && side > maxSide) {
            // Continuing the example, 1500 px scales by 1000/1500 to 1000. Each side is rounded
            // and kept at 1 px or more.
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same object, so only a replaced bitmap is
            // recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Rotation runs after scaling, so it works on the smaller bitmap.
        return rotate ? rotateByExif(path, bitmap) : bitmap;
    }

    /**
     * Decodes the whole file at path, upright when rotate is true. Null when it cannot be read.
     */
    public static Bitmap decodeBitmap(String path, boolean rotate) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return null;
        }
        return rotate ? rotateByExif(path, bitmap) : bitmap;
    }

    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Downloads and decodes the image at url. Null on any failure.
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.e(e, TAG + " getBitmap " + url);
            return null;
        } finally {
            // Runs on every exit, including the early null return and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A new bitmap with the colours changed; the source stays as it is.
     *
     * @param saturation 0..200, 100 keeps the saturation
     * @param light      0..255, 127 keeps the brightness
     */
    public static Bitmap adjustColor(Bitmap source, int saturation, int light) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is divided by 100, so 150 gives 1.5 and 0 gives grey.
        matrix.setSaturation(saturation / 100f);
        // Brightness shift on the 0..255 channel scale: light 127 gives 0, 255 gives +128 and 0
        // gives -127.
        float offset = light - 127;
        // postConcat applies this matrix after the saturation. The offset is added to red, green
        // and blue, and alpha is left unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
        // The result is always ARGB_8888, whatever config the source has.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The bitmap encoded as a stream; JPEG when format is null.
     */
    public static InputStream compressToStream(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoded bytes are held in memory, then copied into the returned stream.
        bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so recycling it also affects the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and are drawn at 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored and transposed orientations
            // come back unchanged.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            // Unreadable EXIF leaves the bitmap as it is.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filtered rotation makes a new bitmap, with width and height swapped for 90 and 270
        // degrees.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled only when a different bitmap came back, so the caller's old
        // reference must not be used afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
