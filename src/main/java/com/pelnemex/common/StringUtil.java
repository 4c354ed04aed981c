/*
 * Holds a null-safe test of whether a string is in an array.
 */
package com.pelnemex.common;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {}

    /**
     * Whether values holds text.
     */
    public static boolean contains(String text, String[] values) {
        // A null array holds nothing.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            // A null text matches a null element, so contains(null, {"a", null}) is true.
            if (value == null ? text == null : value.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
