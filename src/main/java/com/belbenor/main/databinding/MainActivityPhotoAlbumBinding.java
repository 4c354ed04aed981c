/*
 * Abstract data-binding base for the album list screen: it holds the included toolbar's binding
 * and the RecyclerView, plus a protected @Bindable ToolBarViewModel.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.widget.ToolBarViewModel;

/**
 * Album list screen: the included toolbar and the album list.
 */
public abstract class MainActivityPhotoAlbumBinding extends ViewDataBinding {

    // views
    @NonNull
    public final MainViewToolbarBinding toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected ToolBarViewModel toolBarViewModel;

    protected MainActivityPhotoAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MainViewToolbarBinding toolbar, RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);
}
