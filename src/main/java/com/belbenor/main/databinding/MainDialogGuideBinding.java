/*
 * Holds the guide dialog's bound views in final fields for a generated subclass. The constructor
 * forwards component, root and observed field count to ViewDataBinding, then stores each view.
 * Callers must pass content before title, since both are TextViews and a swap would still compile.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Guide dialog: icon, title and content under a LinearLayout root.
 */
public abstract class MainDialogGuideBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView titleView;

    protected MainDialogGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , LinearLayout rootLayout
        , TextView contentView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.contentView = contentView;
        this.titleView = titleView;
    }
}
