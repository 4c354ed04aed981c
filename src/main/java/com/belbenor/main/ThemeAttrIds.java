/*
 * Exposes two fixed int constants, PAGE_ENTER_ANIM and PAGE_EXIT_ANIM, as literal values.
 */
package com.belbenor.main;

public final class ThemeAttrIds {
  public static final int PAGE_ENTER_ANIM = 2130772023;

  public static final int PAGE_EXIT_ANIM = 2130772026;
}
