/*
 * Holds a single resource id as a fixed integer constant.
 */
package com.belbenor.baselib;

public final class IntegerIds {
    public static final int loadingOverlayBackgroundColor = 2131099713;
}
