/*
 * Abstract binding base for a wallpaper tab item whose only exposed view is a title TextView,
 * given by the concrete implementation's constructor.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTabWallpaperBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleView;

    protected ItemTabWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
