/*
 * Binds the template screen to a TemplateViewModel. Its processing and downloading observables
 * drive the visibility of the image, crop view, left and right panels and title, and its two
 * commands become click handlers on the bottom icon and the use-template button. setTemplate and
 * the observable callbacks raise dirty bits and request a rebind. executeBindings takes and clears
 * the bits under a lock, re-registers the observables in local field slots 0 and 1, derives the
 * visibilities and then updates only the views whose bits are set. Slots 8 to 14 come from the id
 * table; slots 0 to 7 are filled from views not listed there.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.template.TemplateViewModel;
import com.belbenor.main.view.MattingPageLayout;
import com.belbenor.main.view.cropimg.CropImageView;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import com.pelnemex.account.ui.widget.StatusBarHeightView;

public class MainActivityTemplateBindingImpl extends MainActivityTemplateBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.headerPanel, 8);
    sViewsWithIds.put(ViewIds.slidingNavigation, 9);
    sViewsWithIds.put(ViewIds.templateLayout, 10);
    sViewsWithIds.put(ViewIds.statusBarView, 11);
    sViewsWithIds.put(ViewIds.mattingPageLayout, 12);
    sViewsWithIds.put(ViewIds.backgroundView, 13);
    sViewsWithIds.put(ViewIds.subtitleView, 14);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final ImageView bottomCommandIcon;

  @NonNull
  private final TextView useTemplateButton;

  /**
   * Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
   */
  private long dirtyFlags = -1L;

  public MainActivityTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fifteen slots: 0 to 7 for the bound views and 8 to 14 for the id table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private MainActivityTemplateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields: 0 is template.processing and 1 is template.downloading, matching the
    // updateRegistration slots.
    super(bindingComponent, root, 2
        , (FrameLayout) bindings[13]
        , (ImageView) bindings[5]
        , (CropImageView) bindings[6]
        , (MattingPageLayout) bindings[12]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[7]
        , (RelativeLayout) bindings[10]
        , (StatusBarHeightView) bindings[9]
        , (View) bindings[11]
        , (TextView) bindings[14]
        , (TextView) bindings[3]
        );
    // Tags on the bound views are cleared once the views have been taken from the array.
    this.imageView.setTag(null);
    this.cropImageView.setTag(null);
    this.leftPanel.setTag(null);
    this.rightPanel.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.bottomCommandIcon = (ImageView) bindings[1];
    this.bottomCommandIcon.setTag(null);
    this.useTemplateButton = (TextView) bindings[2];
    this.useTemplateButton.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bits: 0x1 processing changed, 0x2 downloading changed, 0x4 template set, 0x8 full
        // refresh. Of the higher bits set during a pass, only 0x2000 is tested.
        dirtyFlags = 0x8L;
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
    // Only the template id is accepted; other ids return false. A value of another type fails at
    // the cast.
    if (BindingVariables.template == variableId) {
      setTemplate((com.belbenor.main.page.template.TemplateViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTemplate(@Nullable TemplateViewModel template) {
    this.template = template;
    synchronized(this) {
      // 0x4 makes the next pass reload both commands and both observables from the new template.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.template);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVisibleState((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeEnabledState((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 0 watches template.processing; a whole-value change raises 0x1, and other field ids are
   * ignored.
   */
  private boolean onChangeVisibleState(ObservableBoolean VisibleState, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1 watches template.downloading and raises 0x2 in the same way.
   */
  private boolean onChangeEnabledState(ObservableBoolean EnabledState, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.belbenor.main.page.template.TemplateViewModel template = this.template;
    // extraFlag stays 128 unless the processing re-read below finds false. invisible is
    // View.INVISIBLE.
    long extraFlag = 128L;
    int invisible = 4;
    ObservableBoolean templateProcessing = null;
    BindingCommand templateBottomCommand;
    boolean processing;
    boolean rightPanelHidden;
    int leftPanelVisibility;
    BindingCommand templateUseTemplateCommand;
    int rightPanelVisibility;
    int contentVisibility;

    // 0xf is any of the four input bits; with none set, every derived value takes its default in
    // the else branch.
    if ((dirtyFlags & 0xfL) != 0) {
      // Commands are read only for a new template or a full refresh (0xc), not when just an
      // observable flipped.
      if ((dirtyFlags & 0xcL) != 0 && template != null) {
        templateBottomCommand = template.bottomCommand;
        templateUseTemplateCommand = template.useTemplateCommand;
      } else {
        templateBottomCommand = null;
        templateUseTemplateCommand = null;
      }
      // 0xd means processing changed, template set, or full refresh.
      long processingDirty = dirtyFlags & 0xdL;
      if (processingDirty != 0) {
        if (template != null) {
          templateProcessing = template.processing;
        } else {
          templateProcessing = null;
        }
        // Re-registering slot 0 moves the listener to the current processing observable, or drops
        // it when there is none.
        updateRegistration(0, templateProcessing);
        if (templateProcessing != null) {
          processing = templateProcessing.get();
        } else {
          processing = false;
        }
        if (processingDirty != 0) {
          if (processing) {
            dirtyFlags = dirtyFlags | 0x20L | 0x80L;
          } else {
            dirtyFlags = dirtyFlags | 0x10L | 0x40L;
          }
        }
        // A template in hand hides the left panel and shows the image and crop views. Example:
        // processing true gives leftPanel 4 and content 0, and false gives the reverse.
        leftPanelVisibility = processing ? 4 : 0;
        contentVisibility = processing ? 0 : 4;
      } else {
        templateProcessing = null;
        leftPanelVisibility = 0;
        contentVisibility = 0;
        processing = false;
      }
      ObservableBoolean templateDownloading;
      if (template != null) {
        templateDownloading = template.downloading;
      } else {
        templateDownloading = null;
      }
      // Registered on every pass through this branch, even when only processing changed.
      updateRegistration(1, templateDownloading);
      boolean downloading;
      if (templateDownloading != null) {
        downloading = templateDownloading.get();
      } else {
        downloading = false;
      }
      // 0xe covers a downloading change, a new template or a full refresh. The 512 and 256 bits
      // only record the result and are not tested afterwards.
      if ((dirtyFlags & 0xeL) != 0) {
        dirtyFlags |= downloading ? 512L : 256L;
      }
      // The right panel shows with a loaded template: invisible (4) while downloading or once
      // loading failed (processing false). A null template counts as failed.
      rightPanelVisibility = downloading || template == null || !template.processing.get() ? 4 : 0;
      // True exactly when not downloading; this value feeds both the 0x2000 re-read and the title
      // rule.
      rightPanelHidden = !downloading;
      // Example: downloading false sets 0x2000, which triggers the processing re-read below;
      // downloading true sets 0x1000 instead.
      if ((dirtyFlags & 0xfL) != 0) {
        if (rightPanelHidden) {
          dirtyFlags |= 0x2000L;
        } else {
          dirtyFlags |= 0x1000L;
        }
      }
    } else {
      // No input bit is set here. Every view update below is guarded by these same bits, so none
      // of these defaults reaches a view.
      templateBottomCommand = null;
      templateUseTemplateCommand = null;
      rightPanelVisibility = 0;
      rightPanelHidden = false;
      leftPanelVisibility = 0;
      processing = false;
      contentVisibility = 0;
    }
    // 0x2000 means not downloading. Processing is read again here because a change to
    // downloading alone (0x2) leaves processing false above, and the title needs the real
    // value.
    if ((dirtyFlags & 0x2000L) != 0) {
      if (template != null) {
        templateProcessing = template.processing;
      }
      // Slot 0 is registered here as well, so a pass caused only by downloading still listens to
      // the current processing observable.
      updateRegistration(0, templateProcessing);
      if (templateProcessing != null) {
        processing = templateProcessing.get();
      }
      if ((dirtyFlags & 0xdL) != 0) {
        long updatedFlags;
        if (processing) {
          updatedFlags = dirtyFlags | 0x20L;
        } else {
          updatedFlags = dirtyFlags | 0x10L;
          extraFlag = 64L;
        }
        // These bits only record which way processing went. Nothing later reads them.
        dirtyFlags = updatedFlags | extraFlag;
      }
    }
    // Title work is gated on any input bit, like the right panel, because the title depends on
    // both observables.
    long titleDirty = dirtyFlags & 0xfL;
    int titleVisibility;
    if (titleDirty != 0) {
      // the title is only shown while processing and not downloading
      if (!rightPanelHidden) {
        processing = false;
      }
      if (titleDirty != 0) {
        // 2048 or 1024 only records the title result; no later test reads these bits.
        dirtyFlags |= processing ? 2048L : 1024L;
      }
      // Example: processing true while not downloading gives 0 (visible). Every other
      // combination gives 4.
      titleVisibility = processing ? 0 : invisible;
    } else {
      titleVisibility = 0;
    }
    // The image, crop view and left panel follow processing alone, so they update on 0xd. Example:
    // flags 0x2 on their own skip this block.
    if ((dirtyFlags & 0xdL) != 0) {
      this.imageView.setVisibility(contentVisibility);
      this.cropImageView.setVisibility(contentVisibility);
      this.leftPanel.setVisibility(leftPanelVisibility);
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // The right panel depends on both observables and the template, so any input bit updates it.
      this.rightPanel.setVisibility(rightPanelVisibility);
    }
    // Click handlers change only with the template (0xc); when the template is null, null commands
    // are passed to the adapter.
    if ((dirtyFlags & 0xcL) != 0) {
      me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.bottomCommandIcon, templateBottomCommand, false);
      me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.useTemplateButton, templateUseTemplateCommand, false);
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // Applied last, once titleVisibility has combined processing with downloading.
      this.titleView.setVisibility(titleVisibility);
    }
  }
}
