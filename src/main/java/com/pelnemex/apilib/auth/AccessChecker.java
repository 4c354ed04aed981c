/*
 * Reports availability: isAvailable ignores the context and returns true.
 */
package com.pelnemex.apilib.auth;

import android.content.Context;

public class AccessChecker {
    public static boolean isAvailable(Context context) {
        return true;
    }
}
