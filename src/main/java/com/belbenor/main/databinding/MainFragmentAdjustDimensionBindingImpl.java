/*
 * Binds the adjust-dimension layout to its two view models. Setters and observable change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings then reads a snapshot of
 * those bits and updates only the views whose inputs changed: the background image's visibility
 * comes from the view model's saved flag, and the switch layout's image comes from imagePath. The
 * included top-bar binding is a child of this one: invalidation, pending checks, lifecycle owner
 * and its view model are all passed through to it, and it is executed at the end of each pass.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;

public class MainFragmentAdjustDimensionBindingImpl extends MainFragmentAdjustDimensionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots match the count given to mapBindings; the root (index 0) includes
        // main_matting_top_layout, whose binding is placed at index 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"main_matting_top_layout"},
            new int[] {3},
            new int[] {LayoutIds.main_matting_top_layout});
        // Maps view ids to their slots 4 to 11 in the bindings array; slots 1 and 2 hold the views
        // that carry binding expressions, and slot 3 holds the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.adjust_divider, 4);
        sViewsWithIds.put(ViewIds.adjust_layout, 5);
        sViewsWithIds.put(ViewIds.back_image, 6);
        sViewsWithIds.put(ViewIds.screenshot_view, 7);
        sViewsWithIds.put(ViewIds.matting_dimension_layout, 8);
        sViewsWithIds.put(ViewIds.matting_pic_layout, 9);
        sViewsWithIds.put(ViewIds.tabLayout, 10);
        sViewsWithIds.put(ViewIds.view_pager, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragmentAdjustDimensionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the twelve views and bindings by
        // index, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainFragmentAdjustDimensionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 matches the observable ids 0 to 2 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.belbenor.main.view.SwitchBackgroundBottomLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.belbenor.main.databinding.MainMattingTopLayoutBinding) bindings[3]
            , (com.belbenor.main.view.CustomScreenshot) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (android.view.View) bindings[4]
            , (com.belbenor.main.view.NoScrollViewPager) bindings[11]
            );
        // Clears the binding tags these views carried in the layout once they have been mapped, so
        // the tags cannot be mistaken for anything else later.
        this.backgroundImage.setTag(null);
        this.backgroundSwitchLayout.setTag(null);
        // Registers the included top-bar binding as a child of this one, so its rebinds are driven
        // through this binding's executeBindingsOn call.
        setContainedBinding(this.topLayoutBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root tag is set before invalidateAll so the view can be traced back to this binding
        // by the time the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every other bit with 0x20. That bit is inside each mask
                // executeBindings tests (0x31, 0x34, 0x28), so the next pass refreshes every bound
                // view.
                mDirtyFlags = 0x20L;
        }
        // The child is invalidated too; otherwise executeBindingsOn would find nothing pending in
        // the top bar after a full refresh.
        topLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A change that is waiting in the included top bar counts as pending here, even when this
        // binding's own flags are zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two view models, so a caller setting variables
        // generically can tell the id was not used here.
        boolean variableSet = true;
        if (BindingVariables.topBarViewModel == variableId) {
            setTopBarViewModel((com.belbenor.main.widget.MattingTopBarViewModel) variable);
        }
        else if (BindingVariables.adjustDimensionViewModel == variableId) {
            setAdjustDimensionViewModel((com.belbenor.main.page.matting.AdjustDimensionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarViewModel(@Nullable com.belbenor.main.widget.MattingTopBarViewModel TopBarViewModel) {
        this.topBarViewModel = TopBarViewModel;
        synchronized(this) {
            // 0x8 falls only within the 0x28 mask, so setting the top-bar model re-runs only the
            // hand-off to topLayoutBinding and leaves the other two views alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.topBarViewModel);
        super.requestRebind();
    }
    public void setAdjustDimensionViewModel(@Nullable com.belbenor.main.page.matting.AdjustDimensionViewModel AdjustDimensionViewModel) {
        this.adjustDimensionViewModel = AdjustDimensionViewModel;
        synchronized(this) {
            // 0x10 is in both the 0x31 and 0x34 masks, so a new model makes the next pass re-read
            // and re-register both its saved flag and its imagePath, since the new model may hold
            // different observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.adjustDimensionViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topLayoutBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the ones given to updateRegistration: 0 for saved, 1 for the top
        // layout and 2 for imagePath; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFieldFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTopLayout((com.belbenor.main.databinding.MainMattingTopLayoutBinding) object, fieldId);
            case 2 :
                return onChangeFieldText((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFieldFlag(androidx.databinding.ObservableBoolean FieldFlag, int fieldId) {
        // Only a whole-object change (the _all id) sets bit 0x1; any other field id returns false
        // and schedules nothing.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as above for local field 1, setting bit 0x2, which none of the masks in
     * executeBindings test.
     */
    private boolean onChangeTopLayout(com.belbenor.main.databinding.MainMattingTopLayoutBinding TopLayout, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for imagePath on local field 2, setting bit 0x4, which is inside the 0x34 mask
     * and so reruns the image-path step.
     */
    private boolean onChangeFieldText(androidx.databinding.ObservableField<String> FieldText, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives while views
        // are being updated sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belbenor.main.widget.MattingTopBarViewModel topBarViewModel = this.topBarViewModel;
        com.belbenor.main.page.matting.AdjustDimensionViewModel adjustDimensionViewModel = this.adjustDimensionViewModel;
        java.lang.String fieldTextGet = null;
        int fieldFlagViewGONEViewVISIBLE = 0;

        // 0x35 is the union of the two inner masks, 0x31 and 0x34, so the view model is read only
        // when one of those steps needs it.
        if ((dirtyFlags & 0x35L) != 0) {


            // 0x31 is invalidateAll, a new model or a change to saved. For example, when saved
            // flips to true, bit 0x1 is set; this block runs and the 0x34 block is skipped, so
            // only the visibility is rewritten.
            if ((dirtyFlags & 0x31L) != 0) {
                    androidx.databinding.ObservableBoolean fieldFlag = null;
                    if (adjustDimensionViewModel != null) {
                        // read adjustDimensionViewModel.saved
                        fieldFlag = adjustDimensionViewModel.saved;
                    }
                    // Registration re-targets the listener on local field 0; with a null model,
                    // fieldFlag is null and the old observable stops calling back.
                    updateRegistration(0, fieldFlag);


                    // Stays false when the model or its saved field is null, so the background
                    // image is VISIBLE; only saved == true makes it GONE.
                    boolean fieldFlagGet = false;
                    if (fieldFlag != null) {
                        // read adjustDimensionViewModel.saved.get()
                        fieldFlagGet = fieldFlag.get();
                    }
                    // The local copy records which branch was taken, using bits 0x80 for true and
                    // 0x40 for false from the flag mapping; mDirtyFlags is not touched.
                    if((dirtyFlags & 0x31L) != 0) {
                        if(fieldFlagGet) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                // read adjustDimensionViewModel.saved.get() ? View.GONE : View.VISIBLE
                fieldFlagViewGONEViewVISIBLE = ((fieldFlagGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x34 is invalidateAll, a new model or an imagePath change; a change to saved alone
            // (0x1) does not reach this block.
            if ((dirtyFlags & 0x34L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> fieldText = null;

                    if (adjustDimensionViewModel != null) {
                        // read adjustDimensionViewModel.imagePath
                        fieldText = adjustDimensionViewModel.imagePath;
                    }
                    // Re-registers local field 2 on the current imagePath observable, so later
                    // changes to it reach onChangeFieldText.
                    updateRegistration(2, fieldText);


                    if (fieldText != null) {
                        // read adjustDimensionViewModel.imagePath.get()
                        fieldTextGet = fieldText.get();
                    }
            }
        }
        // Views are written after all reads finish, using the same masks, so each view is touched
        // only when one of its inputs changed.
        if ((dirtyFlags & 0x31L) != 0) {

            this.backgroundImage.setVisibility(fieldFlagViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Static binding adapter on the switch layout; a null path reaches it when the model
            // or its imagePath is null.
            com.belbenor.main.view.SwitchBackgroundBottomLayout.setImagePath(this.backgroundSwitchLayout, fieldTextGet);
        }
        // 0x28 is invalidateAll or a new top-bar model; changes inside this binding's own model do
        // not resend it.
        if ((dirtyFlags & 0x28L) != 0) {

            this.topLayoutBinding.setTopBarViewModel(topBarViewModel);
        }
        // Runs after the setter above, so the included top bar binds with the new model in this
        // same pass rather than waiting for another frame.
        executeBindingsOn(topLayoutBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adjustDimensionViewModel.saved
        flag 1 (0x2L): topLayout
        flag 2 (0x4L): adjustDimensionViewModel.imagePath
        flag 3 (0x8L): topBarViewModel
        flag 4 (0x10L): adjustDimensionViewModel
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): adjustDimensionViewModel.saved.get() is false
        flag 7 (0x80L): adjustDimensionViewModel.saved.get() is true
    flag mapping end*/
}
