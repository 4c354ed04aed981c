/*
 * Gives code one table of layout resource ids; each field holds the R.layout value named on its
 * line, and a few layouts appear under more than one field.
 */
package com.belbenor.main;

/**
 * Layout ids of this module (com.belbenor.main.R). A data-binding layout must be passed under the
 * id the module mapper registers, so every name of one layout holds the same R value.
 */
public final class LayoutIds {
    /**
     * Fields up to toast_exit keep the resource's own snake_case name; order carries no meaning,
     * since each field is read by name.
     */
    public static final int choosetab_activity = R.layout.choosetab_activity;
    public static final int item_tab_theme = R.layout.item_tab_theme;
    public static final int item_tab_wallpaper = R.layout.item_tab_wallpaper;
    public static final int item_template = R.layout.item_template;
    /**
     * Layouts.item_wallpaper reads the same resource, so a rename of item_wallpaper must be made
     * in both classes.
     */
    public static final int item_wallpaper = R.layout.item_wallpaper;
    public static final int layout_bottom_edit = R.layout.layout_bottom_edit;
    public static final int main_activity_main = R.layout.main_activity_main;
    /**
     * main_activity_matting_v2 and main_activity_matting_v2_pic_beauty are two separate layouts
     * with two ids, not an alias pair.
     */
    public static final int main_activity_matting_v2 = R.layout.main_activity_matting_v2;
    public static final int main_activity_matting_v2_pic_beauty = R.layout.main_activity_matting_v2_pic_beauty;
    public static final int main_activity_photo_album = R.layout.main_activity_photo_album;
    public static final int main_activity_photo_preview = R.layout.main_activity_photo_preview;
    public static final int main_activity_photo_wall = R.layout.main_activity_photo_wall;
    public static final int main_activity_splash = R.layout.main_activity_splash;
    public static final int main_activity_template = R.layout.main_activity_template;
    public static final int main_activity_wallpaper_preview = R.layout.main_activity_wallpaper_preview;
    public static final int main_dialog_guide = R.layout.main_dialog_guide;
    public static final int main_fragment_adjust_dimension = R.layout.main_fragment_adjust_dimension;
    public static final int main_fragment_category = R.layout.main_fragment_category;
    public static final int main_fragment_channel = R.layout.main_fragment_channel;
    public static final int main_fragment_crop_image = R.layout.main_fragment_crop_image;
    public static final int main_fragment_manual_optimize = R.layout.main_fragment_manual_optimize;
    public static final int main_fragment_news = R.layout.main_fragment_news;
    public static final int main_fragment_switch_background = R.layout.main_fragment_switch_background;
    public static final int main_fragment_template = R.layout.main_fragment_template;
    public static final int main_fragment_theme = R.layout.main_fragment_theme;
    public static final int main_fragment_theme_background = R.layout.main_fragment_theme_background;
    /**
     * mainFragmentWallpaper further down holds this same id, so either name passes the mapper's
     * check for this layout.
     */
    public static final int main_fragment_wallpaper = R.layout.main_fragment_wallpaper;
    public static final int main_item_theme = R.layout.main_item_theme;
    public static final int main_matting_top_layout = R.layout.main_matting_top_layout;
    public static final int main_view_editbar = R.layout.main_view_editbar;
    public static final int main_view_title_home = R.layout.main_view_title_home;
    public static final int main_view_toolbar = R.layout.main_view_toolbar;
    /**
     * item_photo_album, item_photo_preview and item_photo_wall are three distinct layouts; their
     * ids are not interchangeable.
     */
    public static final int item_photo_album = R.layout.item_photo_album;
    public static final int item_photo_preview = R.layout.item_photo_preview;
    public static final int item_photo_wall = R.layout.item_photo_wall;
    public static final int main_item_wallpaper_preview = R.layout.main_item_wallpaper_preview;
    public static final int template_footer = R.layout.template_footer;
    public static final int toast_exit = R.layout.toast_exit;
    /**
     * Alias of main_fragment_wallpaper: two fields, one id; removing either breaks only code that
     * names that field.
     */
    public static final int mainFragmentWallpaper = R.layout.main_fragment_wallpaper;
    /**
     * From here on names are camelCase forms of snake_case resources, e.g. agreementDialog for
     * agreement_dialog, so search by the resource name when tracing a use.
     */
    public static final int agreementDialog = R.layout.agreement_dialog;
    public static final int cropItemLayout = R.layout.crop_item_layout;
    public static final int imageBackgroundItemLayout = R.layout.image_background_item_layout;
    public static final int listFooter = R.layout.list_footer;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int oneButtonDialog = R.layout.one_button_dialog;
    public static final int privacyPolicyDialog = R.layout.privacy_policy_dialog;
    public static final int promptDialog = R.layout.prompt_dialog;
    public static final int revealPopup = R.layout.reveal_popup;
    public static final int shakePopup = R.layout.shake_popup;
    /**
     * Renaming a layout file means editing its R reference here and in any alias field or other id
     * class that names it.
     */
    public static final int twoButtonDialog = R.layout.two_button_dialog;
}
