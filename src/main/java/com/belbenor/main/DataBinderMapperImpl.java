/*
 * Resolves the data binding classes of this module's 32 layouts for androidx DataBinderMapper
 * callers. The single-view getDataBinder turns a layout resource id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag to equal that layout's
 * "layout/<name>_0" string, and only then builds the matching binding. getLayoutId goes the other
 * way, from such a tag to the resource id through InnerLayoutIdLookup, and convertBrIdToString
 * turns a variable id into its name through InnerBrLookup. All three tables are filled in static
 * initializers and only read afterwards.
 */
package com.belbenor.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.databinding.ChoosetabActivityBindingImpl;
import com.belbenor.main.databinding.ItemTabThemeBindingImpl;
import com.belbenor.main.databinding.ItemTabWallpaperBindingImpl;
import com.belbenor.main.databinding.ItemTemplateBindingImpl;
import com.belbenor.main.databinding.ItemWallpaperBindingImpl;
import com.belbenor.main.databinding.LayoutBottomEditBindingImpl;
import com.belbenor.main.databinding.MainActivityMainBindingImpl;
import com.belbenor.main.databinding.MainActivityMattingV2BindingImpl;
import com.belbenor.main.databinding.MainActivityMattingV2PicBeautyBindingImpl;
import com.belbenor.main.databinding.MainActivityPhotoAlbumBindingImpl;
import com.belbenor.main.databinding.MainActivityPhotoPreviewBindingImpl;
import com.belbenor.main.databinding.MainActivityPhotoWallBindingImpl;
import com.belbenor.main.databinding.MainActivitySplashBindingImpl;
import com.belbenor.main.databinding.MainActivityTemplateBindingImpl;
import com.belbenor.main.databinding.MainActivityWallpaperPreviewBindingImpl;
import com.belbenor.main.databinding.MainDialogGuideBindingImpl;
import com.belbenor.main.databinding.MainFragmentAdjustDimensionBindingImpl;
import com.belbenor.main.databinding.MainFragmentCategoryBindingImpl;
import com.belbenor.main.databinding.MainFragmentChannelBindingImpl;
import com.belbenor.main.databinding.MainFragmentCropImageBindingImpl;
import com.belbenor.main.databinding.MainFragmentManualOptimizeBindingImpl;
import com.belbenor.main.databinding.MainFragmentNewsBindingImpl;
import com.belbenor.main.databinding.MainFragmentSwitchBackgroundBindingImpl;
import com.belbenor.main.databinding.MainFragmentTemplateBindingImpl;
import com.belbenor.main.databinding.MainFragmentThemeBackgroundBindingImpl;
import com.belbenor.main.databinding.MainFragmentThemeBindingImpl;
import com.belbenor.main.databinding.MainFragmentWallpaperBindingImpl;
import com.belbenor.main.databinding.MainItemThemeBindingImpl;
import com.belbenor.main.databinding.MainMattingTopLayoutBindingImpl;
import com.belbenor.main.databinding.MainViewEditbarBindingImpl;
import com.belbenor.main.databinding.MainViewTitleHomeBindingImpl;
import com.belbenor.main.databinding.MainViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 32 and none is 0, because SparseIntArray.get returns 0 for an
   * absent key and getDataBinder treats 0 as a layout this mapper does not handle. Each value must
   * stay unique and have exactly one case in the single-view switch.
   */
  private static final int LAYOUT_CHOOSETAB_ACTIVITY = 1;

  private static final int LAYOUT_ITEMTABTHEME = 2;

  private static final int LAYOUT_ITEMTABWALLPAPER = 3;

  private static final int LAYOUT_ITEMTEMPLATE = 4;

  private static final int LAYOUT_ITEMWALLPAPER = 5;

  private static final int LAYOUT_LAYOUTBOTTOMEDIT = 6;

  private static final int LAYOUT_MAINACTIVITYMAIN = 7;

  private static final int LAYOUT_MAINACTIVITYMATTINGV2 = 8;

  private static final int LAYOUT_MAINACTIVITYMATTINGV2PICBEAUTY = 9;

  private static final int LAYOUT_MAINACTIVITYPHOTOALBUM = 10;

  private static final int LAYOUT_MAINACTIVITYPHOTOPREVIEW = 11;

  private static final int LAYOUT_MAINACTIVITYPHOTOWALL = 12;

  private static final int LAYOUT_MAINACTIVITYSPLASH = 13;

  private static final int LAYOUT_MAINACTIVITYTEMPLATE = 14;

  private static final int LAYOUT_MAINACTIVITYWALLPAPERPREVIEW = 15;

  private static final int LAYOUT_MAINDIALOGGUIDE = 16;

  private static final int LAYOUT_MAINFRAGMENTADJUSTDIMENSION = 17;

  private static final int LAYOUT_MAINFRAGMENTCATEGORY = 18;

  private static final int LAYOUT_MAINFRAGMENTCHANNEL = 19;

  private static final int LAYOUT_MAINFRAGMENTCROPIMAGE = 20;

  private static final int LAYOUT_MAINFRAGMENTMANUALOPTIMIZE = 21;

  private static final int LAYOUT_MAINFRAGMENTNEWS = 22;

  private static final int LAYOUT_MAINFRAGMENTSWITCHBACKGROUND = 23;

  private static final int LAYOUT_MAINFRAGMENTTEMPLATE = 24;

  private static final int LAYOUT_MAINFRAGMENTTHEME = 25;

  private static final int LAYOUT_MAINFRAGMENTTHEMEBACKGROUND = 26;

  private static final int LAYOUT_MAINFRAGMENTWALLPAPER = 27;

  private static final int LAYOUT_MAINITEMTHEME = 28;

  private static final int LAYOUT_MAINMATTINGTOPLAYOUT = 29;

  private static final int LAYOUT_MAINVIEWEDITBAR = 30;

  private static final int LAYOUT_MAINVIEWTITLEHOME = 31;

  /**
   * The last index, 32, matches the initial capacities given to both lookup tables below. Those
   * capacities are only sizing hints, so a 33rd layout would still fit but would make the table
   * resize.
   */
  private static final int LAYOUT_MAINVIEWTOOLBAR = 32;

  /**
   * Maps each R.layout id of this module to its local index. It is written once in the static
   * block below and read by both getDataBinder overloads. Layout ids from other modules are absent
   * and read back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Registering a layout takes four matching edits: a LAYOUT_ constant, an entry here, a case in
    // the single-view switch, and a tag key in InnerLayoutIdLookup. Without the entry here,
    // getDataBinder returns null for that layout, and without the case it also falls through to
    // null. If the tag string does not match, it throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.choosetab_activity, LAYOUT_CHOOSETAB_ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.item_tab_theme, LAYOUT_ITEMTABTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.item_tab_wallpaper, LAYOUT_ITEMTABWALLPAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.item_template, LAYOUT_ITEMTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.item_wallpaper, LAYOUT_ITEMWALLPAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.layout_bottom_edit, LAYOUT_LAYOUTBOTTOMEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_matting_v2, LAYOUT_MAINACTIVITYMATTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_matting_v2_pic_beauty, LAYOUT_MAINACTIVITYMATTINGV2PICBEAUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_photo_album, LAYOUT_MAINACTIVITYPHOTOALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_photo_preview, LAYOUT_MAINACTIVITYPHOTOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_photo_wall, LAYOUT_MAINACTIVITYPHOTOWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_splash, LAYOUT_MAINACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_template, LAYOUT_MAINACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_activity_wallpaper_preview, LAYOUT_MAINACTIVITYWALLPAPERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_dialog_guide, LAYOUT_MAINDIALOGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_adjust_dimension, LAYOUT_MAINFRAGMENTADJUSTDIMENSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_category, LAYOUT_MAINFRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_channel, LAYOUT_MAINFRAGMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_crop_image, LAYOUT_MAINFRAGMENTCROPIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_manual_optimize, LAYOUT_MAINFRAGMENTMANUALOPTIMIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_news, LAYOUT_MAINFRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_switch_background, LAYOUT_MAINFRAGMENTSWITCHBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_template, LAYOUT_MAINFRAGMENTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_theme, LAYOUT_MAINFRAGMENTTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_theme_background, LAYOUT_MAINFRAGMENTTHEMEBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_fragment_wallpaper, LAYOUT_MAINFRAGMENTWALLPAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_item_theme, LAYOUT_MAINITEMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_matting_top_layout, LAYOUT_MAINMATTINGTOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_view_editbar, LAYOUT_MAINVIEWEDITBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_view_title_home, LAYOUT_MAINVIEWTITLEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belbenor.main.R.layout.main_view_toolbar, LAYOUT_MAINVIEWTOOLBAR);
  }

  /**
   * Builds the binding for one inflated root view: the resource id is narrowed to a local index,
   * the view's tag is checked, and the case for that index either constructs the binding or
   * throws. Example: R.layout.item_template gives index 4. A tag of "layout/item_template_0" then
   * yields a new ItemTemplateBindingImpl, while "layout/item_wallpaper_0" throws
   * IllegalArgumentException. Every index from 1 to 32 has a case that returns or throws, so null
   * comes back only for ids missing from the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An absent id reads as 0, which skips straight to the null return without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this module, so views from other
      // modules' layouts are never checked for one.
      final Object tag = view.getTag();
      // For a registered layout, a root without a tag is treated as an error rather than a miss:
      // it throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the single tag string for its own layout, ending in "_0". Any other
      // value reaches that case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_CHOOSETAB_ACTIVITY: {
          // Calling equals on the literal means a tag that is not a String simply compares unequal
          // instead of failing inside the comparison.
          if ("layout/choosetab_activity_0".equals(tag)) {
            return new ChoosetabActivityBindingImpl(component, view);
          }
          // The message names the expected layout and appends the received tag through string
          // concatenation, which shows the value the view actually carried.
          throw new IllegalArgumentException("The tag for choosetab_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABTHEME: {
          if ("layout/item_tab_theme_0".equals(tag)) {
            return new ItemTabThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABWALLPAPER: {
          if ("layout/item_tab_wallpaper_0".equals(tag)) {
            return new ItemTabWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_wallpaper is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEMPLATE: {
          if ("layout/item_template_0".equals(tag)) {
            return new ItemTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWALLPAPER: {
          if ("layout/item_wallpaper_0".equals(tag)) {
            return new ItemWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wallpaper is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMEDIT: {
          if ("layout/layout_bottom_edit_0".equals(tag)) {
            return new LayoutBottomEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMATTINGV2: {
          // Tags are matched whole, so this tag never matches the longer pic_beauty tag of the
          // next case, and the reverse holds too.
          if ("layout/main_activity_matting_v2_0".equals(tag)) {
            return new MainActivityMattingV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_matting_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMATTINGV2PICBEAUTY: {
          if ("layout/main_activity_matting_v2_pic_beauty_0".equals(tag)) {
            return new MainActivityMattingV2PicBeautyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_matting_v2_pic_beauty is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYPHOTOALBUM: {
          if ("layout/main_activity_photo_album_0".equals(tag)) {
            return new MainActivityPhotoAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_photo_album is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYPHOTOPREVIEW: {
          if ("layout/main_activity_photo_preview_0".equals(tag)) {
            return new MainActivityPhotoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_photo_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYPHOTOWALL: {
          if ("layout/main_activity_photo_wall_0".equals(tag)) {
            return new MainActivityPhotoWallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_photo_wall is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSPLASH: {
          if ("layout/main_activity_splash_0".equals(tag)) {
            return new MainActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYTEMPLATE: {
          if ("layout/main_activity_template_0".equals(tag)) {
            return new MainActivityTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYWALLPAPERPREVIEW: {
          if ("layout/main_activity_wallpaper_preview_0".equals(tag)) {
            return new MainActivityWallpaperPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_wallpaper_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINDIALOGGUIDE: {
          if ("layout/main_dialog_guide_0".equals(tag)) {
            return new MainDialogGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_dialog_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTADJUSTDIMENSION: {
          if ("layout/main_fragment_adjust_dimension_0".equals(tag)) {
            return new MainFragmentAdjustDimensionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_adjust_dimension is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTCATEGORY: {
          if ("layout/main_fragment_category_0".equals(tag)) {
            return new MainFragmentCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTCHANNEL: {
          if ("layout/main_fragment_channel_0".equals(tag)) {
            return new MainFragmentChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTCROPIMAGE: {
          if ("layout/main_fragment_crop_image_0".equals(tag)) {
            return new MainFragmentCropImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_crop_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTMANUALOPTIMIZE: {
          if ("layout/main_fragment_manual_optimize_0".equals(tag)) {
            return new MainFragmentManualOptimizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_manual_optimize is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTNEWS: {
          if ("layout/main_fragment_news_0".equals(tag)) {
            return new MainFragmentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTSWITCHBACKGROUND: {
          if ("layout/main_fragment_switch_background_0".equals(tag)) {
            return new MainFragmentSwitchBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_switch_background is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTTEMPLATE: {
          if ("layout/main_fragment_template_0".equals(tag)) {
            return new MainFragmentTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_template is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTTHEME: {
          if ("layout/main_fragment_theme_0".equals(tag)) {
            return new MainFragmentThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTTHEMEBACKGROUND: {
          if ("layout/main_fragment_theme_background_0".equals(tag)) {
            return new MainFragmentThemeBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_theme_background is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTWALLPAPER: {
          if ("layout/main_fragment_wallpaper_0".equals(tag)) {
            return new MainFragmentWallpaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_wallpaper is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEMTHEME: {
          if ("layout/main_item_theme_0".equals(tag)) {
            return new MainItemThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMATTINGTOPLAYOUT: {
          if ("layout/main_matting_top_layout_0".equals(tag)) {
            return new MainMattingTopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_matting_top_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINVIEWEDITBAR: {
          if ("layout/main_view_editbar_0".equals(tag)) {
            return new MainViewEditbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_view_editbar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINVIEWTITLEHOME: {
          if ("layout/main_view_title_home_0".equals(tag)) {
            return new MainViewTitleHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_view_title_home is invalid. Received: " + tag);
        }
        // Index 32 is the last case, so every index stored in INTERNAL_LAYOUT_ID_LOOKUP has a case
        // in this switch.
        case  LAYOUT_MAINVIEWTOOLBAR: {
          if ("layout/main_view_toolbar_0".equals(tag)) {
            return new MainViewToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each case above
    // returns or throws.
    return null;
  }

  /**
   * Multi-root variant of getDataBinder. A null or empty array returns null at once. Otherwise a
   * registered layout still needs a tag on views[0], but the switch below has no cases, so every
   * call that passes the tag check ends in null. No layout of this module gets a binding through
   * this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Follows the same rule as the single-view overload: 0 means the id is not one of this
    // module's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns the R.layout id for a "layout/<name>_0" tag, or 0 when the tag is null or not one of
   * this module's keys. Example: "layout/main_view_toolbar_0" gives R.layout.main_view_toolbar,
   * while "layout/main_view_toolbar_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value that signals absence elsewhere in
    // this mapper.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding variable id. SparseArray.get returns null for an absent key, so
   * only ids 0 to 11 give names. For example, 3 gives "bottomEditViewModel", while 12 or -1 gives
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding new mapper instances, in the order added: the androidx
   * base adapters mapper first, then the two from other packages. The caller receives a mutable
   * ArrayList of its own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belbenor.apibase.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable names indexed by id. Keeping them in a nested class means the table is filled when
   * sKeys is first accessed, which the JVM does once and thread-safely during class
   * initialization.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 12 equals the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Index 0 is "_all". The remaining names follow in alphabetical order with consecutive ids
      // from 1 to 11.
      sKeys.put(0, "_all");
      sKeys.put(1, "adjustDimensionViewModel");
      sKeys.put(2, "backgroundViewModel");
      sKeys.put(3, "bottomEditViewModel");
      sKeys.put(4, "defaultViewModel");
      sKeys.put(5, "editBarViewModel");
      sKeys.put(6, "homeTitleViewModel");
      sKeys.put(7, "optimizeViewModel");
      sKeys.put(8, "themeBgViewModel");
      sKeys.put(9, "toolBarViewModel");
      sKeys.put(10, "topBarViewModel");
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Tag-to-resource-id table used by getLayoutId, covering the same 32 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP. Its keys must match the tag literals in the single-view switch
   * character for character, or getLayoutId and getDataBinder will disagree about a layout. Like
   * InnerBrLookup, it is filled on first access to sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      sKeys.put("layout/choosetab_activity_0", com.belbenor.main.R.layout.choosetab_activity);
      sKeys.put("layout/item_tab_theme_0", com.belbenor.main.R.layout.item_tab_theme);
      sKeys.put("layout/item_tab_wallpaper_0", com.belbenor.main.R.layout.item_tab_wallpaper);
      sKeys.put("layout/item_template_0", com.belbenor.main.R.layout.item_template);
      sKeys.put("layout/item_wallpaper_0", com.belbenor.main.R.layout.item_wallpaper);
      sKeys.put("layout/layout_bottom_edit_0", com.belbenor.main.R.layout.layout_bottom_edit);
      sKeys.put("layout/main_activity_main_0", com.belbenor.main.R.layout.main_activity_main);
      sKeys.put("layout/main_activity_matting_v2_0", com.belbenor.main.R.layout.main_activity_matting_v2);
      sKeys.put("layout/main_activity_matting_v2_pic_beauty_0", com.belbenor.main.R.layout.main_activity_matting_v2_pic_beauty);
      sKeys.put("layout/main_activity_photo_album_0", com.belbenor.main.R.layout.main_activity_photo_album);
      sKeys.put("layout/main_activity_photo_preview_0", com.belbenor.main.R.layout.main_activity_photo_preview);
      sKeys.put("layout/main_activity_photo_wall_0", com.belbenor.main.R.layout.main_activity_photo_wall);
      sKeys.put("layout/main_activity_splash_0", com.belbenor.main.R.layout.main_activity_splash);
      sKeys.put("layout/main_activity_template_0", com.belbenor.main.R.layout.main_activity_template);
      sKeys.put("layout/main_activity_wallpaper_preview_0", com.belbenor.main.R.layout.main_activity_wallpaper_preview);
      sKeys.put("layout/main_dialog_guide_0", com.belbenor.main.R.layout.main_dialog_guide);
      sKeys.put("layout/main_fragment_adjust_dimension_0", com.belbenor.main.R.layout.main_fragment_adjust_dimension);
      sKeys.put("layout/main_fragment_category_0", com.belbenor.main.R.layout.main_fragment_category);
      sKeys.put("layout/main_fragment_channel_0", com.belbenor.main.R.layout.main_fragment_channel);
      sKeys.put("layout/main_fragment_crop_image_0", com.belbenor.main.R.layout.main_fragment_crop_image);
      sKeys.put("layout/main_fragment_manual_optimize_0", com.belbenor.main.R.layout.main_fragment_manual_optimize);
      sKeys.put("layout/main_fragment_news_0", com.belbenor.main.R.layout.main_fragment_news);
      sKeys.put("layout/main_fragment_switch_background_0", com.belbenor.main.R.layout.main_fragment_switch_background);
      sKeys.put("layout/main_fragment_template_0", com.belbenor.main.R.layout.main_fragment_template);
      sKeys.put("layout/main_fragment_theme_0", com.belbenor.main.R.layout.main_fragment_theme);
      sKeys.put("layout/main_fragment_theme_background_0", com.belbenor.main.R.layout.main_fragment_theme_background);
      sKeys.put("layout/main_fragment_wallpaper_0", com.belbenor.main.R.layout.main_fragment_wallpaper);
      sKeys.put("layout/main_item_theme_0", com.belbenor.main.R.layout.main_item_theme);
      sKeys.put("layout/main_matting_top_layout_0", com.belbenor.main.R.layout.main_matting_top_layout);
      sKeys.put("layout/main_view_editbar_0", com.belbenor.main.R.layout.main_view_editbar);
      sKeys.put("layout/main_view_title_home_0", com.belbenor.main.R.layout.main_view_title_home);
      sKeys.put("layout/main_view_toolbar_0", com.belbenor.main.R.layout.main_view_toolbar);
    }
  }
}
