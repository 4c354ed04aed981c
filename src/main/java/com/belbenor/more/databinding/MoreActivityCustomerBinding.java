/*
 * Declares the customer service page binding, which holds only the feedback text view that the
 * subclass finds by id and passes in at construction.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the customer service page. The layout has no expressions.
 */
public abstract class MoreActivityCustomerBinding extends ViewDataBinding {

    @NonNull
    public final TextView customerFeedbackText;

    protected MoreActivityCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView customerFeedbackText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customerFeedbackText = customerFeedbackText;
    }
}
