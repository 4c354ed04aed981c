/*
 * Builds a tabbed news page from the channel list that ChannelBeanProvider returns, with one
 * ChannelFragment page and one custom tab per channel. initViewObservable sizes the status-bar
 * divider and calls setupTabs. setupTabs reuses fragments the child fragment manager already
 * holds, connects the pager to the TabLayout, installs padded custom tab views and selects the
 * opening tab. A tab listener swaps titles between the selected style (20sp bold) and the
 * unselected style (16sp normal) and moves the pager.
 */
package com.belbenor.main.page.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.screen.ScreenUtils;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.DimenIds;
import com.belbenor.main.databinding.ItemTabThemeBinding;
import com.belbenor.main.databinding.MainFragmentNewsBinding;
import com.belbenor.main.ViewIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.page.main.ads.ChannelBean;
import com.belbenor.main.page.main.ads.ChannelFragment;
import com.belbenor.main.page.main.ads.ChannelBeanProvider;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

@Route(path = "/main/news")
public class NewsFragment extends BaseFragment<MainFragmentNewsBinding, NewsViewModel> {

    /**
     * Captured in initContentView and read by both tab style helpers for color lookup.
     */
    private Context context;
    /**
     * Built in setupTabs, which then calls createTabView on it for each tab.
     */
    private ChannelFragmentPagerAdapter pagerAdapter;

    /**
     * Style for a tab that lost selection; setTextSize takes scaled pixels, so 16 here means 16sp.
     */
    private void setUnselectedTabStyle(TextView tv) {
        tv.setTextSize(16);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_normal));
    }

    /**
     * Returns exactly one fragment per channel, in channel order, so the list size matches
     * getCount.
     */
    private List<Fragment> createFragments(List<ChannelBean> channels) {
        final List<Fragment> mFragments = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // Looks up a page the child manager restored under the tag the pager adapter gives
            // position i, and creates a new ChannelFragment only when none exists.
            String name = fragmentTag(ViewIds.viewPager, i);
            Fragment f = getChildFragmentManager().findFragmentByTag(name);
            if (f != null) {
                mFragments.add(f);
            } else {
                mFragments.add(ChannelFragment.newInstance(channels.get(i)));
            }
        }
        return mFragments;
    }

    private void setupTabs(List<ChannelBean> channels) {
        // For a null or empty list nothing is built, so the pager keeps no adapter and the tab
        // layout has no tabs.
        if (channels == null || channels.size() == 0) {
            return;
        }
        List<Fragment> mFragments = createFragments(channels);
        pagerAdapter = new ChannelFragmentPagerAdapter(getChildFragmentManager(), channels
                , mFragments);
        // An offscreen limit equal to the channel count keeps every page attached; for example, 4
        // channels keep all 4 fragments alive while swiping.
        binding.viewPager.setOffscreenPageLimit(channels.size());
        binding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views can only be set
        // after this call.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the tab layout's queue, so the pager receives the pager_adjust_height
                // dimension, in pixels, after setupTabs has returned.
                int height = getResources().getDimensionPixelSize(DimenIds.pager_adjust_height);
                binding.viewPager.setAdjustHeight(height);
                Logger.log("NewsFragment", "setAdjustHeight:" + height);
            }
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                // Tabs without a custom view are ignored, so a selection made before the custom
                // views are set changes neither the style nor the page.
                if (tabView != null) {
                    TextView title = tabView.findViewById(ViewIds.tabTitle);
                    setSelectedTabStyle(title);
                    // Passing false switches the page without the smooth-scroll animation.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView title = tabView.findViewById(ViewIds.tabTitle);
                    setUnselectedTabStyle(title);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Edge padding goes on the outer side of the first and last tabs, and inner padding
        // everywhere else. With 3 tabs, tab 0 gets edge left and inner right, tab 1 gets inner on
        // both sides, and tab 2 gets inner left and edge right. A single tab gets edge padding on
        // both sides.
        int firstItemPadding = getResources().getDimensionPixelSize(DimenIds.tab_edge_padding);
        int middleItemPadding = getResources().getDimensionPixelSize(DimenIds.tab_inner_padding);
        int tabCount = channels.size();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            // getTabAt returns null for an index outside the tab layout, and such a tab keeps its
            // default view.
            if (tab != null) {
                View view = pagerAdapter.createTabView(i);
                view.setPadding(i == 0 ? firstItemPadding : middleItemPadding, 0, i == tabCount - 1 ? firstItemPadding : middleItemPadding, 0);
                tab.setCustomView(view);
            }
        }
        // Opens on the second tab, or on the only tab when there is just one. Because the listener
        // is already attached, with two or more tabs tab 0 loses the bold style from createTabView
        // and tab 1 gains it; a single tab is reselected and keeps its style.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(Math.min(1, tabCount - 1)));
    }

    // Same tag format that FragmentPagerAdapter gives its fragments, so existing ones can be reused
    private String fragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Selected style, which createTabView also applies to tab 0 when its view is created.
     */
    private void setSelectedTabStyle(TextView tv) {
        tv.setTextSize(20);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_selected));
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return LayoutIds.main_fragment_news;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        ViewGroup.LayoutParams params = binding.dividerView.getLayoutParams();
        // Sizes the divider to the status bar height before the tabs are built.
        params.height = ScreenUtils.getStatusBarHeight(getContext());
        List<ChannelBean> channels = ChannelBeanProvider.getChannels();
        setupTabs(channels);
    }

    @Override
    public void initData() {

    }


    /**
     * An inner class, so createTabView can reach the fragment's layout inflater and style helpers.
     */
    public class ChannelFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<ChannelBean> channels;
        private List<Fragment> fragments;

        @SuppressLint("WrongConstant")
        public ChannelFragmentPagerAdapter(FragmentManager fm, List<ChannelBean> channels, List<Fragment> fragments) {
            // With this behavior, the adapter reports page visibility through setUserVisibleHint
            // instead of capping each page's lifecycle.
            super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.channels = channels;
            this.fragments = fragments;
        }

        /**
         * Inflates with no parent; the tab layout becomes the parent through setCustomView.
         */
        public View createTabView(int position) {
            ItemTabThemeBinding binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_tab_theme, null, false);
            binding.tvTitle.setText(channels.get(position).getChannelName());
            // Only position 0 starts in the selected style; later changes go through the tab
            // listener.
            if (position == 0) {
                setSelectedTabStyle(binding.tvTitle);
            }
            return binding.getRoot();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page for the position, so nothing is created lazily here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counted from channels, which createFragments matched one to one with the fragments.
            return channels.size();
        }
    }
}
