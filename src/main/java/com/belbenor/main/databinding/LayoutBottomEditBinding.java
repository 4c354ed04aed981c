/*
 * Abstract data-binding base for the bottom edit bar: it stores the bar's buttons, labels, three
 * grouping layouts and a list view in public final fields, and keeps a protected
 * BottomEditViewModel for a subclass to read when it binds. Nothing here reacts to the model; the
 * base only hands views and model on to the concrete binding.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.widget.BottomEditViewModel;

/**
 * Bottom edit bar. The subclass binds each button to a command of the view model.
 */
public abstract class LayoutBottomEditBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivUseBg;
    @NonNull
    public final ImageView ivUndo;
    @NonNull
    public final ImageView ivCutForeground;
    @NonNull
    public final ImageView ivLeakRepair;
    @NonNull
    public final ImageView ivCutBackground;
    @NonNull
    public final ImageView ivSaveImg;
    @NonNull
    public final ImageView ivUseBgImage;
    @NonNull
    public final ImageView ivCloseImg;
    @NonNull
    public final ImageView ivTransparentImg;
    @NonNull
    public final ImageView ivDoubleClick;
    @NonNull
    public final ImageView ivIncrease;
    @NonNull
    public final ImageView ivActualSize;
    @NonNull
    public final ImageView ivRestore;
    @NonNull
    public final ImageView ivReduce;
    @NonNull
    public final ImageView ivSmoothEdge;
    /**
     * Three LinearLayouts group the controls; changing a layout's visibility shows or hides every
     * child inside it together.
     */
    @NonNull
    public final LinearLayout cutBackgroundLayout;
    @NonNull
    public final LinearLayout cutForegroundLayout;
    @NonNull
    public final LinearLayout noCutForegroundLayout;
    /**
     * Only the RecyclerView itself is held; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView bottomEditRecyclerView;
    @NonNull
    public final TextView tvRestoreImg;
    @NonNull
    public final TextView tvRedo;
    @Bindable
    protected BottomEditViewModel viewModel;

    /**
     * Fifteen ImageView parameters come in a row, so the compiler can't catch a swapped pair; the
     * order must match the field assignments below.
     */
    protected LayoutBottomEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivUseBg
        , ImageView ivUndo
        , ImageView ivCutForeground
        , ImageView ivLeakRepair
        , ImageView ivCutBackground
        , ImageView ivSaveImg
        , ImageView ivUseBgImage
        , ImageView ivCloseImg
        , ImageView ivTransparentImg
        , ImageView ivDoubleClick
        , ImageView ivIncrease
        , ImageView ivActualSize
        , ImageView ivRestore
        , ImageView ivReduce
        , ImageView ivSmoothEdge
        , LinearLayout cutBackgroundLayout
        , LinearLayout cutForegroundLayout
        , LinearLayout noCutForegroundLayout
        , RecyclerView bottomEditRecyclerView
        , TextView tvRestoreImg
        , TextView tvRedo
    ) {
        // The superclass call comes first; the local field count sets how many observable slots
        // ViewDataBinding tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUseBg = ivUseBg;
        this.ivUndo = ivUndo;
        this.ivCutForeground = ivCutForeground;
        this.ivLeakRepair = ivLeakRepair;
        this.ivCutBackground = ivCutBackground;
        this.ivSaveImg = ivSaveImg;
        this.ivUseBgImage = ivUseBgImage;
        this.ivCloseImg = ivCloseImg;
        this.ivTransparentImg = ivTransparentImg;
        this.ivDoubleClick = ivDoubleClick;
        this.ivIncrease = ivIncrease;
        this.ivActualSize = ivActualSize;
        this.ivRestore = ivRestore;
        this.ivReduce = ivReduce;
        this.ivSmoothEdge = ivSmoothEdge;
        this.cutBackgroundLayout = cutBackgroundLayout;
        this.cutForegroundLayout = cutForegroundLayout;
        this.noCutForegroundLayout = noCutForegroundLayout;
        this.bottomEditRecyclerView = bottomEditRecyclerView;
        this.tvRestoreImg = tvRestoreImg;
        this.tvRedo = tvRedo;
    }
}
