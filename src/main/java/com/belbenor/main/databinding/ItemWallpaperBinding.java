/*
 * Abstract binding base for a wallpaper list item whose single exposed view is an ImageView given
 * by the concrete constructor.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemWallpaperBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imageView;

    protected ItemWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
