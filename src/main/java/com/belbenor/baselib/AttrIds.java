/*
 * Holds one attribute resource id as a fixed integer constant.
 */
package com.belbenor.baselib;

public final class AttrIds{
    public static final int loadingRotateAnim = 2130772018;
}
