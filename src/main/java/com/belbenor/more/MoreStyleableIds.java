package com.belbenor.more;

public final class MoreStyleableIds {
  /**
   * The index constants are positions in attrIds, so reordering that array changes what each index
   * selects.
   */
  public static final int indexFirst = 0;

  public static final int indexSecond = 1;

  public static final int indexThird = 2;

  public static final int[] attrIds = new int[] {
    0x7f0400b0,
    0x7f04013c,
    0x7f04013d
  };
}
