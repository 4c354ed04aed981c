/*
 * Shows template categories as tabs above a ViewPager of TemplateFragment pages, inside a
 * pull-to-refresh layout. initViewObservable listens to the view model's themeResult and starts
 * the load. handleThemeResult maps each change to the loading, error or content view, and on
 * success refreshPageUI reuses or creates one page per category, hands the pages to the adapter
 * and sets styled custom tab views. Pull to refresh and load more go to the page at the pager's
 * current item, and each page reports back through its TemplateCallback to close the header or
 * footer. The adapter is created in initData, so the refresh listeners check it for null.
 */
package com.belbenor.main.page.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.screen.ScreenUtils;
import com.belbenor.baselib.business.background.bean.TemplateCategoryBean;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.DimenIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.beans.ThemeGetResult;
import com.belbenor.main.databinding.ItemTabThemeBinding;
import com.belbenor.main.databinding.MainFragmentThemeBinding;
import com.belbenor.main.page.theme.template.TemplateFragment;
import com.belbenor.main.view.PageLoadLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

@Route(path = "/main/themePage")
public class ThemeFragment extends BaseFragment<MainFragmentThemeBinding, ThemeViewModel> {

    /**
     * Captured in initContentView and used by the tab style helpers to resolve colors.
     */
    private Context context;
    /**
     * Created in initData and holds the pages that the refresh listeners and refreshPageUI reach
     * by position.
     */
    private ThemeFragmentPagerAdapter pagerAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return LayoutIds.main_fragment_theme;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        // tabLayout 和 Viewpager建立关联关系
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // setupWithViewPager runs before the adapter exists; TabLayout follows later adapter
        // changes, rebuilding its tabs on setAdapter and on each notifyDataSetChanged.
        pagerAdapter = new ThemeFragmentPagerAdapter(getChildFragmentManager());

        binding.viewPager.setAdapter(pagerAdapter);
        setupSmartRefresh();

