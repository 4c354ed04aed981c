/*
 * Declares the about page's binding: the four views it reaches by id, the two bindable models with
 * their getters, and abstract setters that a subclass implements to store a model and refresh the
 * views.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.about.AboutViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binding of the about page: its share and update rows, the policy links and the toolbar.
 */
public abstract class MoreActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final RelativeLayout shareItem;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final RelativeLayout updateItem;

    /**
     * Written only by the subclass's setToolbarViewModel, which also marks the binding dirty; the
     * getter just returns it.
     */
    @Bindable
    protected ToolBarViewModel mToolbarViewModel;

    @Bindable
    protected AboutViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass may track;
     * MoreActivityAboutBindingImpl passes 1, for viewModel.versionText.
     */
    protected MoreActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView privacyText
        , RelativeLayout shareItem
        , TextView termsText
        , RelativeLayout updateItem
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacyText = privacyText;
        this.shareItem = shareItem;
        this.termsText = termsText;
        this.updateItem = updateItem;
    }

    public abstract void setToolbarViewModel(@Nullable ToolBarViewModel toolbarViewModel);

    public abstract void setViewModel(@Nullable AboutViewModel viewModel);

    @Nullable
    public ToolBarViewModel getToolbarViewModel() {
        return mToolbarViewModel;
    }

    @Nullable
    public AboutViewModel getViewModel() {
        return mViewModel;
    }
}
