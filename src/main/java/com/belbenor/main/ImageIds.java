package com.belbenor.main;

/**
 * Image ids of this module (com.belbenor.main.R).
 */
public final class ImageIds {
    public static final int bg_theme_tab_normal = R.drawable.bg_theme_tab_normal;
    public static final int bg_theme_tab_selected = R.drawable.bg_theme_tab_selected;
    public static final int defaultBg1 = R.drawable.default_bg_1;
    public static final int defaultBg2 = R.drawable.default_bg_2;
    public static final int defaultBg3 = R.drawable.default_bg_3;
    public static final int defaultBg4 = R.drawable.default_bg_4;
    public static final int defaultBg5 = R.drawable.default_bg_5;
    public static final int defaultBg6 = R.drawable.default_bg_6;
    public static final int defaultBg7 = R.drawable.default_bg_7;
    public static final int defaultBg8 = R.drawable.default_bg_8;
    /**
     * Domestic watermark; decoded as a bitmap.
     */
    public static final int watermarkDomestic = R.drawable.has_duct_consume;
    public static final int ic_top_bar = R.drawable.ic_top_bar;
    /**
     * Overseas watermark; decoded as a bitmap.
     */
    public static final int watermarkOverseas = R.drawable.is_vip;
    /**
     * Placeholder and error image of template items.
     */
    public static final int templatePlaceholder = R.drawable.template_placeholder;
    public static final int selectedCropBackground = R.drawable.selected_crop_background;
    public static final int selectedItemBackground = R.drawable.selected_item_background;
    public static final int unselectedBackground = R.drawable.unselected_background;
    /**
     * Decoded as a bitmap.
     */
    public static final int watermarkDefault = R.drawable.watermark_default;
    /**
     * Decoded as a bitmap.
     */
    public static final int watermarkForeign = R.drawable.watermark_foreign;
}
