/*
 * Implements the about page binding with a dirty-bit scheme. Setters and observable changes OR
 * bits into mDirtyFlags and request a rebind, and executeBindings later reads and clears those
 * bits so that it updates only what changed. The version text comes from viewModel.versionText, an
 * ObservableField whose changes arrive through onFieldChange. The toolbar is a nested
 * MoreViewToolbarBinding that receives toolbarViewModel and has its own bindings run at the end of
 * each pass.
 */
package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.about.AboutViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binds the about layout: the version text follows viewModel.versionText and the included
 * toolbar receives toolbarViewModel.
 */
public class MoreActivityAboutBindingImpl extends MoreActivityAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 root, 1 version text, 2 the included toolbar, 3-6 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include hangs off the root (slot 0), and its binding lands in slot 2.
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{2}
                , new int[]{LayoutIds.more_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.share_item, 3);
        sViewsWithIds.put(ViewIds.update_item, 4);
        sViewsWithIds.put(ViewIds.terms_text, 5);
        sViewsWithIds.put(ViewIds.privacy_text, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private final MoreViewToolbarBinding mboundView2;
    // 0x1 viewModel.versionText, 0x2 toolbarViewModel, 0x4 viewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public MoreActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MoreActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view arguments follow the base constructor's order, so their indices come from
        // sViewsWithIds: privacy 6, share 3, terms 5, update 4. The 1 is the single tracked
        // observable.
        super(bindingComponent, root, 1
                , (TextView) bindings[6]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[5]
                , (RelativeLayout) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (MoreViewToolbarBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: the full-rebind bit alone makes executeBindings refresh
            // every view.
            mDirtyFlags = 0x8L;
        }
        // The included toolbar is invalidated too, so a full rebind also refreshes its views.
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 4 (toolbarViewModel) and 5 (viewModel) are accepted. Id 3, BR.toolBarViewModel,
        // which TOOLBAR and toolBar in BindingVariables also hold, falls to the else branch and
        // returns false.
        if (BindingVariables.toolbarViewModel == variableId) {
            setToolbarViewModel((ToolBarViewModel) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolbarViewModel(@Nullable ToolBarViewModel ToolbarViewModel) {
        this.mToolbarViewModel = ToolbarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.toolbarViewModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the nested toolbar binding follows the same lifecycle.
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is viewModel.versionText, registered in executeBindings.
                return onChangeViewModelVersionText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVersionText(ObservableField<String> ViewModelVersionText, int fieldId) {
        // ObservableField.set reports with _all (0), so only a whole-value change marks the text
        // dirty.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared under the lock, so a change that arrives while the views
            // update sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        ToolBarViewModel toolbarViewModel = mToolbarViewModel;
        AboutViewModel viewModel = mViewModel;
        ObservableField<String> viewModelVersionText = null;
        String viewModelVersionTextGet = null;

        // 0xd is 0x1|0x4|0x8: the text changed, the view model was replaced, or a full rebind is
        // due. Example: setViewModel sets 0x4, and 0x4 & 0xd is nonzero, so the text is read
        // again.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.versionText
                viewModelVersionText = viewModel.versionText;
            }
            // Moves the listener in slot 0 to the current field. With a null viewModel it only
            // removes the old listener, and the text view is then set to null.
            updateRegistration(0, viewModelVersionText);
            if (viewModelVersionText != null) {
                viewModelVersionTextGet = viewModelVersionText.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelVersionTextGet);
        }
        // 0xa is 0x2|0x8: the toolbar model was set, or a full rebind is due.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setToolBarViewModel(toolbarViewModel);
        }
        // Runs the toolbar's pending bindings in the same pass, after this binding's own.
        executeBindingsOn(mboundView2);
    }
}
