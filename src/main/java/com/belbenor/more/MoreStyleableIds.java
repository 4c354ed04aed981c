package com.belbenor.more;

public final class MoreStyleableIds {
  /**
   * The index constants are positions in clearEditTextAttrs, so reordering that array changes what each index
   * selects.
   */
  public static final int clearIconIndex = 0;

  public static final int iconHeightIndex = 1;

  public static final int iconWidthIndex = 2;

  public static final int[] clearEditTextAttrs = new int[] {
    0x7f0400b0,
    0x7f04013c,
    0x7f04013d
  };
}
