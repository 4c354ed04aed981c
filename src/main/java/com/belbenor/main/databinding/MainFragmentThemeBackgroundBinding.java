/*
 * Keeps the background picker's custom-background ImageView and background list in public final
 * fields, set by the constructor after ViewDataBinding receives component, root and observed field
 * count.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Background picker row: custom background button and the background list.
 */
public abstract class MainFragmentThemeBackgroundBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView customBackground;
    @NonNull
    public final RecyclerView backgroundList;

    /**
     * The ImageView comes first and the list second, matching slots 1 and 2 in the subclass.
     */
    protected MainFragmentThemeBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView customBackground
        , RecyclerView backgroundList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customBackground = customBackground;
        this.backgroundList = backgroundList;
    }
}
