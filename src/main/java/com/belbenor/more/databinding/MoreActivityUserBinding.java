/*
 * Abstract binding for the user page layout. It gives public references to the page's header and
 * avatar images, menu rows, info labels and included toolbar, and holds toolbar and user view
 * models as bindable fields. Every reference is set once, in the constructor, from the views a
 * generated subclass passes in. setToolBar is left for that subclass to implement.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.CircleImageView;
import com.belbenor.baselib.widget.TextViewPlus;
import com.belbenor.more.page.user.UserViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

public abstract class MoreActivityUserBinding extends ViewDataBinding {

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @Bindable
    protected UserViewModel mUserViewModel;

    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final CircleImageView badgeImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout feedbackItem;
    @NonNull
    public final RelativeLayout settingItem;
    @NonNull
    public final RelativeLayout aboutItem;
    @NonNull
    public final RelativeLayout logoutItem;
    @NonNull
    public final RelativeLayout unregisterItem;
    @NonNull
    public final RelativeLayout privacyItem;

    /**
     * This is the binding of the included toolbar layout rather than a plain view, so the toolbar
     * keeps its own binding state.
     */
    @NonNull
    public final com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView vipText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextViewPlus signatureText;
    /**
     * The label of the second info row; the page opens the login from it.
     */
    @NonNull
    public final TextViewPlus loginText;

    /**
     * Argument order must match the subclass's super call. imageView, imageView1 and linearLayout are
     * taken in but not kept as fields.
     */
    protected MoreActivityUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headerImage
        , ImageView imageView
        , ImageView imageView1
        , CircleImageView avatarImage
        , CircleImageView badgeImage
        , LinearLayout contentLayout
        , RelativeLayout feedbackItem
        , RelativeLayout settingItem
        , RelativeLayout aboutItem
        , RelativeLayout logoutItem
        , RelativeLayout unregisterItem
        , RelativeLayout privacyItem
        , RelativeLayout linearLayout
        , com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding
        , TextView nicknameText
        , com.belbenor.baselib.widget.TextViewPlus textView
        , TextView idText
        , TextView vipText
        , TextView levelText
        , TextView phoneText
        , com.belbenor.baselib.widget.TextViewPlus signatureText
    ) {
        // Each kept parameter goes to the field of the same name, except textView, which is stored
        // as loginText.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerImage = headerImage;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.feedbackItem = feedbackItem;
        this.settingItem = settingItem;
        this.aboutItem = aboutItem;
        this.logoutItem = logoutItem;
        this.unregisterItem = unregisterItem;
        this.privacyItem = privacyItem;
        this.toolbarBinding = toolbarBinding;
        this.nicknameText = nicknameText;
        this.idText = idText;
        this.vipText = vipText;
        this.levelText = levelText;
        this.phoneText = phoneText;
        this.signatureText = signatureText;
        // loginText is taken from the textView parameter, which sits between nicknameText and
        // idText in the argument list.
        this.loginText = textView;
    }

    /**
     * Abstract; the subclass decides how the toolbar model is stored and bound.
     */
    public abstract void setToolBar(@Nullable ToolBarViewModel viewModel);
}
