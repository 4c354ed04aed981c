package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Edit bar view. It has no views or variables of its own.
 */
public abstract class MainViewEditbarBinding extends ViewDataBinding {

    // views

    protected MainViewEditbarBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
