/*
 * Customer service screen built on BaseActivity with a plain BaseViewModel: initContentView gives
 * the layout id, initVariableId the binding variable id, and initViewObservable wires its single
 * behaviour, opening the feedback page when the feedback text is tapped.
 */
package com.belbenor.more.page.customer;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.arouter.path.RouterActivityPath;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.databinding.MoreActivityCustomerBinding;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Customer service page, opened from the user tab: its entry leads to the feedback form. Its layout
 * binds no variables.
 */
@Route(path = "/more/customer")
public class CustomerActivity extends BaseActivity<MoreActivityCustomerBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.moreActivityCustomer;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        binding.customerFeedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through RouterInstance by path, so the feedback activity is not
                // referenced directly; the path must match the one that page registers with
                // @Route.
                RouterInstance.go(RouterActivityPath.More.PAGER_FEEDBACK);
            }
        });
    }
}
