package com.belbenor.main;

public final class AttrIds {
    // Index of the single attribute within attrIds.
    public static final int attrIndex = 0;

    /**
     * Holds one entry, so attrIndex 0 is its only valid index.
     */
    public static final int[] attrIds = new int[]{
            2130969597
    };
}
