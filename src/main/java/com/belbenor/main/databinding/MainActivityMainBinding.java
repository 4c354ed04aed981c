/*
 * Base binding for the main activity layout, which exposes the root RelativeLayout and three
 * LinearLayouts as final fields set from the views a subclass passes to its constructor.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout topLinearLayout;
    @NonNull
    public final LinearLayout middleLinearLayout;
    @NonNull
    public final LinearLayout bottomLinearLayout;
    @NonNull
    public final RelativeLayout rootRelativeLayout;
    /**
     * Takes eleven views in a fixed positional order that a subclass must follow. Only the four
     * layouts are stored here.
     */
    protected MainActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView albumImageView, ImageView cameraImageView, ImageView historyImageView
        , ImageView logoImageView, LinearLayout topLinearLayout, LinearLayout middleLinearLayout
        , LinearLayout bottomLinearLayout, RelativeLayout rootRelativeLayout, TextView tvAlbum
        , TextView tvCamera, TextView tvHistory
    ) {
        // _localFieldCount tells the base class how many observable slots to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLinearLayout = topLinearLayout;
        this.middleLinearLayout = middleLinearLayout;
        this.bottomLinearLayout = bottomLinearLayout;
        this.rootRelativeLayout = rootRelativeLayout;
    }
}
