package com.belbenor.main;

/**
 * Layout id of the wallpaper grid item; the same value as LayoutIds.
 */
public final class Layouts {
    public static final int item_wallpaper = R.layout.item_wallpaper;
}
