/*
 * Holds the crop list's RecyclerView in a final field; the constructor hands component, root and
 * observed field count to ViewDataBinding and then stores the list.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Crop-size list of the matting screen.
 */
public abstract class MainFragmentCropImageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RecyclerView recyclerView;

    protected MainFragmentCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
