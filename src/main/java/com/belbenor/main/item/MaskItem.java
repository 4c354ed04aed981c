/*
 * Public-field holder pairing a mask bitmap with a selected flag and a mode.
 */
package com.belbenor.main.item;

import android.graphics.Bitmap;

public class MaskItem extends BaseItem {
    public boolean selected;

    public Bitmap mask;

    public int mode;
}
