/*
 * Names used in code for colour resources; some names are aliases sharing one id.
 */
package com.belbenor.main;

/**
 * Colour ids of this module (com.belbenor.main.R).
 */
public final class ColorIds {
    public static final int dialogButton = R.color.dialog_button;
    public static final int dialog_button = R.color.dialog_button;
    public static final int linkColor = R.color.linkColor;
    public static final int selectedTextColor = R.color.selectedTextColor;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    /**
     * Both this and theme_tab_text_normal point at tab_text_normal, so that one colour serves
     * three names; dialogButton likewise aliases dialog_button.
     */
    public static final int tab_text_unselected = R.color.tab_text_normal;
    public static final int theme_tab_text_normal = R.color.tab_text_normal;
    public static final int unselectedTextColor = R.color.unselectedTextColor;
}
