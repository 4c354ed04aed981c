package com.belbenor.main;

/**
 * Constant ints are inlined where used; edits require recompiling every caller.
 */
public final class DimenIds {
  public static final int DIMEN_ONE = 2131165422;

  public static final int DIMEN_TWO = 2131165655;

  public static final int DIMEN_THREE = 2131165718;

  // Names the screens use; each one is the dimen pinned above under its DIMEN_ constant.
  public static final int tab_edge_padding = R.dimen.tab_edge_padding;

  public static final int tab_padding_edge = R.dimen.tab_edge_padding;

  public static final int pager_adjust_height = R.dimen.pager_adjust_height;

  public static final int theme_header_adjust_height = R.dimen.pager_adjust_height;

  public static final int tab_inner_padding = R.dimen.tab_inner_padding;

  public static final int tab_padding_inner = R.dimen.tab_inner_padding;
}
