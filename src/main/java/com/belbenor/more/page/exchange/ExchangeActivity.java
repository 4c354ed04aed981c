/*
 * Hosts the exchange-code screen. It gives the base activity its layout and binding variable id,
 * and sets up a toolbar whose back button finishes the page. Taps on the result view go to the
 * view model's exchange(). The view model's error flag is cleared whenever the input field becomes
 * empty. The toolbar model is bound inside initViewModel, and the base class then supplies the
 * page view model.
 */
package com.belbenor.more.page.exchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityExchangeBinding;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.belbenor.more.BindingVariables;

/**
 * Exchange page for input exchange code
 *
 */
@Route(path = "/more/exchange")
public class ExchangeActivity extends BaseActivity<MoreActivityExchangeBinding, ExhangeViewModel> {

    /**
     * Toolbar state scoped to this activity and bound to the layout in initViewModel().
     */
    private ToolBarViewModel toolBarViewModel;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.exchangeLayout;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        //Exchange action
        binding.resultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.exchange();
            }
        });

        //Hide error when input is cleared
        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field clears the error, so typing a new code after a failure
                // leaves the error shown until the text is removed.
                if(TextUtils.isEmpty(s.toString())){
                    viewModel.errorVisible.set(false);
                    // set() notifies only when the value changes, so notifyChange() forces bound
                    // views to refresh even if the flag was already false.
                    viewModel.errorVisible.notifyChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public ExhangeViewModel initViewModel() {
        // ViewModelProviders returns the instance scoped to this activity, so repeated calls for
        // the same activity share one toolbar model.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setShowBackButton(true);
        toolBarViewModel.setTitle(getResources().getString(MoreStrings.exchangeTitle));
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // Uses binding before super.initViewModel() returns, so the binding must already exist
        // when this method runs.
        binding.setToolBarViewModel(toolBarViewModel);

        return super.initViewModel();
    }
}
