/*
 * Concrete binding for the main activity layout that locates eleven views and hands them to
 * MainActivityMainBinding. It keeps a dirty-flag word and the usual binding entry points, but a
 * binding pass only clears the flags. Views are found by id through sViewsWithIds, and the
 * constructor reads slot 0 as the root RelativeLayout, then requests a first pass.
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

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.MainViewModel;

public class MainActivityMainBindingImpl extends MainActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the 11-slot bindings array. Slot 0 is not listed here, and the
        // constructor reads it as the RelativeLayout.
        sViewsWithIds.put(ViewIds.logoImageView, 1);
        sViewsWithIds.put(ViewIds.bottomLinearLayout, 2);
        sViewsWithIds.put(ViewIds.tvHistory, 3);
        sViewsWithIds.put(ViewIds.albumImageView, 4);
        sViewsWithIds.put(ViewIds.topLinearLayout, 5);
        sViewsWithIds.put(ViewIds.tvAlbum, 6);
        sViewsWithIds.put(ViewIds.cameraImageView, 7);
        sViewsWithIds.put(ViewIds.middleLinearLayout, 8);
        sViewsWithIds.put(ViewIds.tvCamera, 9);
        sViewsWithIds.put(ViewIds.historyImageView, 10);
    }
    private long mDirtyFlags = -1L;

    public MainActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MainActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so there is never a field change for onFieldChange to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[7]
            , (ImageView) bindings[10]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            );
        this.rootRelativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding sets, so hasPendingBindings stays true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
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
        // Returns true for the mainViewModel id, so callers treat that variable as part of this
        // layout; any other id returns false.
        if (BindingVariables.mainViewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MainViewModel ViewModel) {
        // The layout binds no expressions to the view model.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the entire pass, so hasPendingBindings turns false after the first
        // rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
