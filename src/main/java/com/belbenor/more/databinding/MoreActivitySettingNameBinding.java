/*
 * Abstract binding for the set-name layout. It keeps the clear-able edit text, the included
 * toolbar binding and the name label as public fields, plus a bindable toolbar model that the
 * generated subclass fills through setToolBar.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.widget.ToolBarViewModel;

public abstract class MoreActivitySettingNameBinding extends ViewDataBinding {

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @NonNull
    public final com.belbenor.more.view.ClearEditText clearEditText;
    @NonNull
    public final com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding;
    @NonNull
    public final TextView nameText;


    /**
     * Subclasses pass the views in this order, already cast from the mapped bindings array.
     */
    protected MoreActivitySettingNameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.belbenor.more.view.ClearEditText clearEditText
        , com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearEditText = clearEditText;
        this.toolbarBinding = toolbarBinding;
        this.nameText = nameText;
    }

    public abstract void setToolBar(@Nullable ToolBarViewModel viewModel);

}
