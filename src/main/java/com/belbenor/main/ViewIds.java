/*
 * Holds int view ids as public static final constants that the adapters pass to BaseViewHolder
 * calls such as getView, setText and setImageResource. The first block fixes each id as an int
 * literal. That makes it a compile-time constant, which javac copies into every class that reads
 * it, so a changed literal reaches a caller only after that caller is recompiled. The second block
 * takes each value from a generated R.id field of the same or a related name, so it follows the
 * ids the resource build assigns. The class keeps no state besides these constants and needs no
 * calls in any order.
 */
package com.belbenor.main;

public final class ViewIds {
    /**
     * PhotoAlbumAdapter loads each album's cover into the ImageView with this id through Glide
     * with a centre-crop transform. The literal must equal the id that view carries in the
     * inflated item layout, or the lookup finds no view.
     */
    public static final int albumCoverView = 2131296597;
    /**
     * ImageBackgroundAdapter reads this view as a RelativeLayout and gives it the selected-item
     * background when the item is chosen, clearing it otherwise. The view with this id must be a
     * RelativeLayout, because the generic getView result is assigned to that type and any other
     * type fails the cast.
     */
    public static final int templateContainer = 2131296844;
    public static final int viewId3 = 2131297318;
    public static final int viewId4 = 2131296599;
    public static final int viewId5 = 2131296845;
    /**
     * PhotoAlbumAdapter writes each album's folder name into the view with this id.
     */
    public static final int albumNameView = 2131297323;
    /**
     * PhotoWallAdapter sets this ImageView's height from the screen width on every bind, then
     * loads the picture into it.
     */
    public static final int photoWallImageView = 2131296601;
    public static final int viewId8 = 2131296846;
    /**
     * CropImageAdapter's standalone title. It is sized like the crop container, given
     * CropTypeDesc, coloured by the selected flag, and shown only when CropType is not 2.
     */
    public static final int cropTitleView = 2131297331;
    /**
     * ColorBackgroundAdapter draws every swatch into the ImageView with this id. "#" gives the
     * picker icon, white gives no image over the unselected background, and any other colour gives
     * a rounded GradientDrawable.
     */
    public static final int colorSwatchView = 2131296603;
    public static final int viewId11 = 2131296847;
    public static final int viewId12 = 2131297332;
    /**
     * ImageBackgroundAdapter shows each template here, either as a locally built colour drawable
     * or as a Glide-loaded thumbnail with a border transform.
     */
    public static final int templateImageView = 2131296604;
    public static final int viewId14 = 2131296848;
    public static final int viewId15 = 2131297333;
    public static final int viewId16 = 2131296606;
    public static final int viewId17 = 2131296849;
    public static final int viewId18 = 2131297334;
    public static final int viewId19 = 2131296609;
    public static final int viewId20 = 2131296850;
    public static final int viewId21 = 2131297335;
    /**
     * PhotoEditAdapter and PhotoPreviewAdapter both load images into the view with this id. Each
     * item layout they inflate therefore needs an ImageView that carries it.
     */
    public static final int thumbnailView = 2131296614;
    public static final int viewId23 = 2131296851;
    public static final int viewId24 = 2131297338;
    public static final int viewId25 = 2131296618;
    public static final int viewId26 = 2131296852;
    public static final int viewId27 = 2131297339;
    public static final int viewId28 = 2131296619;
    public static final int viewId29 = 2131296853;
    public static final int viewId30 = 2131297340;
    public static final int viewId31 = 2131296620;
    public static final int viewId32 = 2131296855;
    public static final int viewId33 = 2131297341;
    public static final int viewId34 = 2131296622;
    public static final int viewId35 = 2131296856;
    public static final int viewId36 = 2131297342;
    public static final int viewId37 = 2131296629;
    public static final int viewId38 = 2131296857;
    public static final int viewId39 = 2131297370;
    public static final int viewId40 = 2131296639;
    public static final int viewId41 = 2131296859;
    public static final int viewId42 = 2131297374;
    public static final int viewId43 = 2131296640;
    public static final int viewId44 = 2131296870;
    public static final int viewId45 = 2131297375;
    public static final int viewId46 = 2131296641;
    public static final int viewId47 = 2131296872;
    public static final int viewId48 = 2131297376;
    public static final int viewId49 = 2131296644;
    /**
     * CropImageAdapter's RelativeLayout for crop type 2. It holds the two label views, is sized
     * from the item's dp width and height, and is hidden for every other crop type.
     */
    public static final int cropContainer = 2131296875;
    public static final int viewId51 = 2131297380;
    public static final int viewId52 = 2131296645;
    public static final int viewId53 = 2131296876;
    public static final int viewId54 = 2131297383;
    public static final int viewId55 = 2131296647;
    public static final int viewId56 = 2131296883;
    public static final int viewId57 = 2131297384;
    public static final int viewId58 = 2131296658;
    public static final int viewId59 = 2131296889;
    public static final int viewId60 = 2131297385;
    public static final int viewId61 = 2131296659;
    public static final int viewId62 = 2131296891;
    public static final int viewId63 = 2131297386;
    public static final int viewId64 = 2131296661;
    public static final int viewId65 = 2131296904;
    /**
     * Two adapters write different text here: CropImageAdapter writes CropTypeDesc, and
     * PhotoAlbumAdapter writes the formatted image count. CropImageAdapter reads the view as a
     * TextView, so its layout must declare one under this id.
     */
    public static final int primaryLabelView = 2131297387;
    public static final int viewId67 = 2131296664;
    public static final int viewId68 = 2131296912;
    /**
     * CropImageAdapter writes CropTypeDetails here, or clears it when CropTypeDetails is empty.
     */
    public static final int secondaryLabelView = 2131297388;
    public static final int viewId70 = 2131296671;
    public static final int viewId71 = 2131296918;
    public static final int viewId72 = 2131297389;
    public static final int viewId73 = 2131296677;
    public static final int viewId74 = 2131296930;
    public static final int viewId75 = 2131297390;
    public static final int viewId76 = 2131296680;
    public static final int viewId77 = 2131296931;
    public static final int viewId78 = 2131297394;
    public static final int viewId79 = 2131296338;
    public static final int viewId80 = 2131296681;
    public static final int viewId81 = 2131296932;
    public static final int viewId82 = 2131297403;
    public static final int viewId83 = 2131296339;
    public static final int viewId84 = 2131296682;
    public static final int viewId85 = 2131296945;
    public static final int viewId86 = 2131297404;
    public static final int viewId87 = 2131296347;
    public static final int viewId88 = 2131296683;
    public static final int viewId89 = 2131296972;
    public static final int viewId90 = 2131297408;
    public static final int viewId91 = 2131296379;
    public static final int viewId92 = 2131296686;
    public static final int viewId93 = 2131296981;
    public static final int viewId94 = 2131297410;
    public static final int viewId95 = 2131296381;
    public static final int viewId96 = 2131296687;
    public static final int viewId97 = 2131296982;
    public static final int viewId98 = 2131297418;
    public static final int viewId99 = 2131296382;
    public static final int viewId100 = 2131296688;
    public static final int viewId101 = 2131297019;
    public static final int viewId102 = 2131297419;
    public static final int viewId103 = 2131296505;
    public static final int viewId104 = 2131296689;
    public static final int viewId105 = 2131297267;
    public static final int viewId106 = 2131297420;
    public static final int viewId107 = 2131296506;
    public static final int viewId108 = 2131296692;
    public static final int viewId109 = 2131297268;
    public static final int viewId110 = 2131297437;
    public static final int viewId111 = 2131296507;
    public static final int viewId112 = 2131296693;
    public static final int viewId113 = 2131297269;
    public static final int viewId114 = 2131297440;
    public static final int viewId115 = 2131296511;
    public static final int viewId116 = 2131296707;
    public static final int viewId117 = 2131297270;
    public static final int viewId118 = 2131297441;
    public static final int viewId119 = 2131296535;
    public static final int viewId120 = 2131296713;
    public static final int viewId121 = 2131297275;
    public static final int viewId122 = 2131296536;
    public static final int viewId123 = 2131296714;
    public static final int viewId124 = 2131297279;
    public static final int viewId125 = 2131296537;
    public static final int viewId126 = 2131296715;
    public static final int viewId127 = 2131297280;
    public static final int viewId128 = 2131296551;
    public static final int viewId129 = 2131296718;
    public static final int viewId130 = 2131297283;
    public static final int viewId131 = 2131296552;
    public static final int viewId132 = 2131296719;
    public static final int viewId133 = 2131297284;
    public static final int viewId134 = 2131296557;
    public static final int viewId135 = 2131296810;
    public static final int viewId136 = 2131297289;
    public static final int viewId137 = 2131296558;
    public static final int viewId138 = 2131296811;
    public static final int viewId139 = 2131297292;
    public static final int viewId140 = 2131296559;
    /**
     * ImageBackgroundAdapter shows this ProgressBar while a thumbnail request runs and hides it
     * when Glide reports success or failure. It is hidden at once when the item is drawn as a
     * plain colour.
     */
    public static final int loadingProgressBar = 2131296831;
    public static final int viewId142 = 2131297295;
    public static final int viewId143 = 2131296560;
    public static final int viewId144 = 2131296835;
    public static final int viewId145 = 2131297297;
    public static final int viewId146 = 2131296561;
    public static final int viewId147 = 2131296836;
    public static final int viewId148 = 2131297299;
    public static final int viewId149 = 2131296562;
    public static final int viewId150 = 2131296837;
    public static final int viewId151 = 2131297302;
    public static final int viewId152 = 2131296563;
    public static final int viewId153 = 2131296838;
    /**
     * CropImageAdapter puts CropTypeDetails here and hides the view when the details are empty.
     * The later crop-type step sets it VISIBLE again for any type other than 2, in which case it
     * shows empty text.
     */
    public static final int cropDetailsView = 2131297312;
    public static final int viewId155 = 2131296573;
    public static final int viewId156 = 2131296839;
    public static final int viewId157 = 2131297314;
    public static final int viewId158 = 2131296589;
    public static final int viewId159 = 2131296840;
    public static final int viewId160 = 2131297315;
    public static final int viewId161 = 2131296592;
    public static final int viewId162 = 2131296842;
    public static final int viewId163 = 2131297316;
    public static final int viewId164 = 2131296594;
    public static final int viewId165 = 2131296843;
    public static final int viewId166 = 2131297317;

