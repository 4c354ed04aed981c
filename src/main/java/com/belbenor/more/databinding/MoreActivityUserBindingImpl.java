/*
 * Binds the user screen's view tree to a UserViewModel and a ToolBarViewModel, with a nested
 * toolbar binding inside it. The public constructor maps the inflated views into a 23-slot array
 * and then marks everything dirty. Setters and observable-field callbacks OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes those bits and clears them, re-registers
 * listeners on the observable fields the bits touch, and pushes fresh values to the avatar and
 * badge images, the visibility of two text views, the phone text and the toolbar include. Each
 * method touches mDirtyFlags only inside synchronized(this).
 */
package com.belbenor.more.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.more.BindingVariables;

public class MoreActivityUserBindingImpl extends MoreActivityUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        // Slot 1, the RelativeLayout later kept as mboundView1, contains the toolbar include. Its
        // binding object lands in slot 6, which the constructor casts to MoreViewToolbarBinding.
        sIncludes.setIncludes(1, 
            new String[] {"more_view_toolbar"},
            new int[] {6},
            new int[] {com.belbenor.more.LayoutIds.more_view_toolbar});
        // Views with plain ids go to slots 7 to 22. Slots 0 to 5 are not listed here and slot 6 is
        // the include. A new id-only view therefore needs a fresh slot number and a larger count,
        // both here and in mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belbenor.more.ViewIds.userHeaderImage, 7);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userHeaderIcon, 8);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userCardLayout, 9);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userCardImage, 10);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoLayout1, 11);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoLabelText1, 12);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoValueText1, 13);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoLayout2, 14);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoLabelText2, 15);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userInfoValueText2, 16);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userMenuLayout1, 17);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userMenuLayout2, 18);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userMenuLayout3, 19);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userMenuLayout4, 20);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userBottomLayout, 21);
        sViewsWithIds.put(com.belbenor.more.ViewIds.userBottomText, 22);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    /**
     * Fills the slot array from root and hands it to the private constructor. The count 23 covers
     * slots 0 to 22 and matches IncludedLayouts(23).
     */
    public MoreActivityUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to super is the number of local observable fields, which matches onFieldChange
     * cases 0 to 5. Each cast must agree with the view class at that slot, or construction fails
     * with ClassCastException.
     */
    private MoreActivityUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.belbenor.baselib.widget.CircleImageView) bindings[3]
            , (com.belbenor.baselib.widget.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.belbenor.more.databinding.MoreViewToolbarBinding) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (com.belbenor.baselib.widget.TextViewPlus) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (com.belbenor.baselib.widget.TextViewPlus) bindings[12]
            );
        // Clears the tags on the six views that are not looked up by id, once they have been
        // picked up from the slot array.
        this.avatarImage.setTag(null);
        this.badgeImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolbarBinding);
        this.vipText.setTag(null);
        this.phoneText.setTag(null);
        // Tags root with this binding before invalidateAll. invalidateAll replaces the all-ones
        // initial value of mDirtyFlags with 0x100 and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting only 0x100 is enough, because every mask tested in executeBindings contains
        // 0x100 (for example 0x182, 0x140 and 0x1a0). So the next pass walks every branch, and the
        // toolbar include is invalidated as well.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if any bit of this binding's flags is set, or if the toolbar include has
        // work of its own. The lock is released before the include is asked.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a value by variable id to the matching setter and returns false for any other id.
        // A value of the wrong class fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BindingVariables.toolBar == variableId) {
            setToolBar((com.belbenor.more.widget.ToolBarViewModel) variable);
        }
        else if (BindingVariables.userViewModel == variableId) {
            setUserViewModel((com.belbenor.more.page.user.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolBar(@Nullable com.belbenor.more.widget.ToolBarViewModel ToolBar) {
        // Stores the model, which may be null, and marks bit 0x40. executeBindings forwards it
        // only to the toolbar include, through the 0x140 branch.
        this.mToolBarViewModel = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.toolBar);
        super.requestRebind();
    }
    public void setUserViewModel(@Nullable com.belbenor.more.page.user.UserViewModel UserViewModel) {
        // Bit 0x80 is in every user mask from 0x182 to 0x1a0. So a new model, or null, makes all
        // five user-field branches re-read and re-register.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.userViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the toolbar include so that both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs for an observable registered under a local field id. Ids 1 to 5 match the
        // updateRegistration calls in executeBindings. Each case returns whether a rebind is
        // needed, and an id outside 0 to 5 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.belbenor.more.databinding.MoreViewToolbarBinding) object, fieldId);
            case 1 :
                return onChangeUserViewModelBgColorRes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeUserViewModelAvatarUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUserViewModelAvatarRes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeUserViewModelNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeUserViewModelLoggedIn((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.belbenor.more.databinding.MoreViewToolbarBinding Toolbar, int fieldId) {
        // Bit 0x1 is in none of the masks executeBindings tests. Its only effect is to make
        // mDirtyFlags nonzero, so a pass runs and reaches executeBindingsOn for the toolbar
        // include.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserViewModelBgColorRes(androidx.databinding.ObservableField<java.lang.Integer> UserViewModelBgColorRes, int fieldId) {
        // Only a whole-object notification (_all) sets bit 0x2 and returns true. A notification
        // naming another field id returns false and requests no rebind. The four handlers below
        // follow the same rule, each with its own bit.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserViewModelAvatarUrl(androidx.databinding.ObservableField<java.lang.String> UserViewModelAvatarUrl, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserViewModelAvatarRes(androidx.databinding.ObservableField<java.lang.Integer> UserViewModelAvatarRes, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserViewModelNickname(androidx.databinding.ObservableField<java.lang.String> UserViewModelNickname, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserViewModelLoggedIn(androidx.databinding.ObservableField<java.lang.Boolean> UserViewModelLoggedIn, int fieldId) {
        // Bit 0x20 reaches only the 0x1a0 branch, so a loggedIn change updates the two
        // visibilities and nothing else.
        if (fieldId == BindingVariables._all) {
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
        // Copies and zeroes the flags in one locked step. A change that arrives while the views
        // are being updated then sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at 0, null or false. A skipped branch leaves them untouched, and only the
        // apply block below that tests the same mask reads them.
        int userViewModelBgColorResGet = 0;
        java.lang.String userViewModelAvatarUrlGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> userViewModelAvatarRes = null;
        boolean userViewModelLoggedInGet = false;
        int userViewModelAvatarResGet = 0;
        androidx.databinding.ObservableField<java.lang.String> userViewModelNickname = null;
        androidx.databinding.ObservableField<java.lang.Boolean> userViewModelLoggedIn = null;
        com.belbenor.more.page.user.UserViewModel userViewModel = mUserViewModel;
        androidx.databinding.ObservableField<java.lang.Integer> userViewModelBgColorRes = null;
        com.belbenor.more.widget.ToolBarViewModel toolBar = mToolBarViewModel;
        java.lang.String userViewModelNicknameGet = null;
        androidx.databinding.ObservableField<java.lang.String> userViewModelAvatarUrl = null;
        int vipTextAndroidViewViewGONEViewVISIBLE = 0;
        int phoneTextAndroidViewViewVISIBLEViewGONE = 0;

        // 0x1be is the union of the user masks: bits 1 to 5, 7 and 8. A change to bit 0x1 or 0x40
        // alone skips every user read.
        if ((dirtyFlags & 0x1beL) != 0) {


            if ((dirtyFlags & 0x182L) != 0) {

                    // With a null view model the field stays null. updateRegistration(1, null)
                    // then drops any listener left from an earlier model, and safeUnbox turns the
                    // missing value into 0.
                    if (userViewModel != null) {
                        // read userViewModel.bgColorRes
                        userViewModelBgColorRes = userViewModel.getBgColorRes();
                    }
                    // Registration is redone on each pass so the listener sits on the current
                    // field object. A field object the view model no longer returns stops
                    // triggering onFieldChange.
                    updateRegistration(1, userViewModelBgColorRes);


                    // read userViewModel.bgColorRes.get()
                    userViewModelBgColorResGet = androidx.databinding.ViewDataBinding.safeUnbox(userViewModelBgColorRes != null ? userViewModelBgColorRes.get() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (userViewModel != null) {
                        // read userViewModel.avatarUrl
                        userViewModelAvatarUrl = userViewModel.getAvatarUrl();
                    }
                    updateRegistration(2, userViewModelAvatarUrl);


                    // A null field or a null value leaves the URL null, and that null is passed to
                    // setImageUri.
                    if (userViewModelAvatarUrl != null) {
                        // read userViewModel.avatarUrl.get()
                        userViewModelAvatarUrlGet = userViewModelAvatarUrl.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (userViewModel != null) {
                        // read userViewModel.avatarRes
                        userViewModelAvatarRes = userViewModel.getAvatarRes();
                    }
                    updateRegistration(3, userViewModelAvatarRes);


                    // read userViewModel.avatarRes.get()
                    userViewModelAvatarResGet = androidx.databinding.ViewDataBinding.safeUnbox(userViewModelAvatarRes != null ? userViewModelAvatarRes.get() : null);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (userViewModel != null) {
                        // read userViewModel.nickname
                        userViewModelNickname = userViewModel.getNickname();
                    }
                    updateRegistration(4, userViewModelNickname);


                    if (userViewModelNickname != null) {
                        // read userViewModel.nickname.get()
                        userViewModelNicknameGet = userViewModelNickname.get();
                    }
            }
            // Example: loggedIn true gives vipText GONE and phoneText VISIBLE. False, a null field
            // or a null value (safeUnbox gives false) gives vipText VISIBLE and phoneText GONE.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (userViewModel != null) {
                        // read userViewModel.loggedIn
                        userViewModelLoggedIn = userViewModel.getLoggedIn();
                    }
                    updateRegistration(5, userViewModelLoggedIn);


                    // read userViewModel.loggedIn.get()
                    userViewModelLoggedInGet = androidx.databinding.ViewDataBinding.safeUnbox(userViewModelLoggedIn != null ? userViewModelLoggedIn.get() : null);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(userViewModelLoggedInGet) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                // read userViewModel.loggedIn.get() ? View.GONE : View.VISIBLE
                vipTextAndroidViewViewGONEViewVISIBLE = ((userViewModelLoggedInGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read userViewModel.loggedIn.get() ? View.VISIBLE : View.GONE
                phoneTextAndroidViewViewVISIBLEViewGONE = ((userViewModelLoggedInGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // This block and the next both write avatarImage. When both run, as after invalidateAll or
        // a new view model, setImageUri runs second.
        if ((dirtyFlags & 0x182L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter.setImageResource(this.avatarImage, userViewModelBgColorResGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter.setImageUri(this.avatarImage, userViewModelAvatarUrlGet, 0);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter.setImageResource(this.badgeImage, userViewModelAvatarResGet);
        }
        // Hands the toolbar model to the include only when bit 0x40 or the full-invalidate bit is
        // set.
        if ((dirtyFlags & 0x140L) != 0) {

            this.toolbarBinding.setToolBarViewModel(toolBar);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.vipText.setVisibility(vipTextAndroidViewViewGONEViewVISIBLE);
            this.phoneText.setVisibility(phoneTextAndroidViewViewVISIBLEViewGONE);
        }
        // The nickname is written into phoneText, the same view whose visibility the 0x1a0 block
        // sets.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, userViewModelNicknameGet);
        }
        // Runs the include's pending bindings after this binding's own, so a toolbar model handed
        // over above takes effect in the same pass.
        executeBindingsOn(toolbarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): userViewModel.bgColorRes
        flag 2 (0x4L): userViewModel.avatarUrl
        flag 3 (0x8L): userViewModel.avatarRes
        flag 4 (0x10L): userViewModel.nickname
        flag 5 (0x20L): userViewModel.loggedIn
        flag 6 (0x40L): toolBar
        flag 7 (0x80L): userViewModel
        flag 8 (0x100L): invalidate all
        flags 9 and 11 (0x200L, 0x800L): userViewModel.loggedIn.get() is false
        flags 10 and 12 (0x400L, 0x1000L): userViewModel.loggedIn.get() is true
    flag mapping end*/
}
