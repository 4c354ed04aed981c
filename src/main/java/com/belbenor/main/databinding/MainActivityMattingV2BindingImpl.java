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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.matting.MattingV2ViewModel;
import com.belbenor.main.view.MattingPageLayout;
import com.belbenor.main.view.MyImageVIew;
import com.belbenor.main.view.PaintPathView;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.belbenor.main.widget.MattingTopBarViewModel;

/**
 * Matting screen. Slot 1 is the included top bar, slot 2 the included brightness/saturation
 * panel; both are direct children of the root. The top bar view model is handed on to the top
 * bar. Dirty bits: 0x1 top bar changed, 0x2 panel changed, 0x4 topBarViewModel set, 0x8
 * viewModel set, 0x10 full refresh.
 */
public class MainActivityMattingV2BindingImpl extends MainActivityMattingV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0,
            new String[] {"main_matting_top_layout", "main_activity_matting_v2_pic_beauty"},
            new int[] {1, 2},
            new int[] {LayoutIds.main_matting_top_layout, LayoutIds.main_activity_matting_v2_pic_beauty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tvAiMattingSkip, 3);
        sViewsWithIds.put(ViewIds.tvAutoWaterMark, 4);
        sViewsWithIds.put(ViewIds.tvAutomatch, 5);
        sViewsWithIds.put(ViewIds.autoTopTip, 6);
        sViewsWithIds.put(ViewIds.btnAccurateMove, 7);
        sViewsWithIds.put(ViewIds.btnPaintAuto, 8);
        sViewsWithIds.put(ViewIds.btnSave, 9);
        sViewsWithIds.put(ViewIds.cropImageView, 10);
        sViewsWithIds.put(ViewIds.cutImageView, 11);
        sViewsWithIds.put(ViewIds.myImageView, 12);
        sViewsWithIds.put(ViewIds.redoImg, 13);
        sViewsWithIds.put(ViewIds.flResultShow, 14);
        sViewsWithIds.put(ViewIds.mattingPageLayout, 15);
        sViewsWithIds.put(ViewIds.leftLayout, 16);
        sViewsWithIds.put(ViewIds.rightLayout, 17);
        sViewsWithIds.put(ViewIds.centerLayout, 18);
        sViewsWithIds.put(ViewIds.topLayout, 19);
        sViewsWithIds.put(ViewIds.footerLayout, 20);
        sViewsWithIds.put(ViewIds.thirdImageView, 21);
        sViewsWithIds.put(ViewIds.undoImg, 22);
        sViewsWithIds.put(ViewIds.paintPathView, 23);
        sViewsWithIds.put(ViewIds.overlayView, 24);
        sViewsWithIds.put(ViewIds.tvResultShow, 25);
        sViewsWithIds.put(ViewIds.tvRetry, 26);
        sViewsWithIds.put(ViewIds.tvSave, 27);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainActivityMattingV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private MainActivityMattingV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one per included binding.
        super(bindingComponent, root, 2
            , (MainActivityMattingV2PicBeautyBinding) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (NewCropImageView) bindings[10]
            , (ImageView) bindings[11]
            , (MyImageVIew) bindings[12]
            , (ImageView) bindings[13]
            , (FrameLayout) bindings[14]
            , (MattingPageLayout) bindings[15]
            , (MainMattingTopLayoutBinding) bindings[1]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[20]
            , (ImageView) bindings[21]
            , (ImageView) bindings[22]
            , (PaintPathView) bindings[23]
            , (View) bindings[24]
            , (TextView) bindings[25]
            , (TextView) bindings[26]
            , (TextView) bindings[27]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.mainTopLayout);
        setContainedBinding(this.picBeautyBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        mainTopLayout.invalidateAll();
        picBeautyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainTopLayout.hasPendingBindings()) {
            return true;
        }
        if (picBeautyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.topBarViewModel == variableId) {
            setTopBarViewModel((MattingTopBarViewModel) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((MattingV2ViewModel) variable);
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.topBarViewModel);
        super.requestRebind();
    }

    public void setViewModel(@Nullable MattingV2ViewModel ViewModel) {
        // The layout binds no expressions to the view model; it is kept for the base field only.
        this.viewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainTopLayout.setLifecycleOwner(lifecycleOwner);
        picBeautyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
            case 1 :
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MattingTopBarViewModel topBarViewModel = this.topBarViewModel;
        if ((dirtyFlags & 0x14L) != 0) {
            this.mainTopLayout.setTopBarViewModel(topBarViewModel);
        }
        executeBindingsOn(mainTopLayout);
        executeBindingsOn(picBeautyBinding);
    }
}
