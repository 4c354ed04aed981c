/*
 * Maps the splash layout's root and four id-bearing views into a five-slot array and passes the
 * views to the base class. No observable fields are registered, and executeBindings only clears
 * the dirty flags. A rebind after construction therefore does no view work. setVariable reports
 * the splash id as handled.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.TextViewPlus;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.splash.SplashViewModel;

public class MainActivitySplashBindingImpl extends MainActivitySplashBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings receives null for the include table.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.splashTitleView, 1);
    sViewsWithIds.put(ViewIds.versionView, 2);
    sViewsWithIds.put(ViewIds.logoImage, 3);
    sViewsWithIds.put(ViewIds.progress_view, 4);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Every bit is set until the constructor's invalidateAll narrows the value to 0x2.
   */
  private long dirtyFlags = -1L;

  public MainActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MainActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, consistent with onFieldChange reporting no change for any id.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[4]
        , (ImageView) bindings[3]
        , (TextViewPlus) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Removes the layout tag from the root view once it has been mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit used; any nonzero value keeps hasPendingBindings true until the next
        // pass.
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
    // Returns true only for the splash id. A value of another type fails at the cast with
    // ClassCastException.
    if (BindingVariables.splash == variableId) {
      setViewModel((SplashViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable SplashViewModel viewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, since there are no bound expressions to evaluate.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
