/*
 * Declares typed view handles for the photo wall screen: a root layout, a recycler view, the
 * included toolbar binding and a title text view. It also declares a bindable toolbar view model.
 * A subclass fills the handles from the mapped view array and supplies setViewModel.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.widget.ToolBarViewModel;

public abstract class MainActivityPhotoWallBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MainViewToolbarBinding toolbar;

  @NonNull
  public final TextView titleView;

  /**
   * The subclass's executeBindings reads this value, and its setViewModel writes it before raising
   * a dirty bit.
   */
  @Bindable
  protected ToolBarViewModel viewModel;

  protected MainActivityPhotoWallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, RecyclerView recyclerView, MainViewToolbarBinding toolbar,
      View photoWallView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  /**
   * Implementations store the model, which may be null, flag it dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable ToolBarViewModel viewModel);
}
