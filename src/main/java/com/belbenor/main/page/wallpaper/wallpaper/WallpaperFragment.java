/*
 * Shows one category's wallpapers in a two-column staggered grid that loads page by page and opens
 * a capped preview list on tap. Results flow from the view model's wallpaperResult field into
 * onResultChanged, which updates the page state view and the list, then tells the host
 * LoadListener how the refresh or load-more ended. The list is set up lazily, once the view exists
 * and the fragment is visible, and is torn down with the view. After that the host drives later
 * pages through loadNextPage and refresh. Tapping an item first asks for storage write permission
 * when needed and offers the settings screen if it is refused.
 */
package com.belbenor.main.page.wallpaper.wallpaper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnemex.common.base.IntegerWrapper;
import com.pelnemex.common.PermissionUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.beans.WallpaperGetResult;
import com.belbenor.main.databinding.MainFragmentWallpaperBinding;
import com.belbenor.main.page.wallpaper.wallpaper.adapter.WallpaperListAdapter;
import com.belbenor.main.view.PageLoadLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseFragment;

public class WallpaperFragment extends BaseFragment<MainFragmentWallpaperBinding, WallpaperViewModel> {

    /**
     * Read from the arguments in initData and sent with every page request; stays null when there
     * are no arguments.
     */
    private String categoryId;

    /**
     * Last page number applied to the list; loadNextPage asks for one more than this. Set from
     * each successful result's current_page and put back to 1 by resetPaging.
     */
    private int currentPage = 1;

    private Context context;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and the adapter
     * is notified after each change; it never holds the footer.
     */
    private List<WallpapersBean.DataBeanPage.DataBean> wallpapers = new ArrayList<>();
    private WallpaperListAdapter listAdapter;

    /**
     * Footer row attached to the adapter after an empty page and detached again by loadNextPage
     * and refresh.
     */
    private View footerView;

    private RxPermissions rxPermissions;
    /**
     * Holds only the latest permission subscription, which is disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Built on the first refusal and reused for later ones.
     */
    private MaterialDialog permissionDialog;

    /**
     * 该 Fragment 的 View 是否已经创建完成，用于懒加载策略.
     * 在 onViewCreated 方法中赋值为 true
     */
    private boolean viewCreated = false;
    /**
     * 该 Fragment 是否对用户可见
     * 该变量在 setUserVisibleHint 中赋值
     */
    private boolean visibleToUser = false;
    /**
     * 列表初始化是否尚未执行，初始化后置为 false，onDestroyView / onDestroy 时恢复
     */
    private boolean needsInit = true;
    /**
     * Kept so onDestroyView can unregister it from the view model's field.
     */
    private Observable.OnPropertyChangedCallback resultCallback;

    /**
     * The category id travels in the arguments and is read back in initData(). The listener is set
     * straight on the instance.
     */
    public static WallpaperFragment newInstance(String categoryId, LoadListener loadListener) {

        final WallpaperFragment fragment = new WallpaperFragment();
        fragment.setLoadListener(loadListener);
        final Bundle args = new Bundle();
        args.putString("FRAGMENT_CATEGORY_ID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host callbacks that end a pull-to-refresh or a load-more; notifyLoadResult picks which one
     * to call for each finished result.
     */
    public interface LoadListener {

        /**
         * 设置刷新
         */
        void setRefreshing(boolean success);

        /**
         * 隐藏 view 监听
         */
        void onHidden();

        /**
         * 完成加载
         */
        void finishLoadMore(boolean success, boolean noMoreData);

    }

    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the adapter that setupList builds.
        context = getContext();
        return LayoutIds.mainFragmentWallpaper;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        // Bound to this fragment so permission requests go through it.
        rxPermissions = new RxPermissions(this);

        //获取分类id
        final Bundle bundle = getArguments();
        if (null != bundle) {
            categoryId = bundle.getString("FRAGMENT_CATEGORY_ID");
        }

        // Starts from page 1 with an empty list, also when the view is re-created.
        resetPaging();
    }

    @Override
    public void initViewObservable() {
        // Inflated without a parent; it is attached to the adapter only once a page comes back
        // empty.
        footerView = getLayoutInflater().inflate(LayoutIds.listFooter, null);

        resultCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Every change of the field is forwarded, including the in-progress value set
                // before each request.
                onResultChanged(viewModel.wallpaperResult.get());
            }
        };
        viewModel.wallpaperResult.addOnPropertyChangedCallback(resultCallback);

