/*
 * Stands in for the native background-eraser library (WX.WXBGEraserAPI, a JNI library that no
 * registry serves). The same pixel work in Java, on the RGBA byte buffers MattingHelper hands it.
 */
package WX;

public class WXBGEraserAPI {

    /**
     * Turns a mask into alpha: each mask pixel's alpha becomes its coverage, alpha x brightest
     * colour channel (so an opaque white / transparent black mask and an opaque grey mask both
     * work). rect receives x, y, width and height of the covered area. Returns 0, or -1 when
     * nothing is covered or the arguments do not fit.
     */
    public int WXAdjustAlpha(byte[] mask, int width, int height, int bytesPerPixel, int rowBytes, int[] rect) {
        if (mask == null || rect == null || rect.length < 4 || bytesPerPixel != 4
                || width <= 0 || height <= 0 || rowBytes < width * 4 || mask.length < rowBytes * height) {
            return -1;
        }
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            int row = y * rowBytes;
            for (int x = 0; x < width; x++) {
                int p = row + x * 4;
                int r = mask[p] & 0xff;
                int g = mask[p + 1] & 0xff;
                int b = mask[p + 2] & 0xff;
                int a = mask[p + 3] & 0xff;
                int alpha = a * Math.max(r, Math.max(g, b)) / 255;
                mask[p + 3] = (byte) alpha;
                if (alpha > 0) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (maxX < 0) {
            rect[0] = rect[1] = rect[2] = rect[3] = 0;
            return -1;
        }
        rect[0] = minX;
        rect[1] = minY;
        rect[2] = maxX - minX + 1;
        rect[3] = maxY - minY + 1;
        return 0;
    }

    /**
     * Merges the mask's alpha (as left by WXAdjustAlpha) into the source pixels in place, erasing
     * the background: each source pixel takes the mask alpha, its colour stays. Returns 0, or -1
     * when the arguments do not fit.
     */
    public int WXMergeRGBA(byte[] src, byte[] mask, int width, int height, int srcBytesPerPixel,
                           int srcRowBytes, int dstRowBytes, int maskBytesPerPixel, int maskRowBytes) {
        if (src == null || mask == null || srcBytesPerPixel != 4 || maskBytesPerPixel != 4
                || width <= 0 || height <= 0 || srcRowBytes < width * 4 || maskRowBytes < width * 4
                || src.length < srcRowBytes * height || mask.length < maskRowBytes * height) {
            return -1;
        }
        for (int y = 0; y < height; y++) {
            int srow = y * srcRowBytes;
            int mrow = y * maskRowBytes;
            for (int x = 0; x < width; x++) {
                int alpha = mask[mrow + x * 4 + 3] & 0xff;
                int srcAlpha = src[srow + x * 4 + 3] & 0xff;
                src[srow + x * 4 + 3] = (byte) (alpha * srcAlpha / 255);
            }
        }
        return 0;
    }
}