        // Tab 选中之后，改变各个Tab的状态
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (null != view) {
                    TextView textView = view.findViewById(ViewIds.tv_title);
                    applySelectedStyle(textView);
                    // Switches pages without animation; the page follows only when the tab has a
                    // custom view, which refreshPageUI sets on each tab it finds.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (null != view) {
                    TextView textView = view.findViewById(ViewIds.tv_title);
                    // Only the text style changes here; the page switch is driven by onTabSelected
                    // of the newly chosen tab.
                    applyUnselectedStyle(textView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Posted so that the offset, read from a dimension resource rather than from measured
        // heights, is applied on a later main-thread pass after this setup finishes.
        binding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int headerHeightOffset = getResources().getDimensionPixelSize(DimenIds.theme_header_adjust_height);
                binding.viewPager.setAdjustHeight(headerHeightOffset);
                Logger.info(TAG, "setAdjustHeight:" + headerHeightOffset);
            }
        });
    }

    /**
     * Both actions go to whichever page is current, cast to TemplateFragment, so every page the
     * adapter holds has to be a TemplateFragment. The page ends the action through its
     * TemplateCallback.
     */
    private void setupSmartRefresh() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.info(TAG, "smartRefreshLayout onLoadMore");
                if (null != pagerAdapter) {
                    ((TemplateFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).loadNextPage();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.info(TAG, "smartRefreshLayout onRefresh");
                // Clearing the no-more-data state lets load more work again after a page has
                // reported its last page.
                binding.refreshLayout.resetNoMoreData();
                if (null != pagerAdapter) {
                    ((TemplateFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).refresh();
                }
            }
        });
        binding.refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                //根据刷新控件偏移量来进行布置的函数
                binding.stickyLayout.setStickyOffset(offset);
                if (null != pagerAdapter && pagerAdapter.getCount() > 0) {
                    TemplateFragment fragment = ((TemplateFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem()));
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, extendHeight);

                if (null != pagerAdapter) {
                    TemplateFragment fragment = ((TemplateFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem()));
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        // Makes the spacer view exactly as tall as the system status bar.
        binding.statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        binding.pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                // The content view is shown before reloading; loadThemeTitles then sets a fresh
                // result, and handleThemeResult redraws the state from it.
                binding.pageLoadLayout.showContent();
                viewModel.loadThemeTitles();
            }
        });
        viewModel.themeResult.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Fires on each set of themeResult, so every step of a load reaches
                // handleThemeResult, including a second success carrying fresh data after cached
                // data.
                handleThemeResult(viewModel.themeResult.get());
            }
        });
        // Started after the callback is registered, so the first result is not missed.
        viewModel.loadThemeTitles();
    }

    private static final String TAG = "ThemeFragment";

    private void handleThemeResult(ThemeGetResult result) {
        // All error codes share one error view; only success builds the pages.
        switch (result.result) {
            case unknown:
                binding.pageLoadLayout.showLoading();
                break;
            case notNet:
            case errNet:
            case errRequest:
            case errData:
            case errOther:
                binding.pageLoadLayout.showError();
                break;
            case success:
                binding.pageLoadLayout.showContent();
                refreshPageUI(result.themeData);
                break;
        }
    }

    /**
     * Rebuilds the pages and tabs from a category list; a null or empty list shows the error view
     * instead. The offscreen limit is set to the page count, so every page stays attached once it
     * has been created.
     */
    private void refreshPageUI(List<TemplateCategoryBean.TemplateCategoryData> listTheme) {
        if (listTheme == null || listTheme.size() == 0) {
            binding.pageLoadLayout.showError();
            return;
        }
        Logger.info(TAG, "refreshPageUI listTheme=" + listTheme.size());

        //在这里缓存Fragment，尽可能减少切换时重新初始化Fragment的频率
        List<Fragment> listFragments = createTabFragments(listTheme);

        // set items for pager adapter
        pagerAdapter.setItems(listTheme, listFragments);

        // 设置各个tab显示效果
        binding.viewPager.setOffscreenPageLimit(listTheme.size());

        // The outer tabs get edge padding on their outer side and inner padding everywhere else.
        // Example with three tabs: tab 0 is (edge, inner), tab 1 is (inner, inner), tab 2 is
        // (inner, edge); a single tab gets edge padding on both sides.
        int edgePadding = getResources().getDimensionPixelSize(DimenIds.tab_padding_edge);
        int innerPadding = getResources().getDimensionPixelSize(DimenIds.tab_padding_inner);
        int len = listTheme.size();
        for (int i = 0; i < len; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            // The tabs were rebuilt by the adapter change in setItems, so an index with no tab is
            // skipped rather than failing.
            if (tab == null) {
                continue;
            }
            // createTabView already styles position 0 as selected, because when tab 0 is already
            // selected, the final selectTab fires only the reselect callback, which does nothing
            // here.
            View tabView = pagerAdapter.createTabView(i);
            tabView.setPadding(i == 0 ? edgePadding : innerPadding, 0, i == len - 1 ? edgePadding : innerPadding, 0);
            tab.setCustomView(tabView);
        }

        // update tab status
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));
    }

    /**
     * Reuses a page that the child FragmentManager already holds under the tag built for that
     * index, such as one restored with the fragment state. Otherwise it creates a TemplateFragment
     * for the category id, wired to the refresh layout.
     */
    private List<Fragment> createTabFragments(List<TemplateCategoryBean.TemplateCategoryData> listTheme) {
        List<Fragment> listFragments = new ArrayList<>();
        for (int i = 0; i < listTheme.size(); i++) {
            String tag = buildFragmentTag(ViewIds.view_pager, i);
            Fragment oldFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (null != oldFragment) {
                listFragments.add(oldFragment);
            } else {
                listFragments.add(TemplateFragment.newInstance(listTheme.get(i).getId(), new TemplateFragment.TemplateCallback() {
                    @Override
                    public void finishRefresh(boolean success) {
                        // Re-enabling load more undoes a no-more-data disable left by an earlier
                        // load.
                        binding.refreshLayout.finishRefresh(success);
                        binding.refreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onFragmentHidden() {
                        // A hidden page may leave the header or footer open; closing it and
                        // re-enabling load more lets the next page start from a clean state.
                        binding.refreshLayout.setEnableLoadMore(true);
                        binding.refreshLayout.closeHeaderOrFooter();
                    }

                    @Override
                    public void finishLoadMore(boolean success, boolean noMoreData) {
                        binding.refreshLayout.finishLoadMore(success);
                        // Load more stays off until a refresh finishes or a page is hidden, since
                        // both callbacks turn it back on.
                        if (noMoreData) {
                            binding.refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }));
            }
        }
        return listFragments;
    }

    /**
     * Example: id 7 and index 2 give "android:switcher:7:2".
     */
    private String buildFragmentTag(int id, long index) {
        return "android:switcher:" + id + ":" + index;
    }

    private void applySelectedStyle(TextView textView) {
        // Sizes are in sp: selected tabs are 20 and bold with the selected color, while unselected
        // tabs are 16 and normal.
        textView.setTextSize(20);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_selected));
    }

    private void applyUnselectedStyle(TextView textView) {
        textView.setTextSize(16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_normal));
    }

    /**
     * Inner class because it inflates tab views and applies styles through the enclosing fragment.
     * titles and fragments are parallel lists indexed by page position and are replaced together
     * by setItems.
     */
    public class ThemeFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final List<TemplateCategoryBean.TemplateCategoryData> titles = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();

        public ThemeFragmentPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public View createTabView(int position) {
            // Inflated without a parent because TabLayout attaches it as the custom view; only
            // position 0 gets the selected style here.
            ItemTabThemeBinding tabBinding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_tab_theme, null, false);
            tabBinding.tvTitle.setText(titles.get(position).getTitle());
            if (position == 0) {
                applySelectedStyle(tabBinding.tvTitle);
            }
            return tabBinding.getRoot();
        }

        public void setItems(List<TemplateCategoryBean.TemplateCategoryData> listTheme, List<Fragment> listFragments) {
            titles.clear();
            fragments.clear();

            titles.addAll(listTheme);
            fragments.addAll(listFragments);
            // Notifying makes the pager drop and recreate pages through getItemPosition and makes
            // the TabLayout rebuild its tabs, so custom tab views must be set after this call.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The page count follows titles, and setItems keeps fragments the same length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Keeps fragments in step with the pages the pager shows, including pages it restored, so
         * getItem reaches the page on screen.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * 代码解释：FragmentStatePagerAdapter自带fragment的缓存处理
         * android系统fragment会有子子类缓存（FragmentManager），刷新该类的结果在于通知viewpage渲染item
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged remove each
            // current page, so pages from an older list never stay on screen.
            return POSITION_NONE;
        }
    }
}
