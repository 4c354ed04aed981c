package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.widget.MattingTopBarViewModel;

/**
 * Top bar of the matting and adjust-size screens: the back icon on the left and the save button
 * on the right.
 */
public abstract class MainMattingTopLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final TextView saveView;
    @Bindable
    protected MattingTopBarViewModel topBarViewModel;

    protected MainMattingTopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backIcon, TextView saveView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.saveView = saveView;
    }

    public abstract void setTopBarViewModel(@Nullable MattingTopBarViewModel topBarViewModel);
}
