/*
 * Hosts the feedback screen. It gives the base activity its layout and binding variable id, sets
 * up a toolbar whose back button finishes the page, and forwards taps on the content text view to
 * the view model's submit(). Validation, sending and closing the page all happen in the view
 * model.
 */
package com.belbenor.more.page.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityFeedbackBinding;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Feedback Page
 *
 */
@Route(path = "/more/feedBack")
public class FeedbackActivity extends BaseActivity<MoreActivityFeedbackBinding, FeedbackViewModel> {
    private ToolBarViewModel toolBarViewModel;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.feedbackLayout;
    }

    @Override
    public int initVariableId() {
        // Must match the variable declared in the feedback layout for the view model to be bound.
        return BindingVariables.viewModelId;
    }

    @Override
    public void initViewObservable() {
        // Keeps any observers the base class registers before adding the submit click.
        super.initViewObservable();
        //Submit button clicked
        binding.contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.submit();
            }
        });
    }

    @Override
    public FeedbackViewModel initViewModel() {
        // Activity-scoped instance, shared by repeated lookups within this activity.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setShowBackButton(true);
        toolBarViewModel.setTitle(getResources().getString(MoreStrings.feedbackTitle));
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // Uses binding before super.initViewModel() returns, so the binding must already exist
        // here.
        binding.setToolBarViewModel(toolBarViewModel);
        return super.initViewModel();
    }
}
