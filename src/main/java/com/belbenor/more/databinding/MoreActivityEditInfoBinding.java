/*
 * Declares the profile edit binding: seven children, among them a second avatar of the shared
 * circular image type and the included toolbar binding, are fixed at construction. Two bindable
 * models, one for the toolbar and one for the page, are held for the subclass to set. The toolbar
 * is reached as its own binding object, so its views are not fields here.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.CircleImageView;
import com.belbenor.more.databinding.MoreViewToolbarBinding;
import com.belbenor.more.page.user.EditInfoViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binding of the profile edit page: the avatar, its rows and the included toolbar.
 */
public abstract class MoreActivityEditInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final TextView hintTextView;
    @NonNull
    public final TextView infoTextView;
    @NonNull
    public final TextView phoneTextView;
    @NonNull
    public final CircleImageView secondaryAvatarView;
    /**
     * Child binding of the included toolbar layout; the subclass passes the toolbar model on to
     * it.
     */
    @NonNull
    public final MoreViewToolbarBinding toolbarBinding;

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @Bindable
    protected EditInfoViewModel mViewModel;

    protected MoreActivityEditInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarView
        , RelativeLayout containerLayout
        , TextView hintTextView
        , TextView infoTextView
        , TextView phoneTextView
        , CircleImageView secondaryAvatarView
        , MoreViewToolbarBinding toolbarBinding
    ) {
        // All seven references arrive already cast from mapped slots, so none is looked up later.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.containerLayout = containerLayout;
        this.hintTextView = hintTextView;
        this.infoTextView = infoTextView;
        this.phoneTextView = phoneTextView;
        this.secondaryAvatarView = secondaryAvatarView;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);

    public abstract void setViewModel(@Nullable EditInfoViewModel viewModel);

    /**
     * Returns the last value set, or null before the first setter call.
     */
    @Nullable
    public ToolBarViewModel getToolBarViewModel() {
        return mToolBarViewModel;
    }

    @Nullable
    public EditInfoViewModel getViewModel() {
        return mViewModel;
    }
}
