/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.ads.config;

// 广告资源 ID 常量。
public final class AdColorResources {
    public static final int colorId;

    static {
        colorId = 2131099690;
    }
}
