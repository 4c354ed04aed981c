/*
 * Holds integer positions and four attribute-id arrays, of sizes two, one, four and eight, as
 * constants.
 */
package com.belbenor.baselib;

public final class StyleableIds {
    /**
     * Positions here run from 0 to 7, and a position is valid only for an array longer than it, so
     * indexS = 7 fits only styleableOctetAttrs.
     */
    public static final int indexB = 0;
    public static final int indexC = 1;
    public static final int indexE = 0;
    public static final int indexG = 0;
    public static final int indexH = 1;
    public static final int indexI = 2;
    public static final int indexJ = 3;
    public static final int indexL = 0;
    public static final int indexM = 1;
    public static final int indexN = 2;
    public static final int indexO = 3;
    public static final int indexP = 4;
    public static final int indexQ = 5;
    public static final int indexR = 6;
    public static final int indexS = 7;
    /**
     * Each array is built once at class load and shared by every reader through the static field.
     */
    public static final int [] styleablePairAttrs = new int[]{2130968750, 2130968751};
    public static final int [] styleableSingleAttr = new int[]{2130969032};
    public static final int [] styleableQuadAttrs = new int[]{2130969079, 2130969137, 2130969138, 2130969139};
    public static final int [] styleableOctetAttrs = new int[]{2130968673, 2130968674, 2130969146, 2130969147, 2130969367, 2130969368, 2130969605, 2130969606};
}