        // Covers the case where the fragment was marked visible before its view existed.
        initIfReady();

    }

    private void initIfReady() {
        // All three flags must hold; needsInit keeps setupList to a single run until onDestroyView
        // or onDestroy resets it.
        if (viewCreated && visibleToUser && needsInit) {
            //加载列表
            setupList();
            needsInit = false;
        }
    }

    /**
     * 列表数据 Observable 对象回调
     */
    private void onResultChanged(final WallpaperGetResult result) {

        // Before setupList has run there is no list to update, so only the host is told.
        if (null == listAdapter) {
            notifyLoadResult(result);
            return;
        }

        // Example: a load-more failure while 40 items are shown leaves the grid as it is, but the
        // same failure with an empty adapter switches the page to its error view.
        switch (result.result) {

            case unknown:
                // The loading view only covers an empty grid, so a refresh or a next page keeps
                // the items already on screen visible.
                if (listAdapter.getItemCount() == 0)
                    binding.pageLoadLayout.showLoading();
                break;

            case errNet:
            case notNet:
            case errOther:
            case errData:
            case errRequest:
                if (listAdapter.getItemCount() == 0) {
                    binding.pageLoadLayout.showError();
                }
                break;

            case success:
                binding.pageLoadLayout.showContent();
                appendPage(result.dataBeanPage);
                break;
            default:
                break;
        }

        // Runs for every result once the adapter exists, after the list has been updated.
        notifyLoadResult(result);
    }

    private void notifyLoadResult(final WallpaperGetResult result) {

        // The in-progress result ends nothing, so the host is not called.
        if (WallpaperGetResult.Result.unknown == result.result)
            return;

        if (null == loadListener)
            return;

        if (WallpaperGetResult.Result.success == result.result) {
            final int current_page = result.dataBeanPage.current_page;
            final List<WallpapersBean.DataBeanPage.DataBean> data = result.dataBeanPage.data;
            // Example: page 1 with 20 items ends a refresh as successful, and page 3 with 20 items
            // ends load-more with more to come. Any page with an empty or null list ends load-more
            // as successful with no more data, even when it is page 1.
            if (null != data && data.size() > 0)
                if (current_page == 1)
                    loadListener.setRefreshing(true);
                else
                    loadListener.finishLoadMore(true, false);
            else
                loadListener.finishLoadMore(true, true);
        } else {
            // Failures use the requested page number because they carry no page data; a failed
            // page 1 ends the refresh, any other page ends load-more, both as unsuccessful.
            if (result.loadPage == 1)
                loadListener.setRefreshing(false);
            else
                loadListener.finishLoadMore(false, false);
        }
    }

    private void appendPage(final WallpapersBean.DataBeanPage dataBeanPage) {

        // Recorded even for an empty page, so loadNextPage keeps asking for the page after it.
        currentPage = dataBeanPage.current_page;

        final List<WallpapersBean.DataBeanPage.DataBean> data = dataBeanPage.data;
        if (null != data && data.size() > 0) {

            // Page 1 with items replaces the list, so a refresh does not append duplicates. A
            // later page is inserted after the items already shown.
            final int insertStart = wallpapers.size();
            if (currentPage == 1)
                resetPaging();
            // insertStart is taken before the possible clear and goes unused for page 1, where the
            // whole set is redrawn. Example: with 40 items shown, page 3 bringing 20 reports
            // positions 40 to 59 as inserted.
            wallpapers.addAll(data);
            if (currentPage == 1)
                listAdapter.notifyDataSetChanged();
            else
                listAdapter.notifyItemRangeInserted(insertStart, data.size());

        } else {
            //显示 footerview，位置紧跟最后一项
            final boolean footerShown = listAdapter.getItemCount() > wallpapers.size();
            // footerShown is read before setFooterView: the code treats an item count above the
            // list size as the footer row already present, so that row is updated in place rather
            // than inserted again at index wallpapers.size().
            listAdapter.setFooterView(footerView);
            try {
                if (footerShown)
                    listAdapter.notifyItemChanged(wallpapers.size());
                else
                    listAdapter.notifyItemInserted(wallpapers.size());
            } catch (Exception e) {
                // If the targeted notification throws, the whole list is redrawn instead.
                Logger.e(e, "WallpaperFragment notifyItemRangeInserted exception");
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void resetPaging() {
        // Only resets state; callers make the request or notify the adapter themselves.
        currentPage = 1;
        wallpapers.clear();
    }

    private void setupList() {

        //RecyclerView
        listAdapter = new WallpaperListAdapter(context, wallpapers);
        listAdapter.setOnItemClickListener(itemClickListener);
        // Two vertical columns whose items may have different heights.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(listAdapter);

        //刷新
        binding.pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                // Reload from the error view starts over at page 1 with an empty list; the adapter
                // is told only when the result arrives.
                resetPaging();
                viewModel.loadWallpapers(categoryId, currentPage);
            }
        });

        // First request for this view; its outcome comes back through resultCallback.
        viewModel.loadWallpapers(categoryId, currentPage);
    }

    private WallpaperListAdapter.OnItemClickListener itemClickListener
            = new WallpaperListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            // Permission is requested only when the helper reports it is still needed; otherwise
            // the preview opens straight away.
            if (PermissionUtils.shouldRequestPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                disposable = rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                // requestEach emits one Permission for the single permission
                                // asked; a refusal shows the dialog pointing to app settings
                                // instead of opening the preview.
                                if (permission.granted) {
                                    GlobalApplication.getInstance().onStoragePermissionGranted();
                                    openPreview(position);

                                } else {
                                    showPermissionDialog();
                                }
                            }
                        });
            } else {
                openPreview(position);
            }
        }
    };

    /**
     * 预览时传递的 list 应该是有限制的
     * 该方法返回一个合适的 list，同时改变 index 的内部 value
     */
    private List<WallpapersBean.DataBeanPage.DataBean> getPreviewSubList(final IntegerWrapper index) {

        final int maxSize = 300;
        final int size = wallpapers.size();
        // At or below the cap, the shared list itself is returned and the index is left unchanged.
        if (size > maxSize) {
            // 以点击位置为中心截取最多 maxSize 个 item，并修正点击位置在子列表中的下标
            final int tappedIndex = index.getValue();
            final int itemsBeforeTap = 150;
            // Example: with 500 items and a tap at 400, items 250 to 499 are copied (250 items)
            // and the index becomes 150; a tap at 100 copies items 0 to 299 and keeps index 100.
            final int firstIndex = tappedIndex < itemsBeforeTap ? 0 : (tappedIndex - itemsBeforeTap);
            final int fixIndex = tappedIndex - firstIndex;
            final ObservableArrayList list = new ObservableArrayList<>();
            final int lastIndex = firstIndex + maxSize;
            for (int i = firstIndex; i < size && i < lastIndex; i++) {
                list.add(wallpapers.get(i));
            }
            index.setValue(fixIndex);
            return list;
        } else
            return wallpapers;
    }

    /**
     * 打开大图预览
     *
     * @param position 点击位置
     */
    private void openPreview(final int position) {

        final IntegerWrapper integerWrapper = new IntegerWrapper(position);

        // The wrapper holds the tapped position on entry and the position inside dataList
        // afterwards.
        final List<WallpapersBean.DataBeanPage.DataBean> dataList = getPreviewSubList(integerWrapper);

        Bundle bundle = new Bundle();
        // The cast holds in both branches because ArrayList and ObservableArrayList are both
        // serializable.
        bundle.putSerializable("wallpaperList", (Serializable) dataList);
        bundle.putSerializable("position", integerWrapper.getValue());
        RouterInstance.go("/main/wallpaperPreview", bundle);

        //日志
        final WallpapersBean.DataBeanPage.DataBean data = wallpapers.get(position);
        // The analytics entry uses the original position in the full list, not the adjusted index.
        final Map<String, String> map = new HashMap<>();
        map.put("theme_category", data.getCategoryName());
        map.put("click_wallpaper_preview", data.getTitleName());
        LogReporter.getInstance().reportMap(map);
    }

    /**
     * Called by the host for load-more; the request is sent even before the list is set up, and in
     * that case the result only reaches the host.
     */
    public void loadNextPage() {
        if (null != listAdapter) {
            //恢复 footer 底部显示的原始 view
            final boolean footerShown = listAdapter.getItemCount() > wallpapers.size();
            // The footer check is made before detaching it, so a removal at the index after the
            // last item is reported only for a footer that was on screen.
            listAdapter.setFooterView(null);
            if (footerShown)
                listAdapter.notifyItemRemoved(wallpapers.size());
        }
        //加载下一页
        viewModel.loadWallpapers(categoryId, currentPage + 1);
    }

    public void refresh() {

        if (null != listAdapter) {
            //恢复 footer 底部显示的原始 view
            listAdapter.setFooterView(null);
            listAdapter.notifyDataSetChanged();
        }
        // The list is not cleared here; appendPage replaces it when page 1 comes back with items,
        // so the current items stay visible meanwhile.
        viewModel.loadWallpapers(categoryId, 1);
    }

    /**
     * UI 加载完成回调.
     * 根据 Fragment 的生命周期，可以发生在 setUserVisibleHint 方法回调之后
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Set before the base call so that any initIfReady reached during it sees the view as
        // created.
        viewCreated = true;

        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 记录显示状态；可见时尝试初始化列表，不可见时通知监听
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;

        if (isVisibleToUser)
            initIfReady();
        else if (null != loadListener)
            loadListener.onHidden();
    }

    private void showPermissionDialog() {
        // Built once on this fragment's activity and reused; confirming opens the app settings
        // page, and cancelling runs no code of its own.
        if (null == permissionDialog)
            permissionDialog
                    = new MaterialDialog.Builder(requireActivity())
                    .title(getString(StringIds.permissionDialogTitle))
                    .content(getString(StringIds.permissionDialogContent))
                    .positiveText(getString(StringIds.permissionDialogConfirm))
                    .negativeText(getString(StringIds.cancel))
                    .negativeColor(ContextCompat.getColor(getContext(), ColorIds.dialogButton))
                    .positiveColor(ContextCompat.getColor(getContext(), ColorIds.dialogButton))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            openAppSettings();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .build();

        permissionDialog.show();
    }

    private void openAppSettings() {

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Points to this app's own details page in the system settings.
            Uri uri = Uri.parse("package:" + requireContext().getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            // A failure to start the settings screen is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A re-created view sets its list up again (initData starts it from page 1) and registers
        // its own result callback.
        viewCreated = false;
        needsInit = true;
        // With the adapter cleared, results that arrive now reach only the host.
        listAdapter = null;
        if (resultCallback != null) {
            // Unregistering stops the view model from calling into this fragment after its view is
            // gone; the next view adds a fresh callback in initViewObservable.
            viewModel.wallpaperResult.removeOnPropertyChangedCallback(resultCallback);
            resultCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        // Clears all three lazy-load flags so the fragment starts again from the not-ready state.
        visibleToUser = false;
        needsInit = true;
        // Stops a pending permission request from calling back into a destroyed fragment.
        if (null != disposable && !disposable.isDisposed())
            disposable.dispose();
    }
}
