/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.ads.config;

// 广告字符串资源 ID 常量。
public final class AdStringResources {
    public static final int stringId;

    static {
        stringId = 2131689578;
    }
}
