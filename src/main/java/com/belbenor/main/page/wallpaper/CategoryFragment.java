/*
 * Shows wallpaper categories as tabs over a ViewPager of child fragments, with one pull-to-refresh
 * layout that drives whichever page is current. initViewObservable subscribes to the view model's
 * categoryResult and then starts the load; each change runs handleResult, which switches the
 * page-load layout between loading, error and content. On success, refreshPageUI builds one page
 * per category, reusing any page the child FragmentManager already holds under the pager's tag. It
 * then wires the adapter and custom tab views, and only after that installs the refresh listeners.
 * Pages report refresh and load-more completion back through a LoadListener that updates the
 * shared refresh layout.
 */
package com.belbenor.main.page.wallpaper;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.screen.ScreenUtils;
import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.beans.CategoryGetResult;
import com.belbenor.main.DimenIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.databinding.ItemTabWallpaperBinding;
import com.belbenor.main.databinding.MainFragmentCategoryBinding;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.wallpaper.wallpaper.WallpaperFragment;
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

@Route(path = "/main/categoryPage")
public class CategoryFragment extends BaseFragment<MainFragmentCategoryBinding, CategoryViewModel> {

    private Context context;
    private WallpaperFragmentPagerAdapter pagerAdapter;

    @Override
    public int initContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Cached here and later read by the tab styling methods when resolving colors.
        context = getContext();

        return LayoutIds.main_fragment_category;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initViewObservable() {
        // The divider's height is set to the status bar height.
        binding.dividerView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());

