/*
 * Connects the exchange layout to an ExhangeViewModel and a ToolBarViewModel. Setters and
 * observable-field callbacks only set bits in mDirtyFlags and request a rebind; executeBindings
 * later snapshots those bits and updates just the views they touch. The code text flows both ways:
 * viewModel.code fills the input, and a text watcher writes typed text back. errorVisible drives
 * the visibility of the second TextView, and the toolbar view model is handed to the included
 * toolbar binding, whose bindings are flushed at the end of each pass.
 */
package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.exchange.ExhangeViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binds the redeem layout. The code input stays in two-way sync with viewModel.code, the error
 * text shows while viewModel.errorVisible is true, and the included toolbar receives
 * toolBarViewModel.
 */
public class MoreActivityExchangeBindingImpl extends MoreActivityExchangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 root, 1 code input, 2 error text, 3 the included toolbar, 4 redeem button.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Registers the toolbar include under the root (index 0), so mapBindings stores its
        // binding object in slot 3 rather than a plain view.
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{3}
                , new int[]{LayoutIds.more_view_toolbar});
        // Views found by id rather than by binding tag; result_text_view lands in slot 4, which
        // the constructor casts to the resultTextView field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.result_text_view, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private final MoreViewToolbarBinding mboundView3;

    /**
     * Two-way path of the code input: each text change is written back to viewModel.code.
     */
    private InverseBindingListener inputEditTextAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputEditText);
            // mViewModel is read once into a local so the null check and the write use the same
            // reference even if setViewModel runs in between.
            ExhangeViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelCode = viewModel.code;
                if (viewModelCode != null) {
                    viewModelCode.set(callbackArg_0);
                }
            }
        }
    };
    // 0x1 viewModel.code, 0x2 viewModel.errorVisible, 0x4 toolBarViewModel, 0x8 viewModel,
    // 0x10 full rebind
    private long mDirtyFlags = -1L;

    public MoreActivityExchangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreActivityExchangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are viewModel.code and viewModel.errorVisible, registered as ids 0
        // and 1 in executeBindings.
        super(bindingComponent, root, 2
                , (EditText) bindings[1]
                , (TextView) bindings[4]
        );
        this.inputEditText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (MoreViewToolbarBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Starts with a full rebind (flag 0x10), so the first executeBindings pushes every value
        // and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        // The included toolbar is invalidated too, since its bindings are not covered by this
        // class's flags.
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.toolBarViewModel == variableId) {
            setToolBarViewModel((ToolBarViewModel) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((ExhangeViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell the variable does not belong to this
            // layout; a known id with a value of the wrong type throws ClassCastException on the
            // cast.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolBarViewModel(@Nullable ToolBarViewModel ToolBarViewModel) {
        this.mToolBarViewModel = ToolBarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.toolBarViewModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ExhangeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 matches both 0x19 and 0x1a, so the next pass re-reads code and errorVisible
            // from the new view model and moves the observers onto its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 for code, 1 for errorVisible;
        // any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCode((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorVisible((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCode(ObservableField<String> ViewModelCode, int fieldId) {
        // Only a whole-field change counts; a change reported with any other property id leaves
        // the flags as they are and returns false.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorVisible(ObservableField<Boolean> ViewModelErrorVisible, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolBarViewModel toolBarViewModel = mToolBarViewModel;
        ExhangeViewModel viewModel = mViewModel;
        ObservableField<String> viewModelCode = null;
        ObservableField<Boolean> viewModelErrorVisible = null;
        String viewModelCodeGet = null;
        int viewModelErrorVisibleViewVISIBLEViewGONE = 0;

        // 0x1b covers code, errorVisible, viewModel and full rebind; a toolbar-only change (0x4)
        // skips every view-model read.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelCode = viewModel.code;
                }
                updateRegistration(0, viewModelCode);
                if (viewModelCode != null) {
                    viewModelCodeGet = viewModelCode.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelErrorVisible = viewModel.errorVisible;
                }
                updateRegistration(1, viewModelErrorVisible);
                // A null field or value unboxes to false, which hides the error.
                boolean viewModelErrorVisibleGet = ViewDataBinding.safeUnbox(viewModelErrorVisible != null ? viewModelErrorVisible.get() : null);
                viewModelErrorVisibleViewVISIBLEViewGONE = viewModelErrorVisibleGet ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // TextViewBindingAdapter.setText leaves the EditText alone when its text already
            // matches, so the value the watcher writes back does not loop or move the cursor.
            TextViewBindingAdapter.setText(this.inputEditText, viewModelCodeGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watcher never changes, so it is installed only on a full rebind; the three nulls
            // mean no before, on or after callbacks.
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, inputEditTextAndroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: errorVisible set to true sets flag 0x2, 0x2 & 0x1a is nonzero, and the view
            // becomes VISIBLE; set to null it unboxes to false and becomes GONE.
            this.mboundView2.setVisibility(viewModelErrorVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView3.setToolBarViewModel(toolBarViewModel);
        }
        // Runs the included toolbar's pending bindings now, after it has received the toolbar view
        // model above.
        executeBindingsOn(mboundView3);
    }
}
