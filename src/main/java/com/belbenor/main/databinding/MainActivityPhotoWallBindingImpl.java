/*
 * Wires the photo wall layout to a toolbar view model. The static tables place the included
 * toolbar layout in slot 1 and four id-bearing views in slots 2 to 5, mapBindings fills a six-slot
 * array, and the constructor hands those slots to the base class. Dirty bits record what changed:
 * 0x1 for the toolbar binding, 0x2 for the view model and 0x4 for a full refresh. Setters and
 * change callbacks raise bits and request a rebind. executeBindings then takes and clears the bits
 * under a lock, pushes the model into the toolbar and runs the toolbar's own pending bindings.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.widget.ToolBarViewModel;

public class MainActivityPhotoWallBindingImpl extends MainActivityPhotoWallBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots match the count passed to mapBindings; the include hangs under slot 0 and its
    // binding lands in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"main_view_toolbar"},
        new int[] {1},
        new int[] {LayoutIds.main_view_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.statusBarView, 2);
    sViewsWithIds.put(ViewIds.bottom_line_view, 3);
    sViewsWithIds.put(ViewIds.photoRecyclerView, 4);
    sViewsWithIds.put(ViewIds.title_move_view, 5);
  }

  // views
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Starts with every bit set, so a binding is pending even before the constructor's invalidateAll
   * replaces the value with the full-refresh bit.
   */
  private long dirtyFlags = -1L;

  public MainActivityPhotoWallBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MainActivityPhotoWallBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field is observed: slot 0 is the included toolbar binding, dispatched in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (RelativeLayout) bindings[3]
        , (RecyclerView) bindings[4]
        , (MainViewToolbarBinding) bindings[1]
        , (View) bindings[2]
        , (TextView) bindings[5]
        );
    this.rootView = (RelativeLayout) bindings[0];
    this.rootView.setTag(null);
    // Makes this binding the parent of the included toolbar binding.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit and also passes the 0x6 test in executeBindings, so the
        // toolbar receives the current view model.
        dirtyFlags = 4;
    }
    // The toolbar keeps its own dirty state, so it has to be invalidated separately.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included toolbar counts as well, because executeBindings runs it.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is handled; any other id returns false so the caller knows it was not
    // taken. A value of the wrong type fails at the cast with ClassCastException.
    if (BindingVariables.viewModel == variableId) {
      setViewModel((ToolBarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ToolBarViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x2 makes the next executeBindings hand this model, or null, to the toolbar.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.belbenor.main.databinding.MainViewToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.belbenor.main.databinding.MainViewToolbarBinding Toolbar, int fieldId) {
    // Only a whole-object change raises the toolbar bit 0x1; any other field id is reported as
    // unhandled.
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means bits raised while this pass runs survive for
      // the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.belbenor.main.widget.ToolBarViewModel viewModel = this.viewModel;
    // 0x6 covers a new view model (0x2) and a full refresh (0x4), while a toolbar-only change
    // (0x1) skips the setter. Example: flags 0x5 & 0x6 = 0x4, so the model is set.
    if ((dirtyFlags & 0x6L) != 0) {
      this.toolbar.setViewModel(viewModel);
    }
    // Runs the toolbar's pending bindings on every pass, after the toolbar has been given the
    // model.
    executeBindingsOn(toolbar);
  }
}
