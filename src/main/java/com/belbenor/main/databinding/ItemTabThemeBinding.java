package com.belbenor.main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Tab label of the theme and news pagers. The root TextView is the only view.
 */
public abstract class ItemTabThemeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView tvTitle;

    protected ItemTabThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
}
