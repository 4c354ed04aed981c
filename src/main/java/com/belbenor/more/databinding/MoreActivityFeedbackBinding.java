/*
 * Declares the feedback page's binding: contentTextView is the one view exposed, fixed by the
 * constructor, and the toolbar and feedback view models are held in protected fields that the
 * subclass's abstract setters assign and the getters return, null until set.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.feedback.FeedbackViewModel;
import com.belbenor.more.widget.ToolBarViewModel;

/**
 * Binding of the feedback page. The two inputs are private to the implementation.
 */
public abstract class MoreActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentTextView;

    @Bindable
    protected ToolBarViewModel mToolBarViewModel;

    @Bindable
    protected FeedbackViewModel mViewModel;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observable fields
     * the subclass may watch.
     */
    protected MoreActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentTextView = contentTextView;
    }

    public abstract void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel);

    public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

    @Nullable
    public ToolBarViewModel getToolBarViewModel() {
        return mToolBarViewModel;
    }

    @Nullable
    public FeedbackViewModel getViewModel() {
        return mViewModel;
    }
}
