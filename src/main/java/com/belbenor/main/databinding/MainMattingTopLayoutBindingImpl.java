/*
 * Keeps the back icon and save button of the top bar in step with a MattingTopBarViewModel.
 * Setting the view model, or a change in either of its two ObservableBoolean fields, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and touches only the views whose bits are set. Both observable slots are registered again
 * on each pass, so swapping the view model moves the listeners onto the new model's fields.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.widget.MattingTopBarViewModel;

/**
 * Binds the top bar to a MattingTopBarViewModel. Dirty bits: 0x1 showBack, 0x2 showSave
 * (observable slots 0 and 1), 0x4 a new view model, 0x8 a full invalidation.
 */
public class MainMattingTopLayoutBindingImpl extends MainMattingTopLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainMattingTopLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array: index 0 holds the root layout, 1 the back icon and
        // 2 the save view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainMattingTopLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for showBack and slot 1 for showSave.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tags are cleared on the root and both children once mapBindings has used them to
        // find the views.
        this.mboundView0.setTag(null);
        this.backIcon.setTag(null);
        this.saveView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough because 0x8 is part of every mask in executeBindings
                // (0xd, 0xe and 0xc), so a full invalidation refreshes both visibilities and both
                // listeners.
                mDirtyFlags = 0x8L;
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
        // Any other variable id is ignored and false is returned, telling the caller the variable
        // does not belong to this layout.
        if (BindingVariables.topBarViewModel == variableId) {
            setTopBarViewModel((MattingTopBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarViewModel(@Nullable MattingTopBarViewModel TopBarViewModel) {
        this.topBarViewModel = TopBarViewModel;
        synchronized(this) {
            // 0x4 is also part of all three masks, so a new view model, or null, refreshes
            // visibility and both click listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.topBarViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
            case 1 :
                // Only whole-object notifications (_all) count. The bit is 1 << slot, so slot 0
                // sets 0x1 (showBack) and slot 1 sets 0x2 (showSave). Returning true tells the
                // base class a rebind is needed.
                if (fieldId == BindingVariables._all) {
                    synchronized(this) {
                        mDirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MattingTopBarViewModel topBarViewModel = this.topBarViewModel;
        // GONE is the default: with no view model, or a null field, both views stay hidden and
        // both listeners end up null.
        int topBarViewModelShowBackVisible = View.GONE;
        int topBarViewModelShowSaveVisible = View.GONE;
        View.OnClickListener topBarViewModelBackClickListener = null;
        View.OnClickListener topBarViewModelSaveClickListener = null;

        // 0xf covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is showBack (0x1) plus new view model (0x4) plus full invalidation (0x8), so a
            // change to showSave alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean topBarViewModelShowBack = null;
                if (topBarViewModel != null) {
                    // read topBarViewModel.showBack
                    topBarViewModelShowBack = topBarViewModel.showBack;
                }
                // Registering slot 0 with the current field, or with null, moves the listener off
                // any earlier model's field.
                updateRegistration(0, topBarViewModelShowBack);
                topBarViewModelShowBackVisible = (topBarViewModelShowBack != null && topBarViewModelShowBack.get()) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean topBarViewModelShowSave = null;
                if (topBarViewModel != null) {
                    // read topBarViewModel.showSave
                    topBarViewModelShowSave = topBarViewModel.showSave;
                }
                updateRegistration(1, topBarViewModelShowSave);
                topBarViewModelShowSaveVisible = (topBarViewModelShowSave != null && topBarViewModelShowSave.get()) ? View.VISIBLE : View.GONE;
            }
            // 0xc means only a new view model or a full invalidation reloads the listeners; a
            // showBack or showSave change keeps the ones already set.
            if ((dirtyFlags & 0xcL) != 0) {
                if (topBarViewModel != null) {
                    topBarViewModelBackClickListener = topBarViewModel.getBackClickListener();
                    topBarViewModelSaveClickListener = topBarViewModel.getSaveClickListener();
                }
            }
        }
        // The listeners are set even when null, which clears those of a previous view model.
        if ((dirtyFlags & 0xcL) != 0) {
            this.backIcon.setOnClickListener(topBarViewModelBackClickListener);
            this.saveView.setOnClickListener(topBarViewModelSaveClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.backIcon.setVisibility(topBarViewModelShowBackVisible);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.saveView.setVisibility(topBarViewModelShowSaveVisible);
        }
    }
}
