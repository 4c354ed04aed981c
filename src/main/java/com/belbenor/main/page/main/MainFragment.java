/*
 * Hosts the main page's three entry tiles, and each tile opens the same photo route with a
 * different integer under "cut_tyep". Every click first checks the user manager: a user who is not
 * logged in and cannot use free matting gets a toast and is sent to the login activity instead.
 * Otherwise the click reports an analytics event, clears the template manager's selection and
 * routes with a bundle. The base fragment receives the layout id and binding variable from this
 * class and does the inflation and view-model binding.
 */
package com.belbenor.main.page.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.databinding.MainActivityMainBinding;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.template.TemplateManager;

import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * Registered with ARouter under this path so the fragment can be opened by route.
 */
@Route(path = "/main/mainPage")
public class MainFragment extends BaseFragment<MainActivityMainBinding, MainViewModel> {

    private Context context;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return LayoutIds.main_activity_main;
    }

    @Override
    public int initVariableId() {
        // The layout's viewModel variable receives the MainViewModel instance.
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
         ((MainActivityMainBinding)binding).topLinearLayout.setOnClickListener(new View.OnClickListener() {
            // Top tile: cut type 10, event click_portrait_number.
            @Override
            public void onClick(View v) {
                // A logged-in user always passes, and a guest passes only while canUseFreeMatting
                // is true. A failed check shows the please_login toast, opens AccountLoginActivity
                // and returns before any event is reported or route is taken.
                if(!UserInfoManager.getInstance().isLogin() && !UserInfoManager.getInstance().canUseFreeMatting()){
                    MessageToaster.show(getContext(),getString(StringIds.please_login));
                    startActivity(AccountLoginActivity.class);
                    return;
                }
                LogReporter.getInstance().reportEvent("click_portrait_number");
                // Clears any template selection left from an earlier visit before routing.
                TemplateManager.getInstance().clearSelection();
                Bundle bundle = new Bundle();
                // The value under this key is the only thing that tells the three tiles apart; the
                // route and bundle key are the same for all of them.
                bundle.putInt("cut_tyep", 10);
                RouterInstance.go("/main/photo", bundle);
            }
        });
        ((MainActivityMainBinding)binding).middleLinearLayout.setOnClickListener(new View.OnClickListener() {
            // Middle tile: same gate and steps as the top tile, with cut type 11 and event
            // click_others_number.
            @Override
            public void onClick(View v) {
                if(!UserInfoManager.getInstance().isLogin() && !UserInfoManager.getInstance().canUseFreeMatting()){
                    MessageToaster.show(getContext(),getString(StringIds.please_login));
                    startActivity(AccountLoginActivity.class);
                    return;
                }
                LogReporter.getInstance().reportEvent("click_others_number");
                TemplateManager.getInstance().clearSelection();
                Bundle bundle = new Bundle();
                bundle.putInt("cut_tyep", 11);
                RouterInstance.go("/main/photo", bundle);
            }
        });
        ((MainActivityMainBinding)binding).bottomLinearLayout.setOnClickListener(new View.OnClickListener() {
            // Bottom tile: same flow, with cut type 12 and event click_stamp_number.
            @Override
            public void onClick(View v) {
                if(!UserInfoManager.getInstance().isLogin() && !UserInfoManager.getInstance().canUseFreeMatting()){
                    MessageToaster.show(getContext(),getString(StringIds.please_login));
                    startActivity(AccountLoginActivity.class);
                    return;
                }

                LogReporter.getInstance().reportEvent("click_stamp_number");
                TemplateManager.getInstance().clearSelection();
                Bundle bundle = new Bundle();
                bundle.putInt("cut_tyep", 12);
                RouterInstance.go("/main/photo", bundle);
            }
        });
    }

    /**
     * Nothing is loaded here; all setup happens in initViewObservable.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
