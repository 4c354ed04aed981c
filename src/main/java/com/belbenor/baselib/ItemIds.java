/*
 * Holds two resource ids, each a fixed integer constant.
 */
package com.belbenor.baselib;

public final class ItemIds {
   public static final int placeholderIcon = 2131558504;
   public static final int loadingIcon = 2131558535;
}
