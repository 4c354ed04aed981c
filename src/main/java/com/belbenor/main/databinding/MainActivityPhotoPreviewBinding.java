/*
 * Holds the preview screen's only bound view, a RecyclerView, in a final field; the constructor
 * passes binding component, root and observed field count to ViewDataBinding unchanged, then
 * stores the list.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Photo preview pager: one horizontal list.
 */
public abstract class MainActivityPhotoPreviewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RecyclerView recyclerView;

    protected MainActivityPhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
