/*
 * Maps the wallpaper preview layout into a twelve-slot array and hands the slots to the base
 * class. Slot 0 is the root and slots 1 to 11 are the entries in the id table. Nothing is
 * observed, and executeBindings only clears the dirty flags, so binding passes leave the views as
 * inflated. setVariable accepts only the viewModel id.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.widget.ToolBarViewModel;

import com.pelnemex.account.ui.widget.StatusBarHeightView;

public class MainActivityWallpaperPreviewBindingImpl extends MainActivityWallpaperPreviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.wallpaperList, 1);
    sViewsWithIds.put(ViewIds.slidingNavigation, 2);
    sViewsWithIds.put(ViewIds.previewLayout, 3);
    sViewsWithIds.put(ViewIds.previewImage, 4);
    sViewsWithIds.put(ViewIds.bottomView, 5);
    sViewsWithIds.put(ViewIds.leftBar, 6);
    sViewsWithIds.put(ViewIds.iconTitleView, 7);
    sViewsWithIds.put(ViewIds.previewSubtitleView, 8);
    sViewsWithIds.put(ViewIds.rightBar, 9);
    sViewsWithIds.put(ViewIds.previewIconView, 10);
    sViewsWithIds.put(ViewIds.previewTitleView, 11);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Every bit is set until the constructor's invalidateAll narrows the value to 0x2.
   */
  private long dirtyFlags = -1L;

  public MainActivityWallpaperPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots cover the root plus the eleven ids listed in the static table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private MainActivityWallpaperPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, consistent with onFieldChange returning false for every slot.
    super(bindingComponent, root, 0
        , (View) bindings[5]
        , (ImageView) bindings[4]
        , (ImageView) bindings[7]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[9]
        , (RelativeLayout) bindings[3]
        , (RecyclerView) bindings[1]
        , (StatusBarHeightView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[11]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the root's layout tag now that the root has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false. A value of another type fails at the cast with
    // ClassCastException.
    if (BindingVariables.viewModel == variableId) {
      setViewModel((com.belbenor.main.widget.ToolBarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ToolBarViewModel viewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flags under the same lock the other methods use, which consumes the pending
    // rebind request.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
