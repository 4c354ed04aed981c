/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.ads.config;

// 广告布局资源 ID 常量。
public final class AdLayoutResources {
    public static final int layoutId;

    static {
        layoutId = 2131492901;
    }
}
