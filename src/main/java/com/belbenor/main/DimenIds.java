package com.belbenor.main;

/**
 * Constant ints are inlined where used; edits require recompiling every caller.
 */
public final class DimenIds {
  public static final int DIMEN_ONE = 2131165422;

  public static final int DIMEN_TWO = 2131165655;

  public static final int DIMEN_THREE = 2131165718;
}
