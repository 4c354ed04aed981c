/*
 * Tells whether a click came within one second of the previous check.
 */
package app.login.util;

/**
 * 防重复点击
 */
public class DoubleClickGuard {

    /**
     * Static, so every caller in the process shares the same timestamp.
     */
    private static long lastClickTime = 0L;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A gap of exactly 1000 ms still counts as fast. The first call compares against 0 and
        // returns false. Because the time is updated on every call, calls 800 ms apart keep
        // returning true.
        boolean isFast = (now - lastClickTime) <= 1000L;
        lastClickTime = now;
        return isFast;
    }
}
