/*
 * Holds two resource ids as fixed integer constants, one per field.
 */
package com.belbenor.baselib;

public final class DimenIds {
    public static final int upgradeDialogLayout = 2131492902;
    public static final int upgradeDialogLargeLayout = 2131492903;
}
