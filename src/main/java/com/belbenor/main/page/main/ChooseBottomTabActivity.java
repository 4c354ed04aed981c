/*
 * Hosts the four bottom tabs and swaps their fragments in one container. Each tab click calls
 * selectTab, which hides every fragment found by its route tag, then shows the chosen one or
 * creates it through ARouter and adds it under its route. Finally it recolours the tab labels.
 * initData selects the first tab and asks the view model for the anonymous user.
 */
package com.belbenor.main.page.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.databinding.ChoosetabActivityBinding;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 首页: the bottom tab bar and the page of the chosen tab. Each tab's page is fetched by its route,
 * added once and then shown or hidden.
 */
@Route(path = "/main/bottom_tab_Page")
public class ChooseBottomTabActivity extends BaseActivity<ChoosetabActivityBinding, ChooseBottomTabViewModel> {

    /**
     * 抠图、模板、壁纸、我的
     */
    private static final String[] TAB_PATHS = {"/main/mainPage", "/main/themePage", "/main/categoryPage", "/more/user"};

    private LinearLayout[] tabLayouts;
    private TextView[] tabTexts;
    /**
     * Starts at -1 so the first selectTab(0) is not skipped as a reselect.
     */
    private int currentTab = -1;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.choosetab_activity;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        // The order of these arrays matches TAB_PATHS, so index i is both the view and the route
        // of tab i.
        tabLayouts = new LinearLayout[]{binding.firstTabLayout, binding.secondTabLayout, binding.thirdTabLayout, binding.fourthTabLayout};
        tabTexts = new TextView[]{binding.firstTabPrimaryText, binding.secondTabPrimaryText, binding.thirdTabPrimaryText, binding.fourthTabPrimaryText};
        for (int i = 0; i < tabLayouts.length; i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int index = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
        // 游客的免费抠图次数
        viewModel.fetchAnonymousUser();
    }

    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every tab fragment that exists is hidden first, so only the chosen one stays visible
        // after the commit.
        for (String path : TAB_PATHS) {
            Fragment shown = fm.findFragmentByTag(path);
            if (shown != null) {
                transaction.hide(shown);
            }
        }
        // A page restored with the activity is reused under its route as tag.
        Fragment fragment = fm.findFragmentByTag(TAB_PATHS[index]);
        if (fragment == null) {
            // The route must resolve to a Fragment, or the cast fails. The route is used as the
            // tag so the next lookup finds this fragment.
            fragment = (Fragment) ARouter.getInstance().build(TAB_PATHS[index]).navigation();
            transaction.add(ViewIds.contentContainer, fragment, TAB_PATHS[index]);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the change immediately, so the next selectTab sees the fragment by its
        // tag even after a quick second tap.
        transaction.commitNow();
        currentTab = index;
        for (int i = 0; i < tabTexts.length; i++) {
            // The selected label gets tab_text_selected; every other label gets tab_text_normal.
            tabTexts[i].setTextColor(ContextCompat.getColor(this, i == index ? ColorIds.tab_text_selected : ColorIds.tab_text_normal));
        }
    }
}
