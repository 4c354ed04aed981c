/*
 * Puts one channel's Baidu CpuAdView into the root layout. The ChannelBean comes in through
 * newInstance's arguments and is read back in initParam. Both initData and
 * setUserVisibleHint(true) call tryLoadAd, so whichever happens last, view creation or becoming
 * visible, starts the load. Each channel has a random custom user id that is saved in SPUtils and
 * reused on later loads. The loading indicator is hidden on a fixed timer, not by an ad callback.
 */
package com.belbenor.main.page.main.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ads.slot.AdsSlotManager;

import com.pelnemex.common.logger.Logger;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.databinding.MainFragmentChannelBinding;
import com.baidu.mobads.CpuAdView;
import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

import java.util.UUID;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * Shows one channel's CpuAdView. The ad loads at most once per created view, and only when the view
 * exists and the page is visible.
 */
public class ChannelFragment extends BaseFragment<MainFragmentChannelBinding, ChannelViewModel> {

    private CpuAdView adView;
    private Context context;

    private ChannelBean channelBean;

    /**
     * All three flags must be true for tryLoadAd to run. adPending becomes false after the first
     * load of a view, so later visits do not add a second CpuAdView; onDestroyView sets it back.
     */
    private boolean viewCreated = false;
    private boolean visible = false;
    private boolean adPending = true;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return LayoutIds.main_fragment_channel;
    }

    @Override
    public void initParam() {
        //得到参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one newInstance writes. Without arguments channelBean stays
            // null.
            channelBean = (ChannelBean) bundle.getSerializable("FRAGMENT_CHANNEL");
        }
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        tryLoadAd();
    }

    @Override
    public void onDestroyView() {
        // The ad view is released before the view hierarchy goes away, and a recreated view builds
        // a new one.
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
        // A recreated view needs its own ad.
        viewCreated = false;
        adPending = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike onDestroyView, this also clears visible, so a reused instance waits for a fresh
        // visibility hint.
        viewCreated = false;
        visible = false;
        adPending = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before calling super, so a tryLoadAd reached during that call already sees the view
        // as created.
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming hidden only clears the flag; an ad already added stays in place.
        visible = isVisibleToUser;

        if (isVisibleToUser)
            tryLoadAd();
    }

    private void tryLoadAd() {
        // For example, a visibility hint that arrives before the view exists returns here, and
        // initData loads the ad later.
        if (!viewCreated || !visible || !adPending)
            return;

        binding.pageLoadLayout.showLoading();
        loadAd();
        // Cleared only after loadAd returns, so a throw in loadAd leaves the ad pending.
        adPending = false;
        hideLoadingDelayed(1500L);
    }

    private void loadAd() {
        Logger.log("ChannelFragment", "initUI channel=" + channelBean.getChannelName() + ", id=" + channelBean.getChannel().getValue());
        // For example, CHANNEL_YULE gives the key "ADS_OUTER_ID_1001", so each channel keeps its
        // own id.
        String KEY_INNER_ID = "ADS_OUTER_ID_" + channelBean.getChannel().getValue();
        String outerId = SPUtils.getInstance().getString(KEY_INNER_ID);
        if (TextUtils.isEmpty(outerId)) {
            // The 32 hex characters of a UUID without dashes are cut to the first 16.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // 保存生成的outerId，之后同一频道沿用
            SPUtils.getInstance().put(KEY_INNER_ID, outerId);
        }
        CPUWebAdRequestParam extraParams = new CPUWebAdRequestParam.Builder().
                setLpFontSize(CpuLpFontSize.REGULAR).    // 设置二级页字号
                setLpDarkMode(false).                   // 关闭夜间模式
                setCityIfLocalChannel("深圳").           // 设置深圳地区看本地频道
                setCustomUserId(outerId).               // 自定义“用户ID”
                build();

        // The app sid from AdsSlotManager and the channel's numeric value identify the feed to
        // load.
        adView = new CpuAdView(getActivity(), AdsSlotManager.getInstance().getBdAppSid(), channelBean.getChannel().getValue(), extraParams);
        binding.rootLayout.addView(adView);
    }

    private void hideLoadingDelayed(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1.5 seconds after tryLoadAd whether or not the ad has finished loading.
                binding.pageLoadLayout.hideLoading();
            }
        }, delay);
    }

    public static ChannelFragment newInstance(ChannelBean channelBean) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        // Uses the same key that initParam reads.
        args.putSerializable("FRAGMENT_CHANNEL", channelBean);
        fragment.setArguments(args);
        return fragment;
    }
}
