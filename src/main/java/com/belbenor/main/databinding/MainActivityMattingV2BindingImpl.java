/*
 * mapBindings fills 29 slots from the root; the constructor hands them to the base, keeps four
 * views privately and links the two includes. Each setter or observable change ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags under the
 * lock, recomputes only the visibilities whose masks are hit, re-registers the observables it read
 * so later changes return through onFieldChange, and finally runs the includes' own pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also act on both includes,
 * keeping them in step with this parent.
 */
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
import androidx.databinding.ObservableBoolean;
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
 * bar. The edit buttons (slot 28) follow the top bar model's editButtonsVisible and topBarVisible,
 * the brightness/saturation panel viewModel.isLoadingVisible, the brush tip isProgressShown, and
 * tvRetry shows with the retry listener once a cut-out has stopped without a result.
 * Dirty bits: 0x1 top bar changed, 0x2 panel changed, 0x4 editButtonsVisible, 0x8 topBarVisible,
 * 0x10 isLoadingVisible, 0x20 isCutting, 0x40 isResultReady, 0x80 isProgressShown (observable
 * slots 0-7), 0x100 topBarViewModel set, 0x200 viewModel set, 0x400 full refresh.
 */
public class MainActivityMattingV2BindingImpl extends MainActivityMattingV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 slots: 0 is the root, 1 and 2 the includes, 3 to 27 the views in the id table below,
        // and 28 the edit-button row, which has no id entry.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        // Index 0 places the includes under the root view; the names, slot numbers and layout ids
        // are parallel arrays, so their positions must line up.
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
    @NonNull
    private final LinearLayout mboundView28;
    @NonNull
    private final ImageView tipView;
    @NonNull
    private final TextView retryView;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainActivityMattingV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private MainActivityMattingV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields: one per included binding, then the six observables read below.
        super(bindingComponent, root, 8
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
        this.mboundView28 = (LinearLayout) bindings[28];
        this.mboundView28.setTag(null);
        // Slots 21 and 26 were already passed to the base as thirdImageView and tvRetry; these
        // fields hold the same views under the names executeBindings uses.
        this.tipView = (ImageView) bindings[21];
        this.retryView = (TextView) bindings[26];
        // Links each include to this binding as its parent, so rebinds the include requests are
        // scheduled through this one.
        setContainedBinding(this.mainTopLayout);
        setContainedBinding(this.picBeautyBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 sits in every mask executeBindings tests (0x50c,
                // 0x500, 0x610, 0x660, 0x680), so the next pass recomputes and applies every value
                // anyway.
                mDirtyFlags = 0x400L;
        }
        // The includes get their own full invalidation; their bindings then run from the
        // executeBindingsOn calls at the end of executeBindings.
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
        // This binding counts as pending while either include is, so a caller waiting for
        // hasPendingBindings to turn false also waits for the included views.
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
        // Ids other than the two known ones return false and change nothing; a known id with a
        // value of the wrong type fails the cast.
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
        // The field is written before the bit is set; executeBindings reads the field after taking
        // the flags, so a pass triggered by this bit sees the new model.
        this.topBarViewModel = TopBarViewModel;
        synchronized(this) {
            // 0x100 falls inside the 0x50c and 0x500 masks, refreshing the edit-button row, the
            // top bar's model and the retry listener.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingVariables.topBarViewModel);
        super.requestRebind();
    }

    public void setViewModel(@Nullable MattingV2ViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x200 falls inside 0x610, 0x660 and 0x680, so every visibility driven by this model
            // is recomputed.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainTopLayout.setLifecycleOwner(lifecycleOwner);
        picBeautyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // All eight slots share one branch, and the slot number is the bit number: an
        // isLoadingVisible change on slot 4 sets 1L << 4, which is 0x10.
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
                // ObservableBoolean reports its change under the _all id; any other id returns
                // false, and no rebind is requested.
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
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MattingTopBarViewModel topBarViewModel = this.topBarViewModel;
        MattingV2ViewModel viewModel = this.viewModel;
        // These GONE defaults matter only when their compute block runs; when a mask misses, the
        // matching setVisibility below is skipped too and the view keeps its current state.
        int editButtonsVisibility = View.GONE;
        int picBeautyVisibility = View.GONE;
        int retryVisibility = View.GONE;
        int tipVisibility = View.GONE;
        View.OnClickListener topBarViewModelRetryClickListener = null;

        // 0x50c covers slots 2 and 3, the topBarViewModel setter and full refresh. With
        // editButtonsVisible true and topBarVisible false the row is GONE, and a null model also
        // gives GONE.
        if ((dirtyFlags & 0x50cL) != 0) {
            ObservableBoolean topBarViewModelEditButtonsVisible = null;
            ObservableBoolean topBarViewModelTopBarVisible = null;
            if (topBarViewModel != null) {
                topBarViewModelEditButtonsVisible = topBarViewModel.editButtonsVisible;
                topBarViewModelTopBarVisible = topBarViewModel.topBarVisible;
                topBarViewModelRetryClickListener = topBarViewModel.getRetryClickListener();
            }
            // Registering null clears any listener held for that slot, so replacing the model
            // stops watching the old model's observables.
            updateRegistration(2, topBarViewModelEditButtonsVisible);
            updateRegistration(3, topBarViewModelTopBarVisible);
            // editButtonsVisible && topBarVisible: shown once the cut-out is ready, hidden with the
            // bar while a panel is open or a cut-out runs.
            editButtonsVisibility = topBarViewModelEditButtonsVisible != null && topBarViewModelEditButtonsVisible.get()
                    && topBarViewModelTopBarVisible != null && topBarViewModelTopBarVisible.get() ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x610L) != 0) {
            ObservableBoolean viewModelIsLoadingVisible = viewModel != null ? viewModel.isLoadingVisible : null;
            updateRegistration(4, viewModelIsLoadingVisible);
            picBeautyVisibility = viewModelIsLoadingVisible != null && viewModelIsLoadingVisible.get() ? View.VISIBLE : View.GONE;
        }
        // Both observables are read together because the retry view depends on both. With no
        // viewModel they are null and the ternary gives VISIBLE; with isCutting true it gives
        // GONE.
        if ((dirtyFlags & 0x660L) != 0) {
            ObservableBoolean viewModelIsCutting = viewModel != null ? viewModel.isCutting : null;
            ObservableBoolean viewModelIsResultReady = viewModel != null ? viewModel.isResultReady : null;
            updateRegistration(5, viewModelIsCutting);
            updateRegistration(6, viewModelIsResultReady);
            // !isCutting && !isResultReady
            retryVisibility = (viewModelIsCutting != null && viewModelIsCutting.get())
                    || (viewModelIsResultReady != null && viewModelIsResultReady.get()) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x680L) != 0) {
            ObservableBoolean viewModelIsProgressShown = viewModel != null ? viewModel.isProgressShown : null;
            updateRegistration(7, viewModelIsProgressShown);
            tipVisibility = viewModelIsProgressShown != null && viewModelIsProgressShown.get() ? View.VISIBLE : View.GONE;
        }
        // Apply steps reuse the compute masks, so a view is touched only when its value was just
        // recomputed.
        if ((dirtyFlags & 0x50cL) != 0) {
            this.mboundView28.setVisibility(editButtonsVisibility);
        }
        // Observable bits alone skip this step. The listener comes from the 0x50c block, which
        // always runs when this one does because 0x500 is contained in 0x50c.
        if ((dirtyFlags & 0x500L) != 0) {
            this.mainTopLayout.setTopBarViewModel(topBarViewModel);
            this.retryView.setOnClickListener(topBarViewModelRetryClickListener);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.picBeautyBinding.getRoot().setVisibility(picBeautyVisibility);
        }
        if ((dirtyFlags & 0x660L) != 0) {
            this.retryView.setVisibility(retryVisibility);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.tipView.setVisibility(tipVisibility);
        }
        // The includes bind after this parent, so the top bar already holds the model passed to it
        // earlier in the same pass.
        executeBindingsOn(mainTopLayout);
        executeBindingsOn(picBeautyBinding);
    }
}
