package com.belbenor.more.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the customer service page. The layout has no expressions.
 */
public abstract class MoreActivityCustomerBinding extends ViewDataBinding {

    protected MoreActivityCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
