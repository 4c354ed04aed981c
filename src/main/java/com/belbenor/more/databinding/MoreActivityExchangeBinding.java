/*
 * Declares the exchange page's binding: the code EditText and the result TextView are exposed as
 * final fields fixed by the constructor, while the toolbar and exchange view models sit in
 * protected fields that the subclass's setters fill and the getters read back.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.exchange.ExhangeViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binding of the redeem page: the code input, the redeem button and the toolbar.
 */
public abstract class MoreActivityExchangeBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputEditText;
    @NonNull
    public final TextView resultTextView;

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @Bindable
    protected ExhangeViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass may
     * register; the implementation passes 2.
     */
    protected MoreActivityExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText inputEditText
        , TextView resultTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEditText = inputEditText;
        this.resultTextView = resultTextView;
    }

    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);

    public abstract void setViewModel(@Nullable ExhangeViewModel viewModel);

    /**
     * Returns null before setToolBarViewModel has run.
     */
    @Nullable
    public ToolBarViewModel getToolBarViewModel() {
        return mToolBarViewModel;
    }

    @Nullable
    public ExhangeViewModel getViewModel() {
        return mViewModel;
    }
}
