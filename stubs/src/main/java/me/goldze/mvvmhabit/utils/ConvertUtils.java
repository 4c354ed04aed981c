// Stands in for MVVMHabit's (me.goldze.mvvmhabit) ConvertUtils: only the members the app calls.
package me.goldze.mvvmhabit.utils;

public final class ConvertUtils {

    private ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp转px
     */
    public static int dp2px(float dpValue) {
        final float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
