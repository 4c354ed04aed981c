/*
 * Keeps the toolbar views in step with a ToolBarViewModel. Each of five observable fields has a
 * slot and a dirty bit, while a new view model or a full invalidation sets a high bit that every
 * mask in executeBindings includes. executeBindings takes and clears the flags under the lock,
 * reads and re-registers only the dirty fields, then applies text, background, visibility, icon
 * and click commands to the matching views.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Binds the toolbar to a ToolBarViewModel. Dirty bits: 0x1 title, 0x2 rightText, 0x4
 * backgroundRes, 0x8 backVisible, 0x10 rightIconRes (observable slots 0 to 4), 0x20 a new view
 * model, 0x40 a full invalidation.
 */
public class MainViewToolbarBindingImpl extends MainViewToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainViewToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 sizes the bindings array: the root layout at 0, then back image, title, right text and
        // right image at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MainViewToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots, one per field of the view model read in executeBindings.
        super(bindingComponent, root, 5
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            );
        this.toolbarLayout.setTag(null);
        this.backImage.setTag(null);
        this.titleView.setTag(null);
        this.rightTextView.setTag(null);
        this.rightImage.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first pass bind every view even if setViewModel is never
        // called, leaving them in their null-model state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask used by executeBindings (0x61, 0x62, 0x64, 0x68, 0x70 and
                // 0x60), so a full invalidation refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((ToolBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ToolBarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask too, so swapping the view model, or setting null, rebinds all
            // views and moves each slot's registration to the new fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot sets its own bit; only whole-field notifications (_all) count.
        if (localFieldId >= 0 && localFieldId <= 4 && fieldId == BindingVariables._all) {
            synchronized(this) {
                // Example: slot 3 (backVisible) sets 1 << 3 = 0x8, which only the 0x68 mask tests,
                // so only the back image's visibility is refreshed.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change during this pass sets new bits
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolBarViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        String viewModelRightTextGet = null;
        int viewModelBackgroundResGet = 0;
        int viewModelBackVisibleVisible = View.GONE;
        int viewModelRightIconResGet = 0;
        BindingCommand viewModelBackCommand = null;
        BindingCommand viewModelRightTextCommand = null;
        BindingCommand viewModelIconCommand = null;

        // 0x7f covers all seven bits, so the reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Registering the current field, or null, moves slot 0's listener off any earlier
                // model's title.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> viewModelRightText = null;
                if (viewModel != null) {
                    // read viewModel.rightText
                    viewModelRightText = viewModel.rightText;
                }
                updateRegistration(1, viewModelRightText);
                if (viewModelRightText != null) {
                    viewModelRightTextGet = viewModelRightText.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<Integer> viewModelBackgroundRes = null;
                if (viewModel != null) {
                    // read viewModel.backgroundRes
                    viewModelBackgroundRes = viewModel.backgroundRes;
                }
                updateRegistration(2, viewModelBackgroundRes);
                // safeUnbox turns a null Integer into 0, so a missing view model or empty field
                // gives resource id 0.
                viewModelBackgroundResGet = ViewDataBinding.safeUnbox(viewModelBackgroundRes != null ? viewModelBackgroundRes.get() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<Boolean> viewModelBackVisible = null;
                if (viewModel != null) {
                    // read viewModel.backVisible
                    viewModelBackVisible = viewModel.getBackVisible();
                }
                // Slot 3 follows backVisible; on the next line a null field or null value unboxes
                // to false, so the back image is GONE unless backVisible holds true.
                updateRegistration(3, viewModelBackVisible);
                // read viewModel.backVisible.get() ? View.VISIBLE : View.GONE
                viewModelBackVisibleVisible = ViewDataBinding.safeUnbox(viewModelBackVisible != null ? viewModelBackVisible.get() : null) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<Integer> viewModelRightIconRes = null;
                if (viewModel != null) {
                    // read viewModel.rightIconRes
                    viewModelRightIconRes = viewModel.getRightIconRes();
                }
                updateRegistration(4, viewModelRightIconRes);
                viewModelRightIconResGet = ViewDataBinding.safeUnbox(viewModelRightIconRes != null ? viewModelRightIconRes.get() : null);
            }
            // Commands are read only for a new view model or a full invalidation; with no view
            // model all three stay null.
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    viewModelBackCommand = viewModel.backCommand;
                    viewModelRightTextCommand = viewModel.rightTextCommand;
                    viewModelIconCommand = viewModel.iconCommand;
                }
            }
        }
        // This runs only for bits 0x20 and 0x40, so a change to an observable field leaves the
        // click bindings as they are.
        if ((dirtyFlags & 0x60L) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImage, viewModelIconCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rightTextView, viewModelRightTextCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rightImage, viewModelBackCommand, false);
        }
        // 0x61 is the title bit 0x1 plus new view model 0x20 plus full invalidation 0x40.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.rightTextView, viewModelRightTextGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // With id 0 (no view model or an empty field) setBackgroundResource removes the
            // layout's background.
            this.toolbarLayout.setBackgroundResource(viewModelBackgroundResGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.backImage.setVisibility(viewModelBackVisibleVisible);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Reached through 0x70: the rightIconRes bit 0x10, a new view model or a full
            // invalidation.
            me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter.setImageResource(this.rightImage, viewModelRightIconResGet);
        }
    }
}
