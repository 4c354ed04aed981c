/*
 * Declares the typed view fields and the bindable toolbar model for the toolbar layout, with a
 * subclass supplying setToolBarViewModel. The user screen's binding holds one of these as its
 * toolbar include and pushes its ToolBarViewModel through that setter. The constructor stores
 * seven views once the base ViewDataBinding has been set up.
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

import com.belbenor.more.widget.ToolBarViewModel;

import com.pelnemex.account.ui.widget.StatusBarHeightView;

public abstract class MoreViewToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView rightTextView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @Bindable
    protected ToolBarViewModel toolBarViewModel;

    // the status bar view is passed in but not kept
    protected MoreViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage, ImageView rightImage, LinearLayout rootLayout, RelativeLayout toolbarLayout, StatusBarHeightView statusBarView, TextView subtitleView, TextView rightTextView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.rightImage = rightImage;
        this.rootLayout = rootLayout;
        this.toolbarLayout = toolbarLayout;
        this.subtitleView = subtitleView;
        this.rightTextView = rightTextView;
        this.titleView = titleView;
    }

    /**
     * Called from the user screen's binding whenever its toolBar model changes or everything is
     * invalidated, with null passed through as is.
     */
    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);
}
