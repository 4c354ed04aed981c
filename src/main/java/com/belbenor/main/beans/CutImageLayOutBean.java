package com.belbenor.main.beans;

import android.graphics.Matrix;

/**
 * Where a template puts the cut-out: the scale matrix for the cut bitmap, the template's cut-out
 * position and the box it fills, in view pixels.
 */
public class CutImageLayOutBean {
    public Matrix matrix;
    public int cutPosX;
    public int cutPosY;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CutImageLayOutBean(Matrix matrix, int cutPosX, int cutPosY, int left, int top, int right, int bottom) {
        this.matrix = matrix;
        this.cutPosX = cutPosX;
        this.cutPosY = cutPosY;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
