/*
 * Concrete binding for the panel with no variables and no observables: the constructor looks up 14
 * slots, hands 13 to the base and keeps the root, then marks itself dirty. invalidateAll and
 * executeBindings only set and clear one bit, so a pass does nothing but end the pending state.
 * The matting screen binding calls invalidateAll, hasPendingBindings and executeBindingsOn on it
 * as an include.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.ViewIds;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;

/**
 * Brightness and saturation panel of the matting screen, with its two tabs and the confirm bar.
 */
public class MainActivityMattingV2PicBeautyBindingImpl extends MainActivityMattingV2PicBeautyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes: the panel contains no nested layouts of its own.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bottomLayout, 1);
        sViewsWithIds.put(ViewIds.lightPanel, 2);
        sViewsWithIds.put(ViewIds.lightSeekBar, 3);
        sViewsWithIds.put(ViewIds.lightValueText, 4);
        sViewsWithIds.put(ViewIds.saturationPanel, 5);
        sViewsWithIds.put(ViewIds.saturationSeekBar, 6);
        sViewsWithIds.put(ViewIds.saturationValueText, 7);
        sViewsWithIds.put(ViewIds.lightTab, 8);
        sViewsWithIds.put(ViewIds.lightTabIcon, 9);
        sViewsWithIds.put(ViewIds.lightTabIndicator, 10);
        sViewsWithIds.put(ViewIds.saturationTab, 11);
        sViewsWithIds.put(ViewIds.saturationTabIcon, 12);
        sViewsWithIds.put(ViewIds.saturationTabIndicator, 13);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainActivityMattingV2PicBeautyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus the 13 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MainActivityMattingV2PicBeautyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots, so onFieldChange is never given one
        // to act on.
        super(bindingComponent, root, 0
            , (SwitchBackgroundBottomLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (SeekBar) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[5]
            , (SeekBar) bindings[6]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[8]
            , (ImageView) bindings[9]
            , (View) bindings[10]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[12]
            , (View) bindings[13]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once the view has been found.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough: with nothing to recompute, the flag only records that a pass
                // is pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which clears the bit.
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
        // Returns true for every id and stores nothing; the panel has no variables to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flags is what lets hasPendingBindings turn false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
