/*
 * Binds the bottom edit bar's views to a BottomEditViewModel: seventeen clickable views receive
 * the model's BindingCommand objects, and three layouts take their visibility from two observable
 * Boolean fields. setViewModel, invalidateAll and onFieldChange record changes as bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock and refreshes only the views whose bits are set. The two ObservableField instances
 * are watched through listener slots 0 and 1, which are re-registered on each pass so that
 * replacing the view model moves the listeners to the new model's fields.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.widget.BottomEditViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class LayoutBottomEditBindingImpl extends LayoutBottomEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the recycler view's id to slot 20, the last of the 21 slots that mapBindings fills,
        // so it can be placed there by id.
        sViewsWithIds.put(ViewIds.bottomEditRecyclerView, 20);
    }
    /**
     * Dirty bits: 0x1 means the cutForeground field changed, 0x2 the cutBackground field changed,
     * 0x4 the view model was replaced, 0x8 full invalidation. Starting at -1 marks every bit dirty
     * until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public LayoutBottomEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, indices 0 to 20, which the private constructor
        // casts into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private LayoutBottomEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 watches cutForeground and slot 1 watches
        // cutBackground, matching updateRegistration and onFieldChange below.
        super(bindingComponent, root, 2
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[18]
            , (RecyclerView) bindings[20]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags on the bound views before setRootTag records this binding on the root.
        this.ivUseBg.setTag(null);
        this.ivUndo.setTag(null);
        this.ivCutForeground.setTag(null);
        this.ivLeakRepair.setTag(null);
        this.ivCutBackground.setTag(null);
        this.ivSaveImg.setTag(null);
        this.ivUseBgImage.setTag(null);
        this.ivCloseImg.setTag(null);
        this.ivTransparentImg.setTag(null);
        this.ivDoubleClick.setTag(null);
        this.ivIncrease.setTag(null);
        this.ivActualSize.setTag(null);
        this.ivRestore.setTag(null);
        this.ivReduce.setTag(null);
        this.ivSmoothEdge.setTag(null);
        this.cutBackgroundLayout.setTag(null);
        this.cutForegroundLayout.setTag(null);
        this.noCutForegroundLayout.setTag(null);
        this.tvRestoreImg.setTag(null);
        this.tvRedo.setTag(null);
        setRootTag(root);
        // Queues the first pass, which reads every command and both Boolean fields, because 0x8
        // falls inside each mask in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, since 0x8 alone already satisfies every mask, so any
                // earlier bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings zeroes the flags; any later setter call
            // or field change makes it true again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the bottomEditViewModel id is accepted; any other id returns false and leaves the
        // binding untouched.
        if (BindingVariables.bottomEditViewModel == variableId) {
            setViewModel((BottomEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BottomEditViewModel ViewModel) {
        // Null is accepted. The next pass then sets every click command to null and hides both cut
        // layouts while showing noCutForegroundLayout, as if both fields were false.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in masks 0xc, 0xd and 0xe, so a new model refreshes the commands and both
            // visibility groups.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.bottomEditViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, and only
        // ObservableField<Boolean> values are registered in slots 0 and 1, which is what the casts
        // rely on.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCutForegroundField((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCutBackgroundField((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCutForegroundField(ObservableField<Boolean> ViewModelCutForeground, int fieldId) {
        // Only a notification whose fieldId equals BindingVariables._all marks the field dirty.
        // Returning true lets the base class schedule a rebind; returning false drops the
        // notification.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCutBackgroundField(ObservableField<Boolean> ViewModelCutBackground, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                // Uses bit 0x2, so only the cutBackground visibility is recomputed, not the
                // commands or the foreground layouts.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so changes arriving during this pass set
        // fresh bits and trigger another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BottomEditViewModel viewModel = this.viewModel;
        BindingCommand viewModelRestoreImgCommand = null;
        BindingCommand viewModelUndoCommand = null;
        BindingCommand viewModelSmoothEdgeCommand = null;
        BindingCommand viewModelSaveImgCommand = null;
        BindingCommand viewModelLeakRepairCommand = null;
        BindingCommand viewModelCloseImgCommand = null;
        BindingCommand viewModelRedoCommand = null;
        BindingCommand viewModelDoubleClickCommand = null;
        BindingCommand viewModelReduceCommand = null;
        BindingCommand viewModelActualSizeCommand = null;
        BindingCommand viewModelCutForegroundCommand = null;
        BindingCommand viewModelUseBgCommand = null;
        BindingCommand viewModelUseBgImageCommand = null;
        BindingCommand viewModelCutBackgroundCommand = null;
        BindingCommand viewModelTransparentImgCommand = null;
        BindingCommand viewModelRestoreCommand = null;
        BindingCommand viewModelIncreaseCommand = null;
        int viewModelCutForegroundVisible = 0;
        int viewModelCutForegroundInvisible = 0;
        int viewModelCutBackgroundVisible = 0;

        // 0xf covers all four change bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xc means the model was replaced or everything is invalid; a Boolean field change
            // alone does not reread the commands.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.restoreImgCommand
                    viewModelRestoreImgCommand = viewModel.restoreImgCommand;
                    // read viewModel.undoCommand
                    viewModelUndoCommand = viewModel.undoCommand;
                    // read viewModel.smoothEdgeCommand
                    viewModelSmoothEdgeCommand = viewModel.smoothEdgeCommand;
                    // read viewModel.saveImgCommand
                    viewModelSaveImgCommand = viewModel.saveImgCommand;
                    // read viewModel.leakRepairCommand
                    viewModelLeakRepairCommand = viewModel.leakRepairCommand;
                    // read viewModel.closeImgCommand
                    viewModelCloseImgCommand = viewModel.closeImgCommand;
                    // read viewModel.redoCommand
                    viewModelRedoCommand = viewModel.redoCommand;
                    // read viewModel.doubleClickCommand
                    viewModelDoubleClickCommand = viewModel.doubleClickCommand;
                    // read viewModel.reduceCommand
                    viewModelReduceCommand = viewModel.reduceCommand;
                    // read viewModel.actualSizeCommand
                    viewModelActualSizeCommand = viewModel.actualSizeCommand;
                    // read viewModel.cutForegroundCommand
                    viewModelCutForegroundCommand = viewModel.cutForegroundCommand;
                    // read viewModel.useBgCommand
                    viewModelUseBgCommand = viewModel.useBgCommand;
                    // read viewModel.useBgImageCommand
                    viewModelUseBgImageCommand = viewModel.useBgImageCommand;
                    // read viewModel.cutBackgroundCommand
                    viewModelCutBackgroundCommand = viewModel.cutBackgroundCommand;
                    // read viewModel.transparentImgCommand
                    viewModelTransparentImgCommand = viewModel.transparentImgCommand;
                    // read viewModel.restoreCommand
                    viewModelRestoreCommand = viewModel.restoreCommand;
                    // read viewModel.increaseCommand
                    viewModelIncreaseCommand = viewModel.increaseCommand;
                }
            }
            // 0xd is 0x1|0x4|0x8: the foreground field changed, the model changed, or everything
            // is invalid.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<Boolean> viewModelCutForeground = null;
                if (viewModel != null) {
                    // read viewModel.cutForeground
                    viewModelCutForeground = viewModel.getCutForeground();
                }
                // Moves listener slot 0 to the current field, or clears it when the model or field
                // is null, so a previous model's field no longer marks this binding dirty.
                updateRegistration(0, viewModelCutForeground);

                // read viewModel.cutForeground.get()
                boolean viewModelCutForegroundGet = ViewDataBinding.safeUnbox(viewModelCutForeground != null ? viewModelCutForeground.get() : null);
                // Bits 0x10 to 0x80 record which branch the ternaries take; they change only the
                // local copy, never mDirtyFlags.
                if ((dirtyFlags & 0xdL) != 0) {
                    // Example: get() returning true gives cutForegroundLayout VISIBLE and
                    // noCutForegroundLayout INVISIBLE. Null or false gives the reverse, because
                    // safeUnbox turns null into false.
                    if (viewModelCutForegroundGet) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.cutForeground.get() ? View.VISIBLE : View.INVISIBLE
                viewModelCutForegroundVisible = viewModelCutForegroundGet ? View.VISIBLE : View.INVISIBLE;
                // read viewModel.cutForeground.get() ? View.INVISIBLE : View.VISIBLE
                viewModelCutForegroundInvisible = viewModelCutForegroundGet ? View.INVISIBLE : View.VISIBLE;
            }
            // 0xe is 0x2|0x4|0x8, the background counterpart of the 0xd check.
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<Boolean> viewModelCutBackground = null;
                if (viewModel != null) {
                    // read viewModel.cutBackground
                    viewModelCutBackground = viewModel.getCutBackground();
                }
                // Slot 1 follows whichever cutBackground field the current model returns, just as
                // slot 0 does for the foreground.
                updateRegistration(1, viewModelCutBackground);

                // read viewModel.cutBackground.get()
                boolean viewModelCutBackgroundGet = ViewDataBinding.safeUnbox(viewModelCutBackground != null ? viewModelCutBackground.get() : null);
                // Branch bits 0x100 and 0x200 also stay in the local copy; only one layout depends
                // on this value.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelCutBackgroundGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.cutBackground.get() ? View.VISIBLE : View.INVISIBLE
                viewModelCutBackgroundVisible = viewModelCutBackgroundGet ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // Runs only when the model changes or everything is invalid, so flipping a Boolean field
        // leaves the click handlers as they are. Every view gets false as the last argument.
        if ((dirtyFlags & 0xcL) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivUseBg, viewModelUseBgCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivUndo, viewModelUndoCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCutForeground, viewModelCutForegroundCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivLeakRepair, viewModelLeakRepairCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCutBackground, viewModelCutBackgroundCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivSaveImg, viewModelSaveImgCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivUseBgImage, viewModelUseBgImageCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCloseImg, viewModelCloseImgCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivTransparentImg, viewModelTransparentImgCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivDoubleClick, viewModelDoubleClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivIncrease, viewModelIncreaseCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivActualSize, viewModelActualSizeCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivRestore, viewModelRestoreCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivReduce, viewModelReduceCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivSmoothEdge, viewModelSmoothEdgeCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvRestoreImg, viewModelRestoreImgCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvRedo, viewModelRedoCommand, false);
        }
        // Guarded by the same mask that computed the value, so the default local 0, which equals
        // View.VISIBLE, is never written without being computed first.
        if ((dirtyFlags & 0xeL) != 0) {
            this.cutBackgroundLayout.setVisibility(viewModelCutBackgroundVisible);
        }
        // Both layouts are set from one Boolean, so after each pass exactly one of the two is
        // VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {
            this.cutForegroundLayout.setVisibility(viewModelCutForegroundVisible);
            this.noCutForegroundLayout.setVisibility(viewModelCutForegroundInvisible);
        }
    }
}
