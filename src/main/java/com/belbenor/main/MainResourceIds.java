package com.belbenor.main;

/**
 * Default toolbar background of this module.
 */
public final class MainResourceIds {
    public static final int default_background = R.color.default_background;
}
