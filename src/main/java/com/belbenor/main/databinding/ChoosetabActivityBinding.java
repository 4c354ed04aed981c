/*
 * Abstract data-binding base for the bottom-tab screen that only stores the views handed to its
 * constructor in public final fields. It declares no bindable variables, so all tab state is
 * changed by code that reaches the views directly, such as setting a label's text or a layout's
 * visibility.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Bottom-tab page: the four tab layouts with their two labels each and the content container.
 */
public abstract class ChoosetabActivityBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final LinearLayout thirdTabLayout;
    @NonNull
    public final LinearLayout tabBarLayout;
    @NonNull
    public final LinearLayout fourthTabLayout;
    @NonNull
    public final LinearLayout firstTabLayout;
    @NonNull
    public final LinearLayout secondTabLayout;
    @NonNull
    public final TextView thirdTabSecondaryText;
    @NonNull
    public final TextView thirdTabPrimaryText;
    @NonNull
    public final TextView fourthTabSecondaryText;
    @NonNull
    public final TextView fourthTabPrimaryText;
    @NonNull
    public final TextView firstTabSecondaryText;
    @NonNull
    public final TextView firstTabPrimaryText;
    @NonNull
    public final TextView secondTabSecondaryText;
    @NonNull
    public final TextView secondTabPrimaryText;

    /**
     * Parameters follow the field order; the eight TextViews share one type, so passing two in
     * swapped order compiles but wires the wrong label.
     */
    protected ChoosetabActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentContainer
        , LinearLayout thirdTabLayout
        , LinearLayout tabBarLayout
        , LinearLayout fourthTabLayout
        , LinearLayout firstTabLayout
        , LinearLayout secondTabLayout
        , TextView thirdTabSecondaryText
        , TextView thirdTabPrimaryText
        , TextView fourthTabSecondaryText
        , TextView fourthTabPrimaryText
        , TextView firstTabSecondaryText
        , TextView firstTabPrimaryText
        , TextView secondTabSecondaryText
        , TextView secondTabPrimaryText
    ) {
        // Java requires the superclass call first; the local field count it passes is the number
        // of observable slots ViewDataBinding tracks, chosen by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.thirdTabLayout = thirdTabLayout;
        this.tabBarLayout = tabBarLayout;
        this.fourthTabLayout = fourthTabLayout;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.thirdTabSecondaryText = thirdTabSecondaryText;
        this.thirdTabPrimaryText = thirdTabPrimaryText;
        this.fourthTabSecondaryText = fourthTabSecondaryText;
        this.fourthTabPrimaryText = fourthTabPrimaryText;
        this.firstTabSecondaryText = firstTabSecondaryText;
        this.firstTabPrimaryText = firstTabPrimaryText;
        this.secondTabSecondaryText = secondTabSecondaryText;
        this.secondTabPrimaryText = secondTabPrimaryText;
    }
}
