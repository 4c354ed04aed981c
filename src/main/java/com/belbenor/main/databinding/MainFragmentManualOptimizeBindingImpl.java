/*
 * Binds the manual-optimize layout to ManualOptimizeViewModel and shows its integer value as text.
 * setViewModel and changes to the model's value observable set dirty bits and request a rebind.
 * executeBindings then re-reads the value, re-registers the observable and writes it into
 * valueText. The root LinearLayout (leftLayout) and valueText come from tagged slots 0 and 1, and
 * the other views are found by id.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;

public class MainFragmentManualOptimizeBindingImpl extends MainFragmentManualOptimizeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 9; slot 0 (the root) and slot 1 (the value label) come from
        // binding tags instead of ids.
        sViewsWithIds.put(ViewIds.right_layout, 2);
        sViewsWithIds.put(ViewIds.seek_bar, 3);
        sViewsWithIds.put(ViewIds.option_radio_group, 4);
        sViewsWithIds.put(ViewIds.erase_radio_button, 5);
        sViewsWithIds.put(ViewIds.edit_radio_button, 6);
        sViewsWithIds.put(ViewIds.bottom_image, 7);
        sViewsWithIds.put(ViewIds.top_image, 8);
        sViewsWithIds.put(ViewIds.switchBackgroundLayout, 9);
    }

    public MainFragmentManualOptimizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root, the tagged label and eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainFragmentManualOptimizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the one observable, viewModel.value, registered under id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.belbenor.main.view.SwitchBackgroundBottomLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[4]
            , (com.belbenor.main.view.MySeekBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the two tagged views once they are mapped.
        this.leftLayout.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidateAll bit: it lies outside the two mapped flags but inside
                // the 0x7 mask, so the first pass always writes the text.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewModel returns false and leaves the model untouched.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((com.belbenor.main.page.matting.fragment.ManualOptimizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.belbenor.main.page.matting.fragment.ManualOptimizeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls in the 0x7 mask, so the next pass re-reads value from the new model
            // and moves the registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the value observable registered in executeBindings; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeValue((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(androidx.databinding.ObservableField<java.lang.Integer> Value, int fieldId) {
        // Only a whole-object change (the _all id) marks the value dirty; any other field id is
        // ignored.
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
            // Snapshot then clear under the lock, so a value change during the pass sets bits for
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belbenor.main.page.matting.fragment.ManualOptimizeViewModel viewModel = this.viewModel;
        java.lang.String viewModelValueToString = null;
        int viewModelValueGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelValue = null;
        java.lang.Integer viewModelValueGetInt = null;

        // 0x7 covers the value change, a new model and invalidateAll; all three lead to the same
        // single text update.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.value;
                }
                // With a null model, viewModelValue is null and the registration on id 0 is
                // dropped, so the old model's value stops triggering rebinds.
                updateRegistration(0, viewModelValue);


                // With a null model or an unset value, viewModelValueGetInt stays null, safeUnbox
                // turns it into 0, and the label shows "0"; a value of 35 shows "35".
                if (viewModelValue != null) {
                    // read viewModel.value.get()
                    viewModelValueGetInt = viewModelValue.get();
                }


                // read (viewModel.value.get())
                viewModelValueGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelValueGetInt);
            // read String.valueOf((viewModel.value.get()))
            viewModelValueToString = java.lang.String.valueOf(viewModelValueGet);
        }
        // Same mask as the read block, so the text is written exactly when it was recomputed.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelValueToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.value
        flag 1 (0x2L): viewModel
    flag mapping end*/
}
