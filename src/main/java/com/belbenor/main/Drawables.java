package com.belbenor.main;

/**
 * Placeholder of the wallpaper grid.
 */
public final class Drawables {
    public static final int wallpaper_placeholder = R.drawable.wallpaper_placeholder;
}
