/*
 * Keeps the template page's page-load layout and RecyclerView in public final fields; the
 * constructor initialises ViewDataBinding with component, root and observed field count, then
 * stores both views in the order the subclass passes them.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.view.PageLoadLayout;

/**
 * Template list page inside a page-load layout.
 */
public abstract class MainFragmentTemplateBinding extends ViewDataBinding {

    // views
    @NonNull
    public final PageLoadLayout pageLoadLayout;
    @NonNull
    public final RecyclerView recyclerView;

    protected MainFragmentTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PageLoadLayout pageLoadLayout
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageLoadLayout = pageLoadLayout;
        this.recyclerView = recyclerView;
    }
}
