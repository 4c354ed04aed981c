/*
 * Shows background theme categories as tabs over a pager that cannot be swiped, with one
 * ThemeBackgroundFragment page per category. It registers a callback on the ViewModel's themeList
 * and then asks the ViewModel to load; on each list change the tabs and pager adapter are rebuilt
 * and the page now shown gets the TemplateManager's selected template. The bottom bar's confirm
 * and cancel buttons post an ImageItem over RxBus, clear the current page's visible hint and go
 * back. Confirm also reports the chosen template's category title and then runs the listener given
 * to setConfirmClickListener. The callback is removed again in onDestroyView.
 */
package com.belbenor.main.page.matting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.ThemeKindBean;
import com.belbenor.baselib.impl.CommonUiObservableList;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.ColorIds;
import com.belbenor.main.BR;
import com.belbenor.main.databinding.MainFragmentSwitchBackgroundBinding;
import com.belbenor.main.databinding.MainItemThemeBinding;
import com.belbenor.main.ImageIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.item.ImageItem;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;

public class SwitchBackgroundFragment extends BaseFragment<MainFragmentSwitchBackgroundBinding, SwitchBackgroundViewModel> {
    /**
     * Captured in initContentView and later used to load tab drawables and colors.
     */
    private Context context;
    private ThemeBackgroundFragmentPagerAdapter pagerAdapter;
    /**
     * Passed to each new page in getItem and overwritten by reportSelectedTemplate with
     * ThemeBackgroundFragment.currentTemplate.
     */
    private NewTemplateBean.NewTemplateItem templateItem;

