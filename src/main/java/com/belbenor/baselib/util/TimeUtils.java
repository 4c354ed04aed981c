package com.belbenor.baselib.util;

public class TimeUtils {
    /**
     * Milliseconds elapsed since the given time.
     * @param timeMillis start time (ms)
     * @return elapsed time (ms)
     */
    public static long elapsedMillis(final long timeMillis) {
        return System.currentTimeMillis() - timeMillis;
    }
}
