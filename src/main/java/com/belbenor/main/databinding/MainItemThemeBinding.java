package com.belbenor.main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Tab label of the adjust-size and background tabs. The root TextView is the only view.
 */
public abstract class MainItemThemeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView tvThemeTitle;

    protected MainItemThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvThemeTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvThemeTitle = tvThemeTitle;
    }
}
