/*
 * Two-way binding between the feedback layout and a FeedbackViewModel. The view model's content
 * and email ObservableFields fill the two EditTexts, and edits flow back to those fields through
 * two inverse listeners. Setters and field-change callbacks only set bits in mDirtyFlags and ask
 * for a rebind. executeBindings later snapshots and clears those bits and updates only the views
 * whose bits are set. The included toolbar binding receives the toolbar model and is invalidated,
 * bound and given the lifecycle owner along with this one.
 */
package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.feedback.FeedbackViewModel;

public class MoreActivityFeedbackBindingImpl extends MoreActivityFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final com.belbenor.more.databinding.MoreViewToolbarBinding mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;

    static {
        // Five view slots in all: slot 0 is the root, and the toolbar include declared on the root
        // lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{3}
                , new int[]{LayoutIds.more_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The content text view is found by id and stored in slot 4, which the constructor hands
        // to the base class.
        sViewsWithIds.put(ViewIds.content_text_view, 4);
    }

    /**
     * Runs when the user edits mboundView1 and copies its text into viewModel.content, doing
     * nothing if the model or the field is null. The write makes the field notify, which sets bit
     * 0x2 and leads executeBindings to put the text back into the view.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.content.get()
            String textViewContentGet = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // viewModel
            FeedbackViewModel viewModel = mViewModel;
            // viewModel.content
            ObservableField<String> viewModelContent = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.content != null
            boolean viewModelContentJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelContent = viewModel.content;

                viewModelContentJavaLangObjectNull = (viewModelContent) != (null);
                if (viewModelContentJavaLangObjectNull) {




                    viewModelContent.set(((String) (textViewContentGet)));
                }
            }
        }
    };
    /**
     * Works like the content listener but for mboundView2 and viewModel.email; the field's change
     * comes back as local field 0 and dirty bit 0x1.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            String textViewEmailGet = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel.email
            ObservableField<String> viewModelEmail = null;
            // viewModel
            FeedbackViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    viewModelEmail.set(((String) (textViewEmailGet)));
                }
            }
        }
    };
    // 0x1 viewModel.email, 0x2 viewModel.content, 0x4 toolBarViewModel, 0x8 viewModel, 0x10 full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a five-slot array with the views and the
     * included binding, which the private constructor then unpacks.
     */
    public MoreActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved for observed objects: index 0 for viewModel.email and
        // index 1 for viewModel.content, as registered in executeBindings.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[4]
        );
        this.mboundView3 = (com.belbenor.more.databinding.MoreViewToolbarBinding) bindings[3];
        // Registers the toolbar binding as a child, so it is bound together with this one.
        setContainedBinding(this.mboundView3);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout's binding tags are no longer needed once mapBindings has run, so they are
        // cleared on each bound view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills both fields and installs
        // the text watchers.
        invalidateAll();
    }

    /**
     * Stores the toolbar model and sets bit 0x4. The next executeBindings passes it to the toolbar
     * binding, because mask 0x14 covers this bit and the full-rebind bit.
     */
    @Override
    public void setToolBarViewModel(@Nullable com.belbenor.more.widget.ToolBarViewModel ToolBarViewModel) {
        this.mToolBarViewModel = ToolBarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.TOOLBAR_VIEW_MODEL);
        super.requestRebind();
    }

    /**
     * Sets bit 0x8, which falls in masks 0x19 and 0x1a, so both text fields are re-read and
     * re-registered from the new model.
     */
    public void setViewModel(@Nullable com.belbenor.more.page.feedback.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any dirty bit of this binding is set, or if the included toolbar
        // has work of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them; the full-rebind bit 0x10 alone is enough
            // because every mask in executeBindings includes it.
            mDirtyFlags = 0x10L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notification by the local field index that was given to
        // updateRegistration; any other index is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles local field 0, which executeBindings registers to viewModel.email. Only
     * notifications with the ALL id set bit 0x1 and return true.
     */
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 1, viewModel.content, and sets bit 0x2 on the same terms.
     */
    private boolean onChangeViewModelContent(androidx.databinding.ObservableField<java.lang.String> ViewModelContent, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included toolbar binding shares the same lifecycle.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the toolbar and view-model ids; any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        if (BindingVariables.TOOLBAR_VIEW_MODEL == variableId) {
            setToolBarViewModel((com.belbenor.more.widget.ToolBarViewModel) variable);
        }
        else if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((com.belbenor.more.page.feedback.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a change that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailGet = null;
        java.lang.String viewModelContentGet = null;
        // localize variables for thread safety
        com.belbenor.more.widget.ToolBarViewModel toolBarViewModel = mToolBarViewModel;
        // viewModel.email
        androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        com.belbenor.more.page.feedback.FeedbackViewModel viewModel = mViewModel;
        // viewModel.content
        androidx.databinding.ObservableField<java.lang.String> viewModelContent = null;
        // 0x1b combines email, content, view model and full rebind; if none of these bits is set,
        // neither field is read.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 means email, view model or full rebind. For example, a new view model sets 0x8,
            // so email is fetched from it and re-registered even though the field itself did not
            // fire.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.email;
                    }
                    // Ties local field 0 to the current email field so its changes come back
                    // through onFieldChange; with no model, null is registered.
                    updateRegistration(0, viewModelEmail);

                if (viewModelEmail != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            // 0x1a means content, view model or full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.content
                        viewModelContent = viewModel.content;
                    }
                    updateRegistration(1, viewModelContent);

                if (viewModelContent != null) {
                    // read viewModel.content.get()
                    viewModelContentGet = viewModelContent.get();
                }
            }
        }

        // 0x14 means the toolbar-model bit 0x4 or full rebind.
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView3.setToolBarViewModel(toolBarViewModel);
        }
        // If the model or the field is null, viewModelContentGet stays null and the view is set
        // from null.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelContentGet);
        }
        // The watchers are installed only on a full rebind (0x10), so they go on once per
        // invalidateAll and not on every text change.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondTextListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelEmailGet);
        }
        // Lets the included toolbar binding run its own pending bindings after this layout's views
        // are updated.
        executeBindingsOn(mboundView3);
    }
}
