/*
 * Shows a theme's background templates in a two-column staggered grid and feeds it page by page
 * from TemplateViewModel. The list is built only when the view exists, the fragment is visible and
 * it still needs initialising. initViewObservable registers a callback on the view model's
 * resultState, and every state change goes through handleResult. handleResult switches the
 * loading, error or content layer, merges items through appendData and reports to the host's
 * TemplateCallback. The host drives paging through refresh and loadNextPage, and a tap first
 * secures storage permission before opening either the custom background photo flow or the
 * template editor.
 */
package com.belbenor.main.page.theme.template;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.PermissionUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.background.bean.NewTemplateBean.NewTemplateData;
import com.belbenor.baselib.business.background.bean.NewTemplateBean.NewTemplateItem;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.beans.TemplateGetResult;
import com.belbenor.main.databinding.MainFragmentTemplateBinding;
import com.belbenor.main.page.theme.template.adapter.TemplateListAdapter;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.PageLoadLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * 背景模板列表
 */
public class TemplateFragment extends BaseFragment<MainFragmentTemplateBinding, TemplateViewModel> {

    /**
     * Host that receives refresh and load-more completion and hidden notifications; it may be
     * null, and dispatchCallback and setUserVisibleHint then skip it.
     */
    private TemplateCallback callback;
    /**
     * Page number of the last page merged into the list; appendData sets it from the response and
     * loadNextPage requests page + 1.
     */
    private int page = 1;
    private Context context;
    private String themeId;
    private View footerView;
    private TemplateListAdapter adapter;
    /**
     * True when the theme id argument is null or empty; in that case appendData puts an extra
     * custom background item at position 0 of page 1.
     */
    private boolean themeIdEmpty;

    private static final String KEY_THEME_ID = "FRAGMENT_THEME_ID";

    /**
     * Backing list shared with the adapter and changed in place, so the adapter sees every change;
     * when the footer is shown it sits at adapter position items.size().
     */
    private List<NewTemplateItem> items = new ArrayList<>();
    private RxPermissions rxPermissions;
    private MaterialDialog permissionDialog;
    private Disposable permissionDisposable;
    /**
     * Last tapped position, kept in a field so the asynchronous permission result can still find
     * the item; -1 means nothing has been tapped.
     */
    private int selectedPosition = -1;

