package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belbenor.more.BR;
import com.belbenor.more.ViewIds;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.h.a.b_2;
import com.pelnemex.account.ui.widget.StatusBarHeightView;

/**
 * Binding for the toolbar layout. Each of the six observable fields of ToolBarViewModel has a
 * local slot 0-5 and a dirty bit 0x1-0x20. 0x40 marks a new view model and 0x80 a full invalidate.
 */
public class MoreViewToolbarBindingImpl extends MoreViewToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views at indices 7 and 8 have ids but no binding expressions, so they are found by
        // id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.statusBarView, 7);
        sViewsWithIds.put(ViewIds.toolbarLayout, 8);
    }
    @NonNull
    private final LinearLayout contentLayout;

    public MoreViewToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of view slots, indices 0 to 8, that mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MoreViewToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable field slots, matching cases 0-5 in onFieldChange.
        super(bindingComponent, root, 6
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[8]
            , (StatusBarHeightView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clearing the binding tags the layout carried marks these views as already bound.
        this.backImage.setTag(null);
        this.rightImage.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.rightTextView.setTag(null);
        // invalidateAll must run after every view field is assigned, because the rebind it
        // requests reads them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
        if (BR.viewModel == variableId) {
            setToolBarViewModel((ToolBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolBarViewModel(@Nullable ToolBarViewModel viewModel) {
        this.toolBarViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPanelShown((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelRightText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelBackVisible((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelTintColor((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change, reported as BR._all, marks the field dirty, and returning true
     * asks for a rebind. The other five handlers follow the same rule.
     */
    private boolean onChangeViewModelPanelShown(ObservableField<Boolean> ViewModelPanelShown, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRightText(ObservableField<String> ViewModelRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackVisible(ObservableField<Integer> ViewModelBackVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTintColor(ObservableField<Integer> ViewModelTintColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
            mDirtyFlags = 0;
        }
        int viewModelPanelShownViewVISIBLEViewGONE = 0;
        int viewModelBackIconViewGONEViewVISIBLE = 0;
        int viewModelBackIconInt = 0;
        int viewModelRightIconInt = 0;
        ToolBarViewModel viewModel = toolBarViewModel;
        ObservableField<Boolean> viewModelPanelShown = null;
        ObservableField<String> viewModelRightText = null;
        ObservableField<String> viewModelTitle = null;
        ObservableField<Integer> viewModelBackIcon = null;
        ObservableField<String> viewModelSubtitle = null;
        ObservableField<Integer> viewModelRightIcon = null;
        String viewModelRightTextGet = null;
        String viewModelTitleGet = null;
        String viewModelSubtitleGet = null;
        b_2 viewModelBackClick = null;
        b_2 viewModelPanelClick = null;
        b_2 viewModelSubtitleClick = null;
        b_2 viewModelRightTextClick = null;

        // 0xff covers bits 0x1 to 0x80. The higher bits are only set on the local copy below.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each mask is the field's own bit plus 0x40 and 0x80, e.g. 0xc1 = 0x80 | 0x40 | 0x1
            // for panelShown.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.panelShown
                        viewModelPanelShown = viewModel.getPanelShown();
                    }
                // Registering null when there is no view model drops the listener on the previous
                // field.
                updateRegistration(0, viewModelPanelShown);

                // safeUnbox turns a null field or null value into false, so the content panel is
                // GONE by default.
                boolean viewModelPanelShownGet = ViewDataBinding.safeUnbox(viewModelPanelShown != null ? viewModelPanelShown.get() : null);
                if (viewModelPanelShownGet) {
                    // 0x800 and 0x400 record which branch of the visibility choice was taken. They
                    // exist only in this local copy and never reach mDirtyFlags.
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
                viewModelPanelShownViewVISIBLEViewGONE = viewModelPanelShownGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.rightText
                        viewModelRightText = viewModel.getRightText();
                    }
                updateRegistration(1, viewModelRightText);

                    if (viewModelRightText != null) {
                        viewModelRightTextGet = viewModelRightText.get();
                    }
            }
            // Click commands are plain fields, not observables, so they are reread only when the
            // view model changes or everything is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        viewModelSubtitleClick = viewModel.subtitleClick;
                        viewModelBackClick = viewModel.backClick;
                        viewModelRightTextClick = viewModel.rightTextClick;
                        viewModelPanelClick = viewModel.panelClick;
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                updateRegistration(2, viewModelTitle);

                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backIcon
                        viewModelBackIcon = viewModel.getBackIcon();
                    }
                updateRegistration(3, viewModelBackIcon);

                // A null field or null value unboxes to 0, which hides the back image.
                viewModelBackIconInt = ViewDataBinding.safeUnbox(viewModelBackIcon != null ? viewModelBackIcon.get() : null);
                // no icon resource hides the back image
                boolean viewModelBackIconIsZero = viewModelBackIconInt == 0;
                if (viewModelBackIconIsZero) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
                viewModelBackIconViewGONEViewVISIBLE = viewModelBackIconIsZero ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                updateRegistration(4, viewModelSubtitle);

                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.rightIcon
                        viewModelRightIcon = viewModel.rightIcon;
                    }
                updateRegistration(5, viewModelRightIcon);

                    viewModelRightIconInt = ViewDataBinding.safeUnbox(viewModelRightIcon != null ? viewModelRightIcon.get() : null);
            }
        }
        // View writes come after all reads, and each is guarded by the same mask used to compute
        // its value, so a value left at its default is never written.
        if ((dirtyFlags & 0xc8L) != 0) {
            this.backImage.setVisibility(viewModelBackIconViewGONEViewVISIBLE);
            me.goldze.mvvmhabit.h.b.a.a_2.a(this.backImage, viewModelBackIconInt);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            me.goldze.mvvmhabit.h.b.b.a_2.a(this.backImage, viewModelBackClick, false);
            me.goldze.mvvmhabit.h.b.b.a_2.a(this.contentLayout, viewModelPanelClick, false);
            me.goldze.mvvmhabit.h.b.b.a_2.a(this.subtitleView, viewModelSubtitleClick, false);
            me.goldze.mvvmhabit.h.b.b.a_2.a(this.rightTextView, viewModelRightTextClick, false);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            me.goldze.mvvmhabit.h.b.a.a_2.a(this.rightImage, viewModelRightIconInt);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.contentLayout.setVisibility(viewModelPanelShownViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.rightTextView, viewModelRightTextGet);
        }
    }
    // dirty bits: 0x1-0x20 observable fields, 0x40 view model, 0x80 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
