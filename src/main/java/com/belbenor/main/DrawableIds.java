package com.belbenor.main;

/**
 * Drawable ids of this module (com.belbenor.main.R).
 */
public final class DrawableIds {
    public static final int bg_tab_selected = R.drawable.bg_tab_selected;
    public static final int bg_tab_unselected = R.drawable.bg_tab_unselected;
    /**
     * Read as a BitmapDrawable, so it is a bitmap.
     */
    public static final int cutType = R.drawable.cut_type;
    /**
     * Icon of the custom-background item.
     */
    public static final int customBackgroundIcon = R.drawable.custom_background_icon;
    public static final int huawei_logo_en = R.drawable.huawei_logo_en;
    public static final int huawei_logo_zh = R.drawable.huawei_logo_zh;
    public static final int pickerIcon = R.drawable.picker_icon;
    public static final int save_bg_domestic = R.drawable.save_bg_domestic;
    public static final int save_bg_overseas = R.drawable.save_bg_overseas;
    /**
     * Read as a BitmapDrawable, so it is a bitmap.
     */
    public static final int transparentExportMark = R.drawable.transparent_export_mark;
}
