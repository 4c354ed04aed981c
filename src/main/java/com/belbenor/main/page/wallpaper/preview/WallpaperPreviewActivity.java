/*
 * Full-screen pager over a wallpaper list. The list and the starting index arrive as intent
 * extras, a horizontal RecyclerView snaps one page at a time, and currentPosition tracks the
 * visible page. The two bottom bars save or set the current item: Glide first downloads its
 * original URL into a cache file, which then goes either straight to WallpaperUseHelper or through
 * a rewarded-ad prompt. A URL unlocked by an ad is kept in the static unlockedUrls list, so later
 * actions on it skip the prompt. Users who are not logged in, or who lack paid access, also get an
 * interstitial ad when the page opens.
 */
package com.belbenor.main.page.wallpaper.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.ads.banner.RewardVideoAds;
import ads.slot.AdsSlotManager;
import ads.slot.logic.InteractionAdLogic;
import ads.slot.logic.RewardVideoAdLogic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.adapters.WallpaperPreviewAdapter;
import com.belbenor.main.databinding.MainActivityWallpaperPreviewBinding;
import com.belbenor.main.dialog.OneButtonDialog;
import com.belbenor.main.dialog.WallpaperSettingDialog;
import com.belbenor.main.helpers.SnapPageScrollListener;
import com.belbenor.main.page.main.ads.AdDialogHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 壁纸大图预览页
 */