    private TemplateListAdapter.OnItemClickListener itemClickListener = new TemplateListAdapter.OnItemClickListener() {

        @Override
        @SuppressLint("CheckResult")
        public void onItemClick(int position) {
            // Stored before the permission check because onTemplateClicked reads the field,
            // possibly only after the permission callback returns.
            selectedPosition = position;
            if (PermissionUtils.shouldRequestPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // requestEach emits one Permission per requested permission; only one is requested
                // here, so accept runs once with its grant state.
                permissionDisposable = rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    GlobalApplication.getInstance().onStoragePermissionGranted();
                                    onTemplateClicked();
                                } else {
                                    // A denial offers a dialog that leads to the app's system
                                    // settings, and the tap is not acted on.
                                    showPermissionDialog();
                                }
                            }
                        });
            } else {
                onTemplateClicked();
            }
        }
    };

    //recyclerView 的数据加载条件
    private boolean viewCreated = false;
    /**
     * Updated from setUserVisibleHint, and together with viewCreated and needsInit it gates the
     * first load in tryLoadData.
     */
    private boolean visibleHint = false;
    /**
     * needsInit is cleared once the list is built and set back in onDestroyView, so the first page
     * loads once per view, and only when the view exists and is visible.
     */
    private boolean needsInit = true;
    /**
     * Kept so onDestroyView can unregister it from the view model.
     */
    private Observable.OnPropertyChangedCallback resultCallback;

    /**
     * Creates the adapter over the shared items list, sets a vertical two-column staggered grid
     * and wires the reload button. It is called once per view from tryLoadData and then requests
     * the page currently held in page.
     */
    private void initRecyclerView() {
        adapter = new TemplateListAdapter(context, items);
        adapter.setOnItemClickListener(itemClickListener);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);

        binding.recyclerView.setAdapter(adapter);
        binding.pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                // Reload clears the items and sets page back to 1 before requesting, so a retry
                // always starts from the first page.
                resetList();
                viewModel.loadTemplates(themeId, page);
            }
        });
        //加载第一页
        viewModel.loadTemplates(themeId, page);
    }

    private void openCustomBackgroundEditor(NewTemplateItem item) {
        // Proceeds only when the user is logged in or free matting is allowed; otherwise it shows
        // a hint and opens the login screen.
        if (!UserInfoManager.getInstance().isLogin() && !UserInfoManager.getInstance().canUseFreeMatting()) {
            MessageToaster.show(context, getString(StringIds.need_login_tip));
            startActivity(AccountLoginActivity.class);
            return;
        }
        // The template selection is cleared before routing to the photo picker.
        TemplateManager.getInstance().clearSelection();
        Bundle bundle = new Bundle();
        bundle.putInt("cut_tyep", 10);
        bundle.putInt("select_type", 27);
        RouterInstance.go("/main/photo", bundle);
    }

    /**
     * Passes the item, serialised, to the template editor route and reports its category id and
     * title.
     */
    private void openTemplateEditor(NewTemplateItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickerTemplate", item);
        RouterInstance.go("/main/template", bundle);

        //日志上报
        Map<String, String> map = new HashMap<>();
        // The category is dereferenced here, so a template item reaching this method needs one.
        map.put("theme_category", item.getCategory().getId());
        map.put("click_background_thumbnailName2", item.getCategory().getTitle());
        LogReporter.getInstance().reportMap(map);
    }


    private void onTemplateClicked() {
        // Guards against a stale position, for example when a refresh reset the list between the
        // tap and the permission grant.
        if (selectedPosition < 0 || selectedPosition >= items.size()) return;

        final NewTemplateItem item = items.get(selectedPosition);
        // The custom background item is the one prepended by appendData when the theme id is
        // empty.
        if (item.isCustomBg()) {
            openCustomBackgroundEditor(item);
            LogReporter.getInstance().reportEvent("click__background_customize");
        } else {
            openTemplateEditor(item);
        }
    }

    /**
     * The theme id goes into the arguments and is read back in initData; the callback is set
     * directly on the instance and is not stored in the arguments.
     */
    public static TemplateFragment newInstance(String themeId, TemplateCallback callback) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THEME_ID, themeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Translates a result into host callbacks and ignores the loading state. Success with items
     * gives finishRefresh(true) on page 1 and finishLoadMore(true, false) on later pages; success
     * without items gives finishLoadMore(true, true). Failure gives finishRefresh(false) on page 1
     * and finishLoadMore(false, false) otherwise, so an empty page 3 ends in finishLoadMore(true,
     * true).
     */
    private void dispatchCallback(TemplateGetResult templateGetResult) {
        if (templateGetResult.result == TemplateGetResult.Result.unknown || callback == null) {
            return;
        }
        final boolean getSuccessful = templateGetResult.result == TemplateGetResult.Result.success;
        if (getSuccessful) {
            int pageNum = templateGetResult.dataBeanPage.getPage();
            final boolean hasNext = templateGetResult.dataBeanPage.getItems() != null && templateGetResult.dataBeanPage.getItems().size() > 0;
            if (hasNext) {
                if (pageNum == 1) {
                    callback.finishRefresh(getSuccessful);
                } else {
                    callback.finishLoadMore(getSuccessful, false);
                }
            } else {
                callback.finishLoadMore(getSuccessful, true);
            }
        } else {
            if (templateGetResult.loadPage == 1) {
                callback.finishRefresh(false);
            } else {
                callback.finishLoadMore(false, false);
            }
        }

    }

    /**
     * All three flags must hold; clearing needsInit afterwards stops later visibility changes from
     * rebuilding the list.
     */
    private void tryLoadData() {
        if (viewCreated && visibleHint && needsInit) {
            initRecyclerView();
            needsInit = false;
        }
    }

    /**
     * Loading and error layers are shown only when the adapter is empty, so a failing or pending
     * later page keeps the items already shown; the host is told about every state.
     */
    private void handleResult(TemplateGetResult templateBeanResult) {
        switch (templateBeanResult.result) {
            case unknown:
                if (adapter.getItemCount() == 0) {
                    binding.pageLoadLayout.showLoading();
                }
                break;
            case notNet:
            case errNet:
            case errRequest:
            case errData:
            case errOther:
                if (adapter.getItemCount() == 0) {
                    binding.pageLoadLayout.showError();
                }
                break;
            case success:
                binding.pageLoadLayout.showContent();
                appendData(templateBeanResult.dataBeanPage);
                break;
        }

        dispatchCallback(templateBeanResult);
    }

    /**
     * Sets page from the response first, so the page == 1 checks below use the page that was
     * actually returned.
     */
    private void appendData(NewTemplateData templateData) {
        this.page = templateData.getPage();
        List<NewTemplateItem> items = templateData.getItems();
        if (items != null && items.size() > 0) {
            // A non-empty page 1 replaces the list; page 1 can arrive twice, first from cache and
            // then from the network, and the second replaces the first. A later page is inserted
            // after the items already shown.
            final int insertStart = this.items.size();
            if (page == 1) {
                resetList();
                //加一个自定义模版
                if (themeIdEmpty) {
                    // Inserted after the reset, so the custom item stays first and appears only
                    // once.
                    this.items.add(0, new NewTemplateItem(true));
                }
            }
            this.items.addAll(items);
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // insertStart was taken before addAll; with 20 items shown and 20 more on page 2,
                // this notifies 20 insertions starting at position 20.
                adapter.notifyItemRangeInserted(insertStart, items.size());
            }
        } else {
            // An empty page marks the end of the list by showing the footer, which sits right
            // after the last item.
            final boolean footerShown = this.adapter.getItemCount() > this.items.size();
            this.adapter.setFooterView(footerView);
            // If a targeted notify throws, the error is logged and a full refresh is used instead.
            try {
                if (footerShown) {
                    this.adapter.notifyItemChanged(this.items.size());
                } else {
                    this.adapter.notifyItemInserted(this.items.size());
                }
            } catch (Exception e) {
                Logger.e(e, "TemplateFragment notifyItemRangeInserted exception");
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not notify the adapter; callers notify after refilling the list.
     */
    private void resetList() {
        page = 1;
        items.clear();
    }

    //权限相关
    private void showPermissionDialog() {
        // The dialog is built lazily on first use and reused on later denials.
        if (permissionDialog == null) {
            permissionDialog = new MaterialDialog.Builder(requireActivity()).title(getString(StringIds.permission_dialog_title))
                    .content(getString(StringIds.permission_dialog_content))
                    .positiveText(getString(StringIds.permission_dialog_go_settings))
                    .negativeText(getString(StringIds.cancel)).negativeColor(ContextCompat.getColor(getContext(), ColorIds.dialog_button))
                    .positiveColor(ContextCompat.getColor(getContext(), ColorIds.dialog_button))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            openAppSettings();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //暂无操作
                        }
                    }).build();
        }
        permissionDialog.show();
    }

    /**
     * Opens the system details screen for this app's package; any exception is printed and
     * otherwise ignored.
     */
    private void openAppSettings() {
        try {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the footer before requesting, so the next page's items are inserted right after the
     * last item; after page 2 has been merged this requests page 3.
     */
    public void loadNextPage() {
        if (adapter != null) {
            final boolean footerShown = adapter.getItemCount() > this.items.size();
            adapter.setFooterView(null);
            if (footerShown) {
                adapter.notifyItemRemoved(this.items.size());
            }
        }

        viewModel.loadTemplates(themeId, page + 1);
    }

    /**
     * Drops the footer and requests page 1; the old items stay visible until page 1 arrives and
     * replaces them.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.setFooterView(null);
            adapter.notifyDataSetChanged();
        }

        viewModel.loadTemplates(themeId, 1);
    }

    public void setCallback(TemplateCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to end its refresh or load-more indicators and to react when this
     * fragment is hidden.
     */
    public interface TemplateCallback {
        void finishRefresh(boolean success);

        void onFragmentHidden();

        void finishLoadMore(boolean success, boolean noMoreData);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here for later use by the adapter, toasts and navigation.
        context = getContext();
        return LayoutIds.main_fragment_template;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        // Created here because rxPermissions is used by the item click listener.
        rxPermissions = new RxPermissions(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.themeId = bundle.getString(KEY_THEME_ID);
            themeIdEmpty = TextUtils.isEmpty(themeId);
        }

        // Resets paging so a new setup starts from the first page with an empty list.
        page = 1;
        items.clear();
    }

    @Override
    public void initViewObservable() {
        //初始化footerView
        footerView = getLayoutInflater().inflate(LayoutIds.template_footer, null);
        //监听模板获取结果
        resultCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                TemplateGetResult templateGetResult = viewModel.resultState.get();
                handleResult(templateGetResult);
            }
        };
        // Registered before tryLoadData, so the loading state set by the first request is already
        // observed.
        viewModel.resultState.addOnPropertyChangedCallback(resultCallback);

        // Loads now if the fragment is already visible; otherwise setUserVisibleHint triggers the
        // load later.
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view builds its own list and registers its own result callback.
        viewCreated = false;
        // Cleared flags let the next view build its list and load once more.
        needsInit = true;
        if (resultCallback != null) {
            viewModel.resultState.removeOnPropertyChangedCallback(resultCallback);
            resultCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending permission request stops accept from running after the fragment is
        // gone.
        viewCreated = false;
        visibleHint = false;
        needsInit = true;
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated so that anything it triggers that reaches tryLoadData
        // already sees the view as created.
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible may start the first load; being hidden is reported to the host.
        visibleHint = isVisibleToUser;
        if (visibleHint) {
            tryLoadData();
        } else if (callback != null) {
            callback.onFragmentHidden();
        }
    }
}
