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

/**
 * Base binding for the toolbar layout, which holds its icons, texts and containers. Subclasses
 * decide how toolBarViewModel is applied.
 */
public abstract class MoreViewToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout titleContainer;
    @NonNull
    public final RelativeLayout toolbarLayout;
    /**
     * Set only through setToolBarViewModel. The user page calls it when its own toolBar variable
     * changes.
     */
    @Bindable
    protected ToolBarViewModel toolBarViewModel;

    // the status bar view is passed in but not kept
    protected MoreViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftIcon, ImageView rightIcon, LinearLayout titleContainer, RelativeLayout toolbarLayout, StatusBarHeightView statusBarView, TextView leftText, TextView rightText, TextView titleText) {
        // _localFieldCount sizes the table of observed fields for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleContainer = titleContainer;
        this.toolbarLayout = toolbarLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
    }

    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);
}