@Route(path = "/main/wallpaperPreview")
public class WallpaperPreviewActivity extends
        BaseActivity<MainActivityWallpaperPreviewBinding, WallpaperPreviewViewModel> {
    private String tag = "WallpaperPreviewActivity";

    private WallpaperPreviewAdapter adapter;
    /**
     * Holds the exact list received from the intent; the adapter is built on it, and the bars read
     * items back through adapter.getItem.
     */
    private List<WallpapersBean.DataBeanPage.DataBean> wallpapers;
    /**
     * Index of the visible page, seeded from the "position" extra and updated by the scroll
     * listener; both bars act on the item at this index.
     */
    private int currentPosition;
    private FragmentManager fragmentManager;
    private InteractionAdLogic interstitialAd;
    private RewardVideoAdLogic rewardAd;

    @Override
    public int initContentView(@Nullable Bundle savedInstanceState) {
        return LayoutIds.main_activity_wallpaper_preview;
    }

    @Override
    public WallpaperPreviewViewModel initViewModel() {
        // The listeners are attached here before super.initViewModel, so binding must already be
        // inflated when this runs; each bar reads currentPosition at tap time, not at setup.
        binding.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        binding.leftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpapersBean.DataBeanPage.DataBean bean = (WallpapersBean.DataBeanPage.DataBean) adapter.getItem(currentPosition);
                saveWallpaper(bean);
            }
        });
        binding.rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpapersBean.DataBeanPage.DataBean bean = (WallpapersBean.DataBeanPage.DataBean) adapter.getItem(currentPosition);
                setWallpaper(bean);
            }
        });
        return super.initViewModel();
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Without extras, wallpapers stays null and currentPosition stays 0, and the adapter below
        // is then built with a null list.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The list must be passed as a Serializable under "wallpaperList"; the cast is
            // unchecked, so a wrong element type only shows up when an item is read.
            wallpapers = (List<WallpapersBean.DataBeanPage.DataBean>) extras.getSerializable("wallpaperList");
            currentPosition = extras.getInt("position");
        }
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The extra layout space lets the pages next to the visible one be laid out before they
        // are swiped in.
        LinearLayoutManager linearLayoutManager = new PreCachingLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.wallpaperList.setLayoutManager(linearLayoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();// 设置列表支持按页滑动。
        snapHelper.attachToRecyclerView(binding.wallpaperList);

        adapter = new WallpaperPreviewAdapter(LayoutIds.main_item_wallpaper_preview, wallpapers);
        binding.wallpaperList.setAdapter(adapter);
        // Jumps to the starting page without animation; the snap helper keeps later swipes
        // page-aligned.
        binding.wallpaperList.scrollToPosition(currentPosition);
        binding.wallpaperList.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a real change updates the index: starting at 3 and swiping to 4 makes the
                // bars act on item 4, while settling back on 3 changes nothing.
                if (currentPosition != position) {
                    currentPosition = position;
                    onPageChanged();
                }
            }
        });
        // The interstitial is shown to anyone not logged in, and to logged-in users without paid
        // access.
        if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // VIP info is reloaded on every onStart for the logged-in user; nothing is loaded when no
        // user info exists.
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the base teardown; the null check covers pages where
        // none was loaded.
        destroyInterstitialAd();
        super.onDestroy();
    }

    private void onPageChanged() {
    }


    private void refreshUserInfo() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            VipService.loadVipInfo(userInfo); // 获取用户的点数信息
        }
    }

    private void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private boolean adRewarded = false;
    /**
     * Static, so a URL unlocked by an ad stays unlocked for the rest of the process, across
     * separate openings of this page; matching is by the exact original URL string.
     */
    private static final List<String> unlockedUrls = new ArrayList<>();

    /**
     * 下载到本地，并执行对应的操作
     *
     * @param context        上下文
     * @param url            壁纸原始地址
     * @param forSetWallpaper true-下载到本地并设置壁纸，false-下载到本地并保存到相册
     */
    private void downloadToLocal(final Context context, final String url,
                                 final boolean forSetWallpaper) {
        // Glide downloads the original image into its disk cache and reports the cached File;
        // preload starts the request without any view target.
        Glide.with(this)
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Logger.e(e, tag + " downloadToLocal onLoadFailed");
                        MessageToaster.show(context, StringIds.download_failed);
                        // Returning false lets Glide carry on with its own failure handling after
                        // the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        String cachePath = resource.getAbsolutePath();
                        Logger.d(tag, "downloadToLocal onResourceReady cachePath=" + cachePath);
                        // An empty cache path is treated as a failed download.
                        if (TextUtils.isEmpty(cachePath)) {
                            MessageToaster.show(context, StringIds.download_failed);
                        } else {
                            // Setting goes through the screen-choice dialog first, and the unlock
                            // check happens only after an option is picked.
                            if (forSetWallpaper) {
                                showSettingDialog(context, url, cachePath);
                            } else {
                                // When saving, an unlocked URL or a missing reward slot saves at
                                // once; otherwise the ad prompt opens. The 0 passed as the screen
                                // value is ignored here, because applyAfterAd uses it only when
                                // setting.
                                if (unlockedUrls.contains(url)) {
                                    //已经解锁，直接保存到相册
                                    WallpaperUseHelper.saveToAlbum(context, cachePath);
                                } else {
                                    //判断是否有广告
                                    if (isAdAvailable()) {
                                        showAdDialog(context, false, url, cachePath, 0);
                                    } else {
                                        WallpaperUseHelper.saveToAlbum(context, cachePath);
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }).preload();
    }

    private boolean isAdAvailable() {
        // Ads are offered only when slot "10011" has config, which is the same slot id that
        // showRewardAd plays from.
        return AdsSlotManager.getInstance().getSlotInfo("10011") != null;
    }

    private void loadInterstitialAd() {
        // Created and shown immediately, and kept in the field only so onDestroy can release it;
        // the close callback does nothing.
        InteractionAdLogic interstitialAd = new InteractionAdLogic("10010");
        interstitialAd.show(this, new InteractionAdLogic.CloseCallback() {
            @Override
            public void onClose() {

            }
        });
        this.interstitialAd = interstitialAd;
    }

    /**
     * The save-or-set arguments are captured here and used once the ad reports its show or play
     * state.
     */
    private void showRewardAd(Context context, boolean forSetWallpaper, String url, String path,int setWallpaperScreen) {
        // Each prompt replaces the reward ad object held in the field.
        rewardAd = new RewardVideoAdLogic("10011");
        rewardAd.showDefault(this, new RewardVideoAds.ActivityRewardListener() {
            @Override
            public void onAdClosed(boolean rewarded) {
                if (!adRewarded) {
                }
            }

            // Only records the grant in adRewarded; the unlock and the actual save or set come
            // from onShowVideo or onPlayVideo below.
            @Override
            public void onRewardGranted(boolean isRewardValid) {
                //已解锁
                adRewarded = true;
            }

            @Override
            public void onBindActivity(Activity activity) {
                // The ad activity is now up, so the prompt dialog held by AdDialogHelper is
                // closed.
                AdDialogHelper.dismissDialog();
            }

            @Override
            public void onShowVideo(Activity activity, int showError) {
                // Below 35, the helper's exit dialog is shown over the ad activity. At 35 or more,
                // any dialog is closed, the ad activity is finished, and the captured save or set
                // is applied.
                if (showError < 35) {
                    AdDialogHelper.showExitDialog(activity);
                } else {
                    AdDialogHelper.dismissDialog();
                    AdDialogHelper.finishActivity(activity);
                        applyAfterAd(context, forSetWallpaper, url, path, setWallpaperScreen);
                }
            }

            @Override
            public void onPlayVideo(Activity activity, int showError) {
                // Same split as onShowVideo, so either callback can complete the unlock.
                if (showError < 35) {
                    AdDialogHelper.showExitDialog(activity);
                } else {
                    AdDialogHelper.dismissDialog();
                    AdDialogHelper.finishActivity(activity);
                        applyAfterAd(context, forSetWallpaper, url, path, setWallpaperScreen);
                }
            }

            @Override
            public void onCloseVideo() {
            }
        });
    }

    /**
     * 保存壁纸触发事件
     *
     * @param bean 壁纸bean
     */
    private void saveWallpaper(WallpapersBean.DataBeanPage.DataBean bean) {
        // The click is reported right after the download starts, without waiting for it, so the
        // report goes out even if the download later fails.
        downloadToLocal(getApplicationContext(), bean.thumbnail_origin_url, false);
        Map<String, String> map = new HashMap<>();
        map.put("theme_category", bean.getCategoryName());
        map.put("click_wallpaperFull_save", bean.getTitleName());
        LogReporter.getInstance().reportMap(map);
    }
    /**
     * Reached only after a rewarded ad, with the path and the screen flag captured when the prompt
     * was opened.
     */
    private void applyAfterAd(Context context,boolean forSetWallpaper,String url, String path,int setWallpaperScreen){
        // The URL is recorded before applying, so the next save or set of it skips the prompt even
        // if this apply fails.
        unlockedUrls.add(url);
        if (forSetWallpaper) {
            WallpaperUseHelper.setWallpaper(context, path,setWallpaperScreen);
        } else {
            WallpaperUseHelper.saveToAlbum(context, path);
        }
    }

    /**
     * 设置壁纸触发事件
     *
     * @param bean 壁纸bean
     */
    private void setWallpaper(WallpapersBean.DataBeanPage.DataBean bean) {
        // Same flow as saveWallpaper but with forSetWallpaper true, which leads to the
        // screen-choice dialog once the file is cached.
        downloadToLocal(getApplicationContext(), bean.thumbnail_origin_url, true);

        Map<String, String> map = new HashMap<>();
        map.put("theme_category", bean.getCategoryName());
        map.put("click_wallpaperFull_set", bean.getTitleName());
        LogReporter.getInstance().reportMap(map);
    }

    /**
     * Time the setting dialog was last opened, used by the two-second guard in showSettingDialog.
     */
    private long lastSettingTime = 0L;

    private void showSettingDialog(final Context context, final String url, final String path) {
        // An empty path opens no dialog.
        if (!TextUtils.isEmpty(path)) {
            // A call 1500 ms after the last one returns early, while one at 2500 ms opens the
            // dialog. The first call always passes because lastSettingTime starts at 0, and a
            // negative difference is not blocked.
            long time = System.currentTimeMillis() - lastSettingTime;
            if (time > 0 && time < 2000L) {
                return;
            }
            lastSettingTime = System.currentTimeMillis();

            final WallpaperSettingDialog dialog = new WallpaperSettingDialog();
            dialog.setListener(new WallpaperSettingDialog.OptionListener() {
                // option is the screen flag picked in the dialog and is passed on as
                // setWallpaperScreen; the same unlocked, ad or no-ad choice as the save path
                // applies.
                @Override
                public void onOptionSelected(int option) {
                    //如果已经解锁，直接设置壁纸
                    if (unlockedUrls.contains(url)) {
                        WallpaperUseHelper.setWallpaper(context, path, option);
                    } else {
                        //判断是否有广告
                        if (isAdAvailable()) {
                            showAdDialog(context, true, url, path, option);
                        } else {
                            WallpaperUseHelper.setWallpaper(context, path, option);
                        }
                    }
                }
            });
            // Any exception from show is logged and the dialog is dropped, so the page does not
            // crash.
            try {
                dialog.show(fragmentManager, "SettingDialog");
            } catch (Exception e) {
                Logger.e(e, tag + " showSettingDialog exception:");
            }
        }
    }

    private void closePage() {
        finish();
    }

    private void showAdDialog(final Context context, final boolean forSetWallpaper, final String url, final String path,final int setWallpaperScreen) {
        // Prompt shown before the reward ad. Its button starts the ad and dismisses the prompt;
        // closing it any other way leaves the item locked.
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd(context, forSetWallpaper, url, path,setWallpaperScreen);
                dialog.dismiss();
            }
        });
        dialog.showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .widthScale(0.8f)
                .show();
    }
}
