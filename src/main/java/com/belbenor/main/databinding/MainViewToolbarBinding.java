/*
 * Base type for the toolbar binding. It holds the five views found in the layout as public final
 * fields, together with the ToolBarViewModel that the subclass reads when it binds. setViewModel
 * is left abstract so the subclass can mark the model dirty and schedule a rebind.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.widget.ToolBarViewModel;

/**
 * Toolbar included by the photo screens: back icon, title, right text and right icon, all driven
 * by a ToolBarViewModel.
 */
public abstract class MainViewToolbarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView rightTextView;
    @NonNull
    public final ImageView rightImage;
    @Bindable
    protected ToolBarViewModel viewModel;

    protected MainViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout toolbarLayout, ImageView backImage, TextView titleView
        , TextView rightTextView, ImageView rightImage
    ) {
        // The slot count goes to the base class, which keeps that many observable listeners for
        // the subclass's updateRegistration calls.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.backImage = backImage;
        this.titleView = titleView;
        this.rightTextView = rightTextView;
        this.rightImage = rightImage;
    }

    public abstract void setViewModel(@Nullable ToolBarViewModel viewModel);
}