        binding.pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                // Switches to content, then reloads. loadCategories immediately publishes a new
                // result, which handleResult maps to a page state.
                binding.pageLoadLayout.showContent();
                viewModel.loadCategories();
            }
        });

        // The callback runs on every set of categoryResult, including the first one made at the
        // start of loadCategories. That is why it is registered before the load call below.
        viewModel.categoryResult.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                handleResult(viewModel.categoryResult.get());
            }
        });

        viewModel.loadCategories();
    }

    @Override
    public void initData() {

    }


    /**
     * Builds the page list in category order, one fragment per category.
     */
    private List<Fragment> createFragments(List<CategoriesBean.DataBean> categories) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // Uses the same tag FragmentPagerAdapter gives its pages, with the position as item
            // id. Pages the child FragmentManager already holds are reused instead of created
            // again.
            String tag = makePageTag(ViewIds.vp_content, i);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                fragments.add(fragment);
                continue;
            }

            // A new page gets the category id and a listener that acts on this fragment's refresh
            // layout.
            fragments.add(WallpaperFragment.newInstance(categories.get(i).id, new WallpaperFragment.LoadListener() {
                @Override
                public void setRefreshing(boolean isRefresh) {
                    // Ends the refresh and turns load-more back on.
                    binding.refreshLayout.finishRefresh(isRefresh);
                    binding.refreshLayout.setEnableLoadMore(true);
                }

                @Override
                public void onHidden() {
                    // Turns load-more back on and closes any open header or footer.
                    binding.refreshLayout.setEnableLoadMore(true);
                    binding.refreshLayout.closeHeaderOrFooter();
                }

                @Override
                public void finishLoadMore(boolean success, boolean hasMoreData) {
                    binding.refreshLayout.finishLoadMore(success);
                    if (hasMoreData) {
                        binding.refreshLayout.setEnableLoadMore(false);
                    }
                }
            }));
        }

        return fragments;
    }

    private void setupRefreshListeners(){
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.log("CategoryFragment", "smartRefreshLayout onRefresh");

                // Clears any no-more-data state before the current page reloads.
                binding.refreshLayout.resetNoMoreData();

                if(pagerAdapter != null){
                    // getItem returns the entry at the pager's current index from the list built
                    // in createFragments. The cast relies on that list holding WallpaperFragment
                    // instances.
                    WallpaperFragment wallpaperFragment = (WallpaperFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem());
                    wallpaperFragment.refresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.log("CategoryFragment", "smartRefreshLayout onLoadMore");

                if(pagerAdapter != null){
                    WallpaperFragment wallpaperFragment = (WallpaperFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem());
                    wallpaperFragment.loadNextPage();
                }
            }
        });

        binding.refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // While the header is pulled, its current offset is passed to the scroller layout
                // as its sticky offset.
                binding.scrollerLayout.setStickyOffset(offset);
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);
            }
        });
    }

    /**
     * For viewId V and position 2 this yields "android:switcher:V:2".
     */
    private String makePageTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    //region result

    private void handleResult(CategoryGetResult categoryGetResult){
        // All five error codes show the same error state; unknown shows loading. Only success
        // builds the page.
        switch (categoryGetResult.result){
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
                refreshPageUI(categoryGetResult.themeData);
                break;
        }
    }

    private void refreshPageUI(List<CategoriesBean.DataBean> listTheme){
        // A null or empty category list is shown as an error, the same way a failed request is.
        if (listTheme != null && listTheme.size() != 0) {
            Logger.log("CategoryFragment", "refreshPageUI listCategory=" + listTheme.size());

            List<Fragment> fragments = createFragments(listTheme);
            pagerAdapter = new WallpaperFragmentPagerAdapter(getChildFragmentManager(), listTheme, fragments);

            // The limit equals the number of categories, so the ViewPager keeps every page alive
            // once created.
            binding.viewPager.setOffscreenPageLimit(listTheme.size());
            binding.viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager rebuilds the tabs from the adapter. The custom views are
            // therefore attached afterwards, in the loop below.
            binding.tabLayout.setupWithViewPager(binding.viewPager);

            // Posted so the height is applied after the current setup work on the main thread has
            // run.
            binding.tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    int adjustHeight = getResources().getDimensionPixelSize(DimenIds.pager_adjust_height);
                    binding.viewPager.setAdjustHeight(adjustHeight);
                    Logger.log("CategoryFragment", "setAdjustHeight:" + adjustHeight);
                }
            });

            // Selecting a tab restyles its title and jumps to its page without animation. Tabs
            // without a custom view are ignored.
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView themeItemView = view.findViewById(ViewIds.titleView);
                        CategoryFragment.this.selectTabStyle(themeItemView);

                        binding.viewPager.setCurrentItem(tab.getPosition(), false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView themeItemView = view.findViewById(ViewIds.titleView);
                        CategoryFragment.this.unselectTabStyle(themeItemView);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Edge and inner paddings come from dimension resources, so they are already in
            // pixels.
            int edgePadding = getResources().getDimensionPixelSize(DimenIds.tab_edge_padding);
            int innerPadding = getResources().getDimensionPixelSize(DimenIds.tab_inner_padding);
            int tabCount = listTheme.size();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null) {
                    View v = pagerAdapter.createTabView(i);
                    // Outer edges get edgePadding and inner edges get innerPadding. With three tabs:
                    // first (edge, inner), middle (inner, inner), last (inner, edge).
                    v.setPadding(i == 0 ? edgePadding : innerPadding, 0, i == tabCount - 1 ? edgePadding : innerPadding, 0);
                    tab.setCustomView(v);
                }
            }
            // Tab 0 is normally already selected after setupWithViewPager, so this reaches
            // onTabReselected rather than onTabSelected. For that reason createTabView styles
            // position 0 as selected itself.
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));

            // Installed only once pagerAdapter exists; the handlers still check it for null.
            setupRefreshListeners();
        } else {
            binding.pageLoadLayout.showError();
        }
    }

    /**
     * setTextSize(float) takes sp: selected tabs use 20sp bold, unselected tabs 16sp normal.
     */
    private void selectTabStyle(TextView textView){
        textView.setTextSize(20);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_selected));
    }

    private void unselectTabStyle(TextView textView){
        textView.setTextSize(16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_normal));
    }

    //endregion


    public class WallpaperFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<CategoriesBean.DataBean> categories;
        private List<Fragment> fragments;

        @SuppressLint("WrongConstant")
        public WallpaperFragmentPagerAdapter(@NonNull FragmentManager fm, List<CategoriesBean.DataBean> categories, List<Fragment> fragments) {
            // Pages are told of visibility changes through setUserVisibleHint when they become
            // current.
            super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.categories = categories;
            this.fragments = fragments;
        }

        /**
         * Inflates with no parent; refreshPageUI sets the padding and attaches the view to its
         * tab.
         */
        public View createTabView(int position){
            ItemTabWallpaperBinding binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.item_tab_wallpaper, null, false);
            binding.titleView.setText(categories.get(position).title);
            // Position 0 starts in the selected style to match the initial selection.
            if(position == 0){
                selectTabStyle(binding.titleView);
            }

            return binding.getRoot();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from categories. refreshPageUI builds both categories and fragments
            // from the same list, so their sizes agree.
            return categories.size();
        }
    }
}
