/*
 * Maps names used in code to string resources; most fields keep the resource name, and a few add a
 * second name for an id already listed.
 */
package com.belbenor.main;

/**
 * String ids of this module (com.belbenor.main.R).
 */
public final class StringIds {
    /**
     * CamelCase fields are of two kinds: aliases such as networkError, and resources whose own
     * names are camelCase, such as copyLimit, copyLimitTip, imageCountFormat and policyStatement.
     */
    public static final int adjust_dimension_title = R.string.adjust_dimension_title;
    public static final int album = R.string.album;
    public static final int all_photos = R.string.all_photos;
    /**
     * back_eraser_save_fail and save_failed are separate resources, so a change to one message
     * leaves the other as it was.
     */
    public static final int back_eraser_save_fail = R.string.back_eraser_save_fail;
    public static final int batch_select_title = R.string.batch_select_title;
    public static final int cancel = R.string.cancel;
    public static final int copyLimit = R.string.copyLimit;
    public static final int copyLimitTip = R.string.copyLimitTip;
    /**
     * crop_1inch and crop_1inchs are separate resources, as are crop_2inch and crop_2inchs; the
     * trailing s is part of the name, not a plural alias.
     */
    public static final int crop_1inch = R.string.crop_1inch;
    public static final int crop_1inchs = R.string.crop_1inchs;
    public static final int crop_2inch = R.string.crop_2inch;
    public static final int crop_2inchs = R.string.crop_2inchs;
    public static final int crop_customize = R.string.crop_customize;
    public static final int crop_tab_id_photo = R.string.crop_tab_id_photo;
    public static final int crop_tab_ratio = R.string.crop_tab_ratio;
    public static final int crop_tab_size = R.string.crop_tab_size;
    public static final int default_category_title = R.string.default_category_title;
    public static final int download_failed = R.string.download_failed;
    public static final int imageCountFormat = R.string.imageCountFormat;
    /**
     * The main_crop_item_* strings are separate from the crop_* ones above, so
     * main_crop_item_custom and crop_customize are two ids, not one.
     */
    public static final int main_crop_item_bg_crop_ratio = R.string.main_crop_item_bg_crop_ratio;
    public static final int main_crop_item_bg_pixel = R.string.main_crop_item_bg_pixel;
    public static final int main_crop_item_bg_size = R.string.main_crop_item_bg_size;
    public static final int main_crop_item_custom = R.string.main_crop_item_custom;
    public static final int main_crop_item_photo = R.string.main_crop_item_photo;
    public static final int main_crop_item_resume = R.string.main_crop_item_resume;
    public static final int main_crop_item_student_id = R.string.main_crop_item_student_id;
    public static final int main_crop_item_visa = R.string.main_crop_item_visa;
    public static final int main_locate_fail = R.string.main_locate_fail;
    public static final int need_login_tip = R.string.need_login_tip;
    public static final int network_error = R.string.network_error;
    public static final int network_unavailable = R.string.network_unavailable;
    /**
     * Alias of network_error two lines up; network_unavailable and no_network_toast are distinct
     * resources.
     */
    public static final int networkError = R.string.network_error;
    public static final int no_network_toast = R.string.no_network_toast;
    /**
     * Title of the recommended category.
     */
    public static final int recommend = R.string.recommend;
    public static final int permission_dialog_content = R.string.permission_dialog_content;
    public static final int permission_dialog_go_settings = R.string.permission_dialog_go_settings;
    public static final int permission_dialog_title = R.string.permission_dialog_title;
    /**
     * These three camelCase fields alias the permission_dialog_* fields above under different
     * words: permissionDialogConfirm holds the go_settings string, and this class lists no
     * separate confirm string.
     */
    public static final int permissionDialogConfirm = R.string.permission_dialog_go_settings;
    public static final int permissionDialogContent = R.string.permission_dialog_content;
    public static final int permissionDialogTitle = R.string.permission_dialog_title;
    public static final int photo_album_title = R.string.photo_album_title;
    public static final int please_login = R.string.please_login;
    public static final int policyStatement = R.string.policyStatement;
    /**
     * Caption of the custom-background item.
     */
    public static final int custom_background = R.string.custom_background;
    public static final int save_failed = R.string.save_failed;
    public static final int save_success = R.string.save_success;
    public static final int set_wallpaper_failed = R.string.set_wallpaper_failed;
    public static final int set_wallpaper_success = R.string.set_wallpaper_success;
    public static final int splash_title_en = R.string.splash_title_en;
    public static final int switch_background_title = R.string.switch_background_title;
    public static final int theme_custom = R.string.theme_custom;
    /**
     * Renaming a string resource means editing its R reference here and in every alias field that
     * names it, such as the permission trio.
     */
    public static final int theme_none = R.string.theme_none;
}
