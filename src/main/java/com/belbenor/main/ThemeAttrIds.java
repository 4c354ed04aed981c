package com.belbenor.main;

/**
 * Compile-time constants: callers inline these values, so changes need callers recompiled.
 */
public final class ThemeAttrIds {
  public static final int FIRST_THEME_ATTR = 2130772023;

  public static final int SECOND_THEME_ATTR = 2130772026;
}