    // Ids of the module's layouts, as aapt2 assigns them (com.belbenor.main.R).
    public static final int adjust_divider = R.id.adjust_divider;
    public static final int adjust_layout = R.id.adjust_layout;
    public static final int agree = R.id.agree;
    public static final int albumImageView = R.id.albumImageView;
    public static final int autoTopTip = R.id.autoTopTip;
    public static final int back_image = R.id.back_image;
    public static final int backgroundList = R.id.backgroundList;
    public static final int backgroundView = R.id.backgroundView;
    public static final int bottomEditRecyclerView = R.id.bottomEditRecyclerView;
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int bottomLinearLayout = R.id.bottomLinearLayout;
    public static final int bottomView = R.id.bottomView;
    public static final int bottom_image = R.id.bottom_image;
    public static final int bottom_line_view = R.id.bottom_line_view;
    public static final int btnAccurateMove = R.id.btnAccurateMove;
    public static final int btnPaintAuto = R.id.btnPaintAuto;
    public static final int btnSave = R.id.btnSave;
    public static final int cameraImageView = R.id.cameraImageView;
    public static final int category_tab_layout = R.id.category_tab_layout;
    public static final int centerLayout = R.id.centerLayout;
    public static final int close = R.id.close;
    public static final int contentContainer = R.id.contentContainer;
    public static final int contentView = R.id.contentView;
    public static final int cropImageView = R.id.cropImageView;
    public static final int customBackground = R.id.customBackground;
    public static final int cutImageView = R.id.cutImageView;
    public static final int divider = R.id.divider;
    public static final int edit_radio_button = R.id.edit_radio_button;
    public static final int erase_radio_button = R.id.erase_radio_button;
    public static final int firstTabLayout = R.id.firstTabLayout;
    public static final int firstTabPrimaryText = R.id.firstTabPrimaryText;
    public static final int firstTabSecondaryText = R.id.firstTabSecondaryText;
    public static final int flResultShow = R.id.flResultShow;
    public static final int footerLayout = R.id.footerLayout;
    public static final int fourthTabLayout = R.id.fourthTabLayout;
    public static final int fourthTabPrimaryText = R.id.fourthTabPrimaryText;
    public static final int fourthTabSecondaryText = R.id.fourthTabSecondaryText;
    public static final int headerPanel = R.id.headerPanel;
    public static final int historyImageView = R.id.historyImageView;
    public static final int iconTitleView = R.id.iconTitleView;
    public static final int iconView = R.id.iconView;
    public static final int itemImage = R.id.itemImage;
    public static final int itemTitle = R.id.itemTitle;
    public static final int leftBar = R.id.leftBar;
    public static final int leftLayout = R.id.leftLayout;
    public static final int lightPanel = R.id.lightPanel;
    public static final int lightSeekBar = R.id.lightSeekBar;
    public static final int lightTab = R.id.lightTab;
    public static final int lightTabIcon = R.id.lightTabIcon;
    public static final int lightTabIndicator = R.id.lightTabIndicator;
    public static final int lightValueText = R.id.lightValueText;
    public static final int logoImage = R.id.logoImage;
    public static final int logoImageView = R.id.logoImageView;
    public static final int mattingPageLayout = R.id.mattingPageLayout;
    public static final int matting_dimension_layout = R.id.matting_dimension_layout;
    public static final int matting_pic_layout = R.id.matting_pic_layout;
    public static final int message = R.id.message;
    public static final int middleLinearLayout = R.id.middleLinearLayout;
    public static final int myImageView = R.id.myImageView;
    public static final int negative = R.id.negative;
    public static final int option_radio_group = R.id.option_radio_group;
    public static final int overlayView = R.id.overlayView;
    /**
     * pageLoadLayout and page_load_layout read two different R.id fields, so neither is an alias
     * of the other. The same holds for progressView and progress_view, refreshLayout and
     * refresh_layout, and rightLayout and right_layout.
     */
    public static final int pageLoadLayout = R.id.pageLoadLayout;
    public static final int page_load_layout = R.id.page_load_layout;
    public static final int paintPathView = R.id.paintPathView;
    public static final int photoRecyclerView = R.id.photoRecyclerView;
    public static final int positive = R.id.positive;
    public static final int previewIconView = R.id.previewIconView;
    public static final int previewImage = R.id.previewImage;
    public static final int previewLayout = R.id.previewLayout;
    public static final int previewSubtitleView = R.id.previewSubtitleView;
    public static final int previewTitleView = R.id.previewTitleView;
    public static final int progressView = R.id.progressView;
    public static final int progress_view = R.id.progress_view;
    public static final int recyclerView = R.id.recyclerView;
    public static final int redoImg = R.id.redoImg;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int refuse = R.id.refuse;
    public static final int repeat_crop_view = R.id.repeat_crop_view;
    public static final int rightBar = R.id.rightBar;
    public static final int rightLayout = R.id.rightLayout;
    public static final int right_layout = R.id.right_layout;
    public static final int root_layout = R.id.root_layout;
    public static final int saturationPanel = R.id.saturationPanel;
    public static final int saturationSeekBar = R.id.saturationSeekBar;
    public static final int saturationTab = R.id.saturationTab;
    public static final int saturationTabIcon = R.id.saturationTabIcon;
    public static final int saturationTabIndicator = R.id.saturationTabIndicator;
    public static final int saturationValueText = R.id.saturationValueText;
    public static final int screenshot_view = R.id.screenshot_view;
    public static final int scroller_view = R.id.scroller_view;
    public static final int secondTabLayout = R.id.secondTabLayout;
    public static final int secondTabPrimaryText = R.id.secondTabPrimaryText;
    public static final int secondTabSecondaryText = R.id.secondTabSecondaryText;
    public static final int seek_bar = R.id.seek_bar;
    public static final int slidingNavigation = R.id.slidingNavigation;
    public static final int splashTitleView = R.id.splashTitleView;
    public static final int statusBarView = R.id.statusBarView;
    public static final int stickyLayout = R.id.stickyLayout;
    public static final int subtitleView = R.id.subtitleView;
    public static final int switchBackgroundLayout = R.id.switchBackgroundLayout;
    public static final int tabBarLayout = R.id.tabBarLayout;
    public static final int tabLayout = R.id.tabLayout;
    /**
     * Title of item_tab_theme (tv_title).
     */
    public static final int tabTitle = R.id.tv_title;
    public static final int templateLayout = R.id.templateLayout;
    public static final int thirdImageView = R.id.thirdImageView;
    public static final int thirdTabLayout = R.id.thirdTabLayout;
    public static final int thirdTabPrimaryText = R.id.thirdTabPrimaryText;
    public static final int thirdTabSecondaryText = R.id.thirdTabSecondaryText;
    public static final int title = R.id.title;
    public static final int titleView = R.id.titleView;
    public static final int title_move_view = R.id.title_move_view;
    public static final int topLayout = R.id.topLayout;
    public static final int topLinearLayout = R.id.topLinearLayout;
    public static final int top_image = R.id.top_image;
    public static final int tvAiMattingSkip = R.id.tvAiMattingSkip;
    public static final int tvAlbum = R.id.tvAlbum;
    public static final int tvAutoWaterMark = R.id.tvAutoWaterMark;
    public static final int tvAutomatch = R.id.tvAutomatch;
    public static final int tvCamera = R.id.tvCamera;
    public static final int tvHistory = R.id.tvHistory;
    public static final int tvResultShow = R.id.tvResultShow;
    public static final int tvRetry = R.id.tvRetry;
    public static final int tvSave = R.id.tvSave;
    /**
     * Title of main_item_theme (tv_theme_title).
     */
    public static final int tv_tab = R.id.tv_theme_title;
    public static final int tv_theme_title = R.id.tv_theme_title;
    public static final int tv_title = R.id.tv_title;
    public static final int undoImg = R.id.undoImg;
    public static final int versionView = R.id.versionView;
    /**
     * News pager; FragmentPagerAdapter tags its pages with this id.
     */
    public static final int viewPager = R.id.viewPager;
    /**
     * Theme pager; FragmentPagerAdapter tags its pages with this id.
     */
    public static final int view_pager = R.id.view_pager;
    public static final int vp_content = R.id.vp_content;
    public static final int wallpaperList = R.id.wallpaperList;
}
