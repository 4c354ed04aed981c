/*
 * Abstract binding for the unregister layout. It exposes the included toolbar binding, the check
 * box and the message text, and holds toolbar and unregister view models as bindable fields that
 * the generated subclass sets.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.unregister.UnregisterViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

public abstract class MoreActivityUnregisterBinding extends ViewDataBinding {

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @Bindable
    protected UnregisterViewModel mUnregisterViewModel;

    @NonNull
    public final com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView messageText;

    /**
     * Takes every view of the layout, in the order the subclass passes them, but keeps only three
     * of them; the other references are dropped once construction ends.
     */
    protected MoreActivityUnregisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.belbenor.more.databinding.MoreViewToolbarBinding toolbarBinding
        , CheckBox checkBox
        , ImageView imageView
        , LinearLayout linearLayout
        , ScrollView scrollView
        , TextView textView3
        , TextView textView2
        , TextView textView
        , TextView tt
        , TextView tv
        , TextView textView14
        , TextView messageText
        , View line
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarBinding = toolbarBinding;
        this.checkBox = checkBox;
        this.messageText = messageText;
    }

    /**
     * The subclass implements this by storing the toolbar model and requesting a rebind.
     */
    public abstract void setToolBar(@Nullable ToolBarViewModel viewModel);

}
