/*
 * Keeps the profile edit views in step with five observable fields of the page model, and passes
 * the toolbar model to the included toolbar binding. Each setter or field change sets a dirty bit
 * and requests a rebind. executeBindings snapshots and clears the bits, re-reads only the fields
 * whose own bit or a page-level bit is set, re-registers listeners on them and applies the values
 * to the views. invalidateAll, hasPendingBindings and setLifecycleOwner also reach the toolbar
 * child, whose own bindings run at the end of each pass.
 */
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
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.baselib.widget.CircleImageView;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.user.EditInfoViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter;

/**
 * Binds the profile edit layout: the avatar loads viewModel.avatarUrl over placeholderRes, the
 * second avatar shows defaultAvatarRes, the nickname row shows viewModel.nickname and the logout
 * text shows only while loggedIn.
 */
public class MoreActivityEditInfoBindingImpl extends MoreActivityEditInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 root, 1 the included toolbar, 2-5 bound views, 6-8 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The toolbar include sits under the root, slot 0, and fills slot 1, where the constructor
        // casts it to MoreViewToolbarBinding.
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{1}
                , new int[]{LayoutIds.more_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 8 are views found by id only; no expression writes to them, so
        // executeBindings never touches them.
        sViewsWithIds.put(ViewIds.container_layout, 6);
        sViewsWithIds.put(ViewIds.info_text_view, 7);
        sViewsWithIds.put(ViewIds.phone_text_view, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The nickname text at slot 4 is not in the id table, so it is kept only here and not exposed
     * on the base class.
     */
    @NonNull
    private final TextView mboundView4;
    // 0x1 avatarUrl, 0x2 placeholderRes, 0x4 defaultAvatarRes, 0x8 nickname, 0x10 loggedIn,
    // 0x20 toolBarViewModel, 0x40 viewModel, 0x80 full rebind
    private long mDirtyFlags = -1L;

    public MoreActivityEditInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MoreActivityEditInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observable slots: 0 avatarUrl, 1 placeholderRes, 2 defaultAvatarRes, 3
        // nickname, 4 loggedIn, matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 5
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (CircleImageView) bindings[3]
                , (MoreViewToolbarBinding) bindings[1]
        );
        // Each view that an expression writes to has the tag that mapBindings used to find it
        // cleared.
        this.avatarView.setTag(null);
        this.hintTextView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.secondaryAvatarView.setTag(null);
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the full-rebind bit 0x80 is set; it is part of every mask in executeBindings,
            // so the next pass re-reads all five fields and passes the toolbar model again.
            mDirtyFlags = 0x80L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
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
        else if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((EditInfoViewModel) variable);
        }
        else {
            // Any id other than these two is rejected with false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolBarViewModel(@Nullable ToolBarViewModel ToolBarViewModel) {
        this.mToolBarViewModel = ToolBarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.toolBarViewModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable EditInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // 0x40 is in every page-view mask, so a new page model reloads all five observables and
        // moves each listener slot onto the new model's fields.
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n sets dirty bit 1 << n, as registered in executeBindings.
        if (localFieldId >= 0 && localFieldId <= 4 && fieldId == BindingVariables._all) {
            // Only the whole-object notification counts; for example, a set on nickname arrives as
            // slot 3 and sets 0x8, which the nickname mask 0xc8 catches on the next pass.
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            // Returning true tells the base class the change was taken, so it schedules a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing happen in one locked step, so a change arriving during this
            // pass sets a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        ToolBarViewModel toolBarViewModel = mToolBarViewModel;
        EditInfoViewModel viewModel = mViewModel;
        ObservableField<String> viewModelAvatarUrl = null;
        ObservableField<Integer> viewModelPlaceholderRes = null;
        ObservableField<Integer> viewModelDefaultAvatarRes = null;
        ObservableField<String> viewModelNickname = null;
        ObservableField<Boolean> viewModelLoggedIn = null;
        String viewModelAvatarUrlGet = null;
        int viewModelPlaceholderResGet = 0;
        int viewModelDefaultAvatarResGet = 0;
        String viewModelNicknameGet = null;
        int viewModelLoggedInViewVISIBLEViewGONE = 0;

        // 0xdf is every bit except the toolbar bit 0x20, so a pass caused only by
        // setToolBarViewModel skips reading the page model.
        if ((dirtyFlags & 0xdfL) != 0) {
            // 0xc3 joins the url bit 0x1 and the placeholder bit 0x2 with the page and full bits,
            // so a change to either field re-reads both.
            if ((dirtyFlags & 0xc3L) != 0) {
                if (viewModel != null) {
                    viewModelAvatarUrl = viewModel.avatarUrl;
                }
                // Registration runs even when the field is null, which removes any listener left
                // on slot 0 from an earlier model.
                updateRegistration(0, viewModelAvatarUrl);
                if (viewModelAvatarUrl != null) {
                    viewModelAvatarUrlGet = viewModelAvatarUrl.get();
                }
            }
            if ((dirtyFlags & 0xc3L) != 0) {
                if (viewModel != null) {
                    viewModelPlaceholderRes = viewModel.placeholderRes;
                }
                updateRegistration(1, viewModelPlaceholderRes);
                // safeUnbox turns a missing model, field or value into 0, so the adapter then
                // receives resource 0.
                viewModelPlaceholderResGet = ViewDataBinding.safeUnbox(viewModelPlaceholderRes != null ? viewModelPlaceholderRes.get() : null);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    viewModelDefaultAvatarRes = viewModel.defaultAvatarRes;
                }
                updateRegistration(2, viewModelDefaultAvatarRes);
                viewModelDefaultAvatarResGet = ViewDataBinding.safeUnbox(viewModelDefaultAvatarRes != null ? viewModelDefaultAvatarRes.get() : null);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    viewModelNickname = viewModel.nickname;
                }
                updateRegistration(3, viewModelNickname);
                if (viewModelNickname != null) {
                    viewModelNicknameGet = viewModelNickname.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    viewModelLoggedIn = viewModel.loggedIn;
                }
                updateRegistration(4, viewModelLoggedIn);
                boolean viewModelLoggedInGet = ViewDataBinding.safeUnbox(viewModelLoggedIn != null ? viewModelLoggedIn.get() : null);
                // With no model or a null value, safeUnbox yields false and the hint is hidden;
                // loggedIn true gives VISIBLE.
                viewModelLoggedInViewVISIBLEViewGONE = viewModelLoggedInGet ? View.VISIBLE : View.GONE;
            }
        }
        // The url and its placeholder are applied together, so either change reloads the avatar.
        if ((dirtyFlags & 0xc3L) != 0) {
            ViewAdapter.setImageUri(this.avatarView, viewModelAvatarUrlGet, viewModelPlaceholderResGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewAdapter.setImageResource(this.secondaryAvatarView, viewModelDefaultAvatarResGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.hintTextView.setVisibility(viewModelLoggedInViewVISIBLEViewGONE);
        }
        // 0xa0 is the toolbar bit plus the full bit; page-model changes alone do not resend the
        // toolbar model.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.toolbarBinding.setToolBarViewModel(toolBarViewModel);
        }
        // Runs the toolbar's pending bindings now, so its views update in this pass with the model
        // just passed down.
        executeBindingsOn(toolbarBinding);
    }
}