    /**
     * Optional extra action run last on confirm, always called with a null view.
     */
    private View.OnClickListener clickListener;
    private CommonUiObservableList themeListCallback;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return LayoutIds.main_fragment_switch_background;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        // Rebuilds the tabs and pager on every themeList change, then pushes the TemplateManager's
        // selected template to the page now shown.
        themeListCallback = new CommonUiObservableList() {

            @Override
            public void onListChanged() {
                setupTabs(viewModel.themeList);
                //刷新数据
                ThemeBackgroundFragment fragment = (ThemeBackgroundFragment) pagerAdapter.instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem());
                // instantiateItem returns the fragment the adapter already holds for this
                // position, or creates one through getItem, so the cast holds for every page.
                fragment.applyTemplate(TemplateManager.getInstance().getSelected());
            }
        };
        // Registered before loadThemeKinds so that the list filled by that load reaches the
        // callback.
        viewModel.themeList.addOnListChangedCallback(themeListCallback);
        viewModel.loadThemeKinds();

        binding.bottomLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomClickListener() {
            @Override
            public void onConfirmClick() {
                // Order on confirm: post the change and reset the page, leave the screen, report
                // the category, then run the extra listener.
                notifyBackgroundChanged(true);
                getActivity().onBackPressed();
                reportSelectedTemplate();
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            }

            @Override
            public void onCancelClick() {
                // Cancel posts the locked, unchecked state and leaves without reporting or calling
                // the extra listener.
                notifyBackgroundChanged(false);
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing the callback drops the ViewModel's reference to code that uses this fragment's
        // binding; the null check makes a second call do nothing.
        if (themeListCallback != null) {
            viewModel.themeList.removeOnListChangedCallback(themeListCallback);
            themeListCallback = null;
        }
        super.onDestroyView();
    }

    // 上报选中的模板
    private void reportSelectedTemplate() {
        // Nothing to report before setupTabs has created the adapter or while themeList is empty.
        if (pagerAdapter == null || pagerAdapter.getCount() < 1) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ThemeBackgroundFragment fragment = (ThemeBackgroundFragment) pagerAdapter.getItem(i);
            // Every pass reads the same static field, so templateItem ends as
            // ThemeBackgroundFragment.currentTemplate for any page count of one or more.
            templateItem = ThemeBackgroundFragment.currentTemplate;
        }
        if (templateItem == null) {
            return;
        }
        // A template whose category has an empty or null title is not reported.
        if (TextUtils.isEmpty(templateItem.getCategory().getTitle())) {
            return;
        }
        LogReporter.getInstance()
                .reportEventWithValue("click_background_templatesName",
                        templateItem.getCategory().getTitle());
    }

    private void setupTabs(ArrayList<ThemeKindBean.DataBean> thems) {
        // Once the adapter is set below, the linked tab layout builds one tab per adapter page,
        // which the loop then fills with custom views.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(ViewIds.tv_theme_title);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(ContextCompat.getDrawable(context, ImageIds.bg_theme_tab_selected));
                    // Tabs switch the pager without animation, since swiping is turned off below.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(ViewIds.tv_theme_title);
                    textView.setTextColor(context.getResources().getColor(ColorIds.theme_tab_text_normal));
                    textView.setBackground(ContextCompat.getDrawable(context, ImageIds.bg_theme_tab_normal));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // With swiping off, pages change only through tab selection or setCurrentItem calls such
        // as resetPage.
        binding.viewPager.setPagingEnabled(false);
        // A fresh adapter is built on each list change; it reads the count and entries live from
        // themeList.
        pagerAdapter = new ThemeBackgroundFragmentPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < thems.size(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                MainItemThemeBinding tabContentBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        LayoutIds.main_item_theme, null, false);
                tabContentBinding.tvThemeTitle.setText(thems.get(i).title);
                // Index 1 is drawn as selected; with the ViewModel's list, position 0 is the none
                // entry and position 1 the custom entry.
                if (i == 1) {
                    tabContentBinding.tvThemeTitle.setTextColor(Color.WHITE);
                    tabContentBinding.tvThemeTitle.setBackground(ContextCompat.getDrawable(context, ImageIds.bg_theme_tab_selected));
                }
                tab.setCustomView(tabContentBinding.getRoot());
                // Runs inside the loop, once per existing tab, but always targets position 1.
                binding.viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Mirrors this fragment's shown or hidden state into the ViewModel's visible flag.
        if (hidden) {
            viewModel.visible.set(false);
        } else {
            viewModel.visible.set(true);
        }
    }

    /**
     * Page fragments are created on demand by position from themeList, so positions here match tab
     * positions.
     */
    public class ThemeBackgroundFragmentPagerAdapter extends FragmentStatePagerAdapter {

        ThemeBackgroundFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return viewModel.themeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position, the category id ("-100" for none, "-1" for custom,
            // otherwise from the server) and whatever templateItem holds when the page is created.
            return ThemeBackgroundFragment.newInstance(position,
                    viewModel.themeList.get(position).id, templateItem);
        }

    }

    //底栏 确定与取消的点击事件
    public void notifyBackgroundChanged(boolean isEnsure) {
        // Confirm posts locked=false and checked=true, cancel posts locked=true and checked=false;
        // hidden is true in both, so ImageItem subscribers tell the outcome apart by the other two
        // flags.
        ImageItem imageItem = new ImageItem();
        if (isEnsure) {
            imageItem.locked = false;
            imageItem.checked = true;
        } else {
            imageItem.locked = true;
            imageItem.checked = false;
        }
        imageItem.hidden = true;
        RxBus.getDefault().post(imageItem);
        //去除各自选中状态
        if (pagerAdapter != null) {
            // Only the page now shown gets setUserVisibleHint(false); this is skipped before
            // setupTabs has built the adapter.
            ThemeBackgroundFragment fragment = (ThemeBackgroundFragment) pagerAdapter
                    .instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem());
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * 设置完成按钮点击事件
     *
     * @param clickListener 监听器
     */
    public void setConfirmClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void resetPage() {
        // Moves to position 0, the none entry in the ViewModel's list; the binding must already
        // exist.
        binding.viewPager.setCurrentItem(0, false);
    }
}
