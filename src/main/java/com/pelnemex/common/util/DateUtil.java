package com.pelnemex.common.util;

import com.pelnemex.common.date.DateFormatter;

/**
 * Today as text.
 */
public final class DateUtil {

    private DateUtil() {}

    /**
     * Today's date as "yyyy-MM-dd" in the device's time zone.
     */
    public static String getToday() {
        return DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}
