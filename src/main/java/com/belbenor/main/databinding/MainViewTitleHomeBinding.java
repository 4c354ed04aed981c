package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Home title view. It has no views or variables of its own.
 */
public abstract class MainViewTitleHomeBinding extends ViewDataBinding {

    // views

    protected MainViewTitleHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
