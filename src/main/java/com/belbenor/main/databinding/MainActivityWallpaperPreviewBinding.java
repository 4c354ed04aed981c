/*
 * Holds typed handles for the wallpaper preview screen: a preview image, left and right bars and a
 * wallpaper list. The constructor receives eleven mapped views in layout order and stores four of
 * them. previewImage is taken from the cutoutImageView argument, which the subclass fills from the
 * previewImage id slot.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.account.ui.widget.StatusBarHeightView;

public abstract class MainActivityWallpaperPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout leftBar;

  @NonNull
  public final LinearLayout rightBar;

  @NonNull
  public final RecyclerView wallpaperList;

  /**
   * The parameter order has to match the order of the casts in the subclass's call; each argument
   * is taken straight from a slot of the mapped array.
   */
  protected MainActivityWallpaperPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomView, ImageView cutoutImageView, ImageView iconTitleView,
      ImageView imageView2, LinearLayout leftBar, LinearLayout rightBar, RelativeLayout rootLayout,
      RecyclerView wallpaperList, StatusBarHeightView slidingNavigation, TextView subtitleView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = cutoutImageView;
    this.leftBar = leftBar;
    this.rightBar = rightBar;
    this.wallpaperList = wallpaperList;
  }
}
