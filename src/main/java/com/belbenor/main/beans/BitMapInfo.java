/*
 * Pairs an original bitmap with a working bitmap and two integer progress values for saturation
 * and light. It also carries a changed flag, which the constructor leaves at false until
 * setBitmapChanged is called.
 */
package com.belbenor.main.beans;

import android.graphics.Bitmap;

public class BitMapInfo {

    public Bitmap mOrgBitmap;
    public Bitmap mbitMap;
    public int saturationProgress;
    public int lightProgress;

    private boolean isBitmapChanged;

    public BitMapInfo(Bitmap orgBitmap, Bitmap bitMap, int saturationProgress, int lightProgress) {
        this.mOrgBitmap = orgBitmap;
        this.mbitMap = bitMap;
        this.saturationProgress = saturationProgress;
        this.lightProgress = lightProgress;
    }

    public boolean isBitmapChanged() {
        return isBitmapChanged;
    }

    public void setBitmapChanged(boolean bitmapChanged) {
        isBitmapChanged = bitmapChanged;
    }
}
