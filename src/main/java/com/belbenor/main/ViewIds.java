package com.belbenor.main;

/**
 * Each value is passed to BaseViewHolder lookups, so it must equal the id of a view in the
 * inflated item layout. Otherwise getView finds nothing and returns null, or it returns a
 * different view.
 */
public final class ViewIds {
    /**
     * Cover image of a folder row in PhotoAlbumAdapter. It is loaded with centre-crop, so it fills
     * the view.
     */
    public static final int albumCoverView = 2131296597;
    /**
     * Wrapper around the template image. Its background marks the selected template and is cleared
     * when the item is not selected.
     */
    public static final int templateContainer = 2131296844;
    public static final int viewId3 = 2131297318;
    public static final int viewId4 = 2131296599;
    public static final int viewId5 = 2131296845;
    public static final int albumNameView = 2131297323;
    /**
     * PhotoWallAdapter rewrites this view's height on every bind, so the layout's own height is
     * only a starting value.
     */
    public static final int photoWallImageView = 2131296601;
    public static final int viewId8 = 2131296846;
    /**
     * CropImageAdapter casts this view to TextView and resizes it to the item's ViewWidth and
     * ViewHeight.
     */
    public static final int cropTitleView = 2131297331;
    /**
     * Shows either the picker icon, the unselected background or a rounded colour fill, depending
     * on the colour string.
     */
    public static final int colorSwatchView = 2131296603;
    public static final int viewId11 = 2131296847;
    public static final int viewId12 = 2131297332;
    /**
     * Shows the picker icon, a colour drawable or a thumbnail loaded by Glide.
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
     * Shared by PhotoEditAdapter and PhotoPreviewAdapter, so each of their item layouts must
     * define an ImageView with this id.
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
     * CropImageAdapter shows this container only for CropType 2 and hides it otherwise.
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
     * Read by both CropImageAdapter and PhotoAlbumAdapter, so both item layouts need a TextView
     * with this id.
     */
    public static final int primaryLabelView = 2131297387;
    public static final int viewId67 = 2131296664;
    public static final int viewId68 = 2131296912;
    /**
     * CropImageAdapter only writes text here when CropTypeDetails is not empty.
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
     * Shown while a thumbnail loads and hidden in both Glide callbacks.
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
     * Its visibility is set twice per bind, and the CropType check decides the final state.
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
}
