/*
 * Lets the user pick a crop frame over a background board and save the cropped picture. Saving
 * needs login with paid access, the isVip flag, an earlier charge or a rewarded video. initData
 * pulls the picture, the board bitmap, the board layout and the charge flags out of the Storage
 * singleton. initViewObservable then builds the tab pages, whose crop choices reach screenshotView
 * through viewModel.cropInfo. Confirming crops pictureBitmap into the preview and reveals Save,
 * and onSaveClick either saves through viewModel.saveToLocal or offers a rewarded video or the
 * buy/login route. A non-empty viewModel.savedPath opens a save dialog, and for non-paying users
 * also an interstitial and then a full-screen banner.
 */
package com.belbenor.main.page.matting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import app.ads.banner.RewardVideoAds.ActivityRewardListener;
import ads.slot.AdsSlotManager;
import ads.slot.logic.FullScreenAdLogic;
import ads.slot.logic.InteractionAdLogic;
import ads.slot.logic.RewardVideoAdLogic;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.PreferenceUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.storage.Storage;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.business.background.bean.CropInfoBean;
import com.belbenor.baselib.impl.CommonUiObservableField;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ColorIds;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.ImageIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.databinding.MainFragmentAdjustDimensionBinding;
import com.belbenor.main.databinding.MainItemThemeBinding;
import com.belbenor.main.dialog.MessageDialog;
import com.belbenor.main.dialog.RatingStarDialog;
import com.belbenor.main.dialog.SaveFragmentDialog;
import com.belbenor.main.dialog.TwoButtonDialog;
import com.belbenor.main.page.matting.fragment.CropImageFragment;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.belbenor.main.widget.MattingTopBarViewModel;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class AdjustDimensionActivity extends BaseActivity<MainFragmentAdjustDimensionBinding, AdjustDimensionViewModel> {

    /**
     * Storage key for the picture to be cropped; initData reads it into pictureBitmap with a
     * direct Bitmap cast.
     */
    public static String KEY_BACKGROUND_PICTURE = "background_picture";
    /**
     * Storage key for the board layout, which sizes screenshotView and sets the pixel size
     * pictureBitmap is scaled to before cropping, so its width and height must be real positive
     * sizes.
     */
    public static String KEY_BACKGROUND_LAYOUT = "background_layout";
    /**
     * Unlike the other keys, this one is read as a long Intent extra and defaults to 0 when
     * absent.
     */
    public static String KEY_VIP_COUNT = "vip_count";
    /**
     * Storage keys for two boolean flags; both are unboxed in initData, so each entry must be
     * present.
     */
    public static String KEY_SAVED_PATH = "saved_path";
    public static String KEY_HAS_BACKGROUND = "has_background";
    /**
     * Storage key for the board bitmap drawn behind the crop frame.
     */
    public static String KEY_BACKGROUND_MARKER_PICTURE = "BACKGROUND_MARKERPICTURE";
    private String TAG = "AdjustDimensionActivity";

    /**
     * 原始图
     */
    private Bitmap pictureBitmap;
    //背景板
    private Bitmap backgroundBitmap;
    /**
     * Board layout handed over by the caller; handleCropResult also copies it into the preview's
     * layout params.
     */
    private ViewGroup.LayoutParams backgroundLayoutParams;
    private ThemeBackgroundFragmentPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private MattingTopBarViewModel topBarViewModel;
    /**
     * Set once in initParam from the VIP balance and never refreshed, even when dataObserver
     * fires.
     */
    private boolean isVip;
    /**
     * True after a charge or reward; lets onSaveClick skip the paywall and saveCropImage skip its
     * confirmation dialog.
     */
    private boolean isCharged; // 是否已扣费
    //当前裁剪信息
    private CropInfoBean.CropInfo cropInfo;
    /**
     * Remaining saves from the Intent; a positive value marks viewModel.saved true in initData,
     * and dataObserver overwrites it with the manager balance.
     */
    private long vipCount; // 会员次数
    /**
     * Read from Storage; when true, initViewObservable marks the image as already saved.
     */
    private boolean hasSavedPath;
    private boolean hasBackground;//是否有背景图
    private FragmentManager fragmentManager;
    /**
     * Kept in a field so onDestroy can remove the same instance from both managers.
     */
    private Observer dataObserver;
    /**
     * Replaced on each loadRewardAd call; unlike the two ads below, onDestroy does not release it.
     */
    private RewardVideoAdLogic rewardAd;
    private InteractionAdLogic interstitialAd;  // 插屏广告
    private FullScreenAdLogic bannerAd;         // Banner全屏广告
    
    // 释放插屏资源
    private void releaseInterstitialAd() {
        // Stays null until the first interstitial load, which happens only after a save path
        // arrives.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    

    
    // 释放Banner资源
    private void releaseBannerAd() {
        // Stays null unless an interstitial has closed, because loadBannerAd runs only from that
        // close callback.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
    

    

    
    /**
     * Builds custom tab views over a pager that cannot be swiped; with the titles from initData
     * this gives three pages, and the first starts selected.
     */
    private void setupTabs(List<String> tabs) {
        //关联tab与viewPager
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Styling and page switching both depend on the custom view set below; a tab
                // without one changes nothing here, not even the page.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(ViewIds.tv_tab);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(ContextCompat.getDrawable(AdjustDimensionActivity.this, DrawableIds.bg_tab_selected));
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(ViewIds.tv_tab);
                    textView.setTextColor(getResources().getColor(ColorIds.tab_text_unselected));
                    textView.setBackground(ContextCompat.getDrawable(AdjustDimensionActivity.this, DrawableIds.bg_tab_unselected));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        //设置不允许左右滑
        binding.viewPager.setPagingEnabled(false);
        //配置适配器
        pagerAdapter = new ThemeBackgroundFragmentPagerAdapter(fragmentManager);
        binding.viewPager.setAdapter(pagerAdapter);
        //设置viewPager的缓存页面
        binding.viewPager.setOffscreenPageLimit(tabs.size() > 0 ? tabs.size() / 2 + 1 : 2);
        //设置每个tab的自定义view
        for (int i = 0; i < tabs.size(); i++) {
            // The tabs exist here because setupWithViewPager, called before setAdapter, lets the
            // TabLayout rebuild its tabs when the adapter is attached; a null tab is skipped.
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                MainItemThemeBinding customTabBinding = DataBindingUtil.inflate(
                        getLayoutInflater(), LayoutIds.main_item_theme,
                        null, false);
                customTabBinding.tvThemeTitle.setText(tabs.get(i));
                // The first tab is styled as selected by hand, because the listener only restyles
                // tabs on later selection changes.
                if (i == 0) {
                    customTabBinding.tvThemeTitle.setTextColor(Color.WHITE);
                    customTabBinding.tvThemeTitle.setBackground(ContextCompat.getDrawable(AdjustDimensionActivity.this, DrawableIds.bg_tab_selected));
                }
                tab.setCustomView(customTabBinding.getRoot());
                binding.viewPager.setCurrentItem(0, false);
            }
        }
    }
    
    /**
     * Creates a fresh full-screen ad on slot 10005 and stores it for onDestroy; its close callback
     * does nothing.
     */
    private void loadBannerAd() {
        // 创建并展示全屏Banner广告
        bannerAd = new FullScreenAdLogic("10005"); // Banner广告位ID
        bannerAd.show(this, new FullScreenAdLogic.CloseCallback() {
            @Override
            public void onClose() {
                // Banner广告关闭后的处理
            }
        });
    }
    
    /**
     * Shows an interstitial on slot 10004 and starts the banner from its close callback, so the
     * banner appears only after the interstitial is dismissed.
     */
    private void loadInterstitialAd() {
        // 创建并展示插屏广告
        interstitialAd = new InteractionAdLogic("10004"); // 插屏广告位ID
        interstitialAd.show(this, new InteractionAdLogic.CloseCallback() {
            @Override
            public void onClose() {
                // 插屏广告关闭后，加载Banner广告
                loadBannerAd();
            }
        });
    }

    // 标记是否已发放奖励
    private boolean isRewardGranted = false;

    /**
     * Starts a rewarded video on slot 10003 and returns what showDefault reports; the only caller,
     * retryRewardAd, ignores the result.
     */
    private boolean loadRewardAd() {
        rewardAd = new RewardVideoAdLogic("10003");
        return rewardAd.showDefault(this, new ActivityRewardListener() {
            @Override
            public void onAdClosed(boolean isComplete) {
                // 广告关闭时的逻辑已在onRewardGranted中处理
            }

            // Marks the charge but does not save; saving is triggered from the watch-progress
            // callbacks below.
            @Override
            public void onRewardGranted(boolean isComplete) {
                // 发放奖励
                isCharged = true;
                isRewardGranted = true;
            }

            @Override
            public void onBindActivity(Activity activity) {
                // 绑定Activity时关闭可能存在的对话框
                com.belbenor.main.page.main.ads.AdDialogHelper.dismissDialog();
            }

            // Below 35 percent watched, the exit confirmation is shown; at 35 or more, the ad
            // activity is finished and unlockAfterReward saves at once. For example, 34 shows the
            // dialog and 35 saves.
            @Override
            public void onShowVideo(Activity activity, int watchPercent) {
                // 显示视频时的处理
                if (watchPercent < 35) {
                    // 观看时长不足，显示退出确认对话框
                    com.belbenor.main.page.main.ads.AdDialogHelper.showExitDialog(activity);
                } else {
                    // 观看时长足够，关闭对话框并结束Activity
                    com.belbenor.main.page.main.ads.AdDialogHelper.dismissDialog();
                    com.belbenor.main.page.main.ads.AdDialogHelper.finishActivity(activity);
                    // 发放奖励
                    unlockAfterReward();
                }
            }

            // Same threshold and outcome as onShowVideo, so every report of 35 or more from either
            // callback calls unlockAfterReward and saves.
            @Override
            public void onPlayVideo(Activity activity, int watchPercent) {
                // 播放视频时的处理
                if (watchPercent < 35) {
                    // 观看时长不足，显示退出确认对话框
                    com.belbenor.main.page.main.ads.AdDialogHelper.showExitDialog(activity);
                } else {
                    // 观看时长足够，关闭对话框并结束Activity
                    com.belbenor.main.page.main.ads.AdDialogHelper.dismissDialog();
                    com.belbenor.main.page.main.ads.AdDialogHelper.finishActivity(activity);
                    // 发放奖励
                    unlockAfterReward();
                }
            }

            @Override
            public void onCloseVideo() {
                // 视频广告关闭时无需处理
            }
        });
    }

    /**
     * Logged-in users go to the buy route, which opens tab 1 in China and tab 2 elsewhere;
     * everyone else goes to login.
     */
    private void goToBuyOrLogin() {
        if (UserInfoManager.getInstance().isLogin()) {
            boolean isDomestic = RegionUtils.isChina();
            ARouter.getInstance()
                    .build("/more/buy")
                    .withInt("skip_to_buy", 1)
                    .withInt("show_tab_index", isDomestic ? 1 : 2)
                    .navigation();
        } else {
            startActivity(AccountLoginActivity.class);
        }
    }

    /**
     * 解锁
     */
    private void unlockAfterReward() {
        // Setting isCharged before completeSave makes saveCropImage skip its confirmation dialog
        // and pass true to saveToLocal.
        isCharged = true;
        viewModel.saved.set(true);
        completeSave();
    }

    private void onSaveClick() {
        // Any one of three grants lets the save go ahead: login with paid access, the isVip flag
        // from initParam, or an earlier charge or reward.
        if ((UserInfoManager.getInstance().isLogin() && VipInfoManager.getInstance().hasPaidAccess()) || isVip || isCharged) {
            Logger.debug(TAG, "onSaveClick 已登录并且是有效VIP会员/次数，or已扣费");
            // 已登录 and vip有效 or 非vip但扣费了
            completeSave();
        } else {
            Logger.debug(TAG, "onSaveClick 未登录 or 非VIP会员 or 没抠图次数");
            //未登陆 or 非vip or 没抠图次数
            if (isRewardAdUnavailable()) {
                goToBuyOrLogin();
            } else {
                // The positive button plays a rewarded video and the negative one goes to buy or
                // login; either way the dialog closes.
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 观看激励视频
                        retryRewardAd();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToBuyOrLogin();
                        dialog.dismiss();
                    }
                });
                dialog.showAnim(new BounceEnter())
                        .dismissAnim(new ZoomInExit())
                        .widthScale(0.8f)
                        .show();
            }
        }
    }

    /**
     * Saves first, then reports the crop-type event.
     */
    private void completeSave() {
        saveCropImage();
        trackCropClick();
    }
    
    private void retryRewardAd() {
        loadRewardAd();
    }


    /**
     * Reports the save event before any check, even if the user then leaves the dialog without
     * saving.
     */
    private void saveCropImage() {
        LogReporter.getInstance().reportEvent("saveSucess");
        // This gate checks hasValidVip, not the hasPaidAccess check in onSaveClick, so an
        // uncharged user let through there by paid access or isVip can still see this dialog.
        if (!isCharged && !VipInfoManager.getInstance().hasValidVip()) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the dialog stays open, and nothing is saved or charged.
                    if (!NetworkUtils.isNetworkAvailable(AdjustDimensionActivity.this)) {
                        ToastUtils.showShort(getString(StringIds.network_error));
                        return;
                    }
                    // saveToLocal gets isCharged before it is flipped, so this save passes false;
                    // setting it afterwards stops later saves from showing the dialog again.
                    viewModel.saveToLocal(cropInfo, pictureBitmap, isCharged, hasBackground);
                    isCharged = true;
                    messageDialog.dismiss();
                }
            });
            messageDialog.showAnim(new BounceEnter())
                    .dismissAnim(new ZoomInExit())
                    .widthScale(0.8f)
                    .show();
            return;
        }
        viewModel.saveToLocal(cropInfo, pictureBitmap, isCharged, hasBackground);
    }

    /**
     * Shown only to logged-in users who pass shouldShowRating and have not already given feedback;
     * each display raises a stored counter.
     */
    private void showRatingDialog() {
        if (!UserInfoManager.getInstance().isLogin()) {
            return; // 未登录不显示评分弹窗
        }
        // 首先检查是否应该显示评分弹窗
        if (!RatingStarDialog.shouldShowRating(getApplicationContext())) {
            return;
        }

        // 检查是否已经给过反馈评分
        if (PreferenceUtils.getBoolean(getApplicationContext(), "is_rating_star_feedback")) {
            return;
        }

        // 从PreferenceUtils中获取已显示的次数
        int currentCount = PreferenceUtils.getInt(getApplicationContext(),
                "rating_star_show_counts",
                RatingStarDialog.ShowCounts.FIRST.value());

        // 将当前次数转换为对应的ShowCounts枚举值
        RatingStarDialog.ShowCounts showCounts = RatingStarDialog.ShowCounts.valueOf(currentCount);
        // When valueOf gives null, nothing is shown and the stored count is not advanced, so later
        // calls stop here as well.
        if (showCounts != null) {
            RatingStarDialog ratingDialog = RatingStarDialog.newInstance(showCounts);
            ratingDialog.show(fragmentManager, "rating_dialog");

            // 增加展示次数
            PreferenceUtils.putInt(getApplicationContext(),
                    "rating_star_show_counts",
                    currentCount + 1);
            LogReporter.getInstance().reportEvent("expose_commentPage_savedSuccessfully");

        }
    }

    /**
     * Uses the same slot id as loadRewardAd; a missing slot entry means no reward offer.
     */
    private boolean isRewardAdUnavailable() {
        // 检查激励广告位ID是否配置
        String rewardAdId = "10003";
        return AdsSlotManager.getInstance().getSlotInfo(rewardAdId) == null;
    }


    /**
     * Maps the current crop to an analytics id. Type 1 goes by its ratio text, type 2 by its
     * details text or a 480x480 dp view, and type 3 by pixel width.
     */
    private void trackCropClick() {
        //埋点
        String eventId = "";
        // Only the viewModel.cropInfo callback sets cropInfo, and the default crop from
        // onWindowFocusChanged does not, so before any tab choice the customize event is reported.
        if (cropInfo != null) {
            switch (cropInfo.CropType) {
                case 1:
                    // An unmatched ratio text, an unmatched type 2, or a type outside 1 to 3
                    // leaves eventId empty, and the empty id is still reported at the end.
                    if (cropInfo.CropTypeDesc.equals(getString(StringIds.crop_customize))) {
                        eventId = "click_resize_customize";
                    } else if (cropInfo.CropTypeDesc.equals("1:1")) {
                        eventId = "click_resize_1_1";
                    } else if (cropInfo.CropTypeDesc.equals("9:16")) {
                        eventId = "click_resize_9_16";
                    } else if (cropInfo.CropTypeDesc.equals("16:9")) {
                        eventId = "click_resize_16_9";
                    } else if (cropInfo.CropTypeDesc.equals("3:4")) {
                        eventId = "click_resize_3_4";
                    } else if (cropInfo.CropTypeDesc.equals("4:3")) {
                        eventId = "click_resize_4_3";
                    }
                    break;
                case 2:
                    if (cropInfo.CropTypeDetails.equals(getString(StringIds.crop_1inch))) {
                        eventId = "click_resize_1inch";
                    } else if (cropInfo.CropTypeDetails.equals(getString(StringIds.crop_1inchs))) {
                        eventId = "click_resize_1inchs";
                    } else if (cropInfo.CropTypeDetails.equals(getString(StringIds.crop_2inchs))) {
                        eventId = "click_resize_2inchs";
                    } else if (cropInfo.CropTypeDetails.equals(getString(StringIds.crop_2inch))) {
                        eventId = "click_resize_2inch";
                    } else if (cropInfo.ImageViewWidthdp == cropInfo.ImageViewHeightdp && cropInfo.ImageViewWidthdp == 480) {
                        eventId = "click_resize_480_480";
                    }
                    break;
                case 3:
                    // Any width other than 800 or 480 is reported as 1000x1000.
                    if (cropInfo.ImageViewWidthPx == 800) {
                        eventId = "click_resize_800_800";
                    } else if (cropInfo.ImageViewWidthPx == 480) {
                        eventId = "click_resize_480_480";
                    } else {
                        eventId = "click_resize_1000_1000";
                    }
                    break;
            }
        } else {
            eventId = "click_resize_customize";
        }
        LogReporter.getInstance().reportEvent(eventId);
    }


    /**
     * Either way Save appears and the bottom layout hides; cancelling finishes the activity
     * instead of cropping.
     */
    public void handleCropResult(boolean isConfirm) {
        topBarViewModel.showSave.set(true);
        binding.bottomLayout.setVisibility(View.GONE);
        if (isConfirm) {
            //相对于背景板，裁剪框的位置大小
            RectF rectF = binding.screenshotView.getFrameRect();

            //获取原图相对屏幕的大小
            pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, backgroundLayoutParams.width, backgroundLayoutParams.height, true);

            // The casts truncate the rect to whole pixels, and the rect must lie inside the scaled
            // bitmap or createBitmap throws. The result replaces pictureBitmap, so saveToLocal
            // later gets the cropped image.
            Bitmap bitmap = pictureBitmap = Bitmap.createBitmap(pictureBitmap,
                    (int) rectF.left, (int) rectF.top,
                    (int) rectF.width(), (int) rectF.height());
            binding.previewImage.setImageBitmap(bitmap);
            binding.previewImage.setVisibility(View.VISIBLE);

            //根据父布局动态设置预览图的大小
            FrameLayout parentView = (FrameLayout) binding.previewImage.getParent();

            // Fits the crop into the parent and keeps its aspect ratio; for a 1080x1500 parent and
            // a 540x540 rect, min(2.0, 2.78) = 2.0 gives a 1080x1080 preview.
            float scaleRatio = Math.min(parentView.getWidth() * 1.0f / rectF.width(), parentView.getHeight() * 1.0f / rectF.height());

            // Copied from the board params, then width, height and gravity are overwritten.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(backgroundLayoutParams);
            param.width = (int) (rectF.width() * scaleRatio);
            param.height = (int) (rectF.height() * scaleRatio);
            param.gravity = Gravity.CENTER;
            binding.previewImage.setLayoutParams(param);
            binding.screenshotView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


    @Override
    public AdjustDimensionViewModel initViewModel() {
        // Wires the top bar: back finishes, cancel does nothing, and save runs onSaveClick. Save
        // stays hidden until handleCropResult shows it, and binding must already be set when this
        // runs.
        topBarViewModel = ViewModelProviders.of(this).get(MattingTopBarViewModel.class);
        topBarViewModel.bindLifecycle(this);
        topBarViewModel.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBarViewModel.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        topBarViewModel.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });
        topBarViewModel.showSave.set(false);
        topBarViewModel.showBack.set(true);
        binding.setTopBarViewModel(topBarViewModel);
        return super.initViewModel();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.main_fragment_adjust_dimension;
    }

    @Override
    public void initData() {
        binding.topLayoutBinding.backIcon.setImageResource(ImageIds.ic_top_bar);
        // Loads the hand-off from Storage, decides the first saved state and fills the three tab
        // titles used by setupTabs and the pager adapter.
        Intent intent = getIntent();
        if (intent != null) {

            Storage storage = Storage.getInstance();
            backgroundBitmap = (Bitmap) storage.get(KEY_BACKGROUND_MARKER_PICTURE);
            pictureBitmap = (Bitmap) storage.get(KEY_BACKGROUND_PICTURE);
            backgroundLayoutParams = (ViewGroup.LayoutParams) storage.get(KEY_BACKGROUND_LAYOUT);
            // Every Storage key read here must be stored before launch. A missing Boolean entry
            // throws NullPointerException on unboxing.
            isCharged = (Boolean) storage.get(MattingV2Activity.hasDuctConsumeKey);
            hasSavedPath = (boolean) storage.get(KEY_SAVED_PATH);
            hasBackground = (boolean) storage.get(KEY_HAS_BACKGROUND);
            vipCount = intent.getLongExtra(KEY_VIP_COUNT, 0);
            binding.screenshotView.setLayoutParams(backgroundLayoutParams);
            //设置背景板
            binding.screenshotView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

        }
        // Logged-in users with paid access or saves left start as saved; otherwise saved is
        // cleared only when no save path exists yet.
        if (UserInfoManager.getInstance().isLogin() && (VipInfoManager.getInstance().hasPaidAccess() || vipCount > 0)) {
            viewModel.saved.set(true);

        } else {
            if (viewModel.savedPath.get() == null)
                viewModel.saved.set(false);
        }

        // The order here is the page order, and each title is also what
        // CropImageFragment.newInstance receives.
        tabTitles.add(getString(StringIds.crop_tab_ratio));
        tabTitles.add(getString(StringIds.crop_tab_id_photo));
        tabTitles.add(getString(StringIds.crop_tab_size));
    }


    @Override
    public void initParam() {
        super.initParam();
        fragmentManager = getSupportFragmentManager();
        // Only a balance of exactly 1 counts as VIP; 0 or 2 both leave isVip false.
        isVip = VipInfoManager.getInstance().getBalance() == 1;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.adjustDimensionViewModel;
    }

    @Override
    public void initViewObservable() {
        // setupTabs below relies on tabTitles already being filled by initData; an empty list
        // gives a pager with no pages.
        viewModel.imagePath.set(getString(StringIds.adjust_dimension_title));
        viewModel.ready.set(true);
        if (hasSavedPath)
            viewModel.saved.set(true);

        setupTabs(tabTitles);

        //完成、取消监听
        binding.backgroundSwitchLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomClickListener() {
            @Override
            public void onConfirmClick() {
                handleCropResult(true);
            }

            @Override
            public void onCancelClick() {
                handleCropResult(false);
            }
        });

        // Each crop choice from the pages flows through viewModel.cropInfo into both the field
        // read by trackCropClick and the frame on screenshotView.
        viewModel.cropInfo.addOnPropertyChangedCallback(new CommonUiObservableField() {
            @Override
            protected void onValueChanged() {
                cropInfo = viewModel.cropInfo.get();
                binding.screenshotView.setCropSize(cropInfo);
            }
        });

        dataObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Recomputes saved whenever either manager notifies. Paid access refreshes
                // vipCount and saves, isVip also saves, and otherwise saved is cleared only when
                // there is no save path.
                if (o instanceof VipInfoManager || o instanceof UserInfoManager) {
                    if (UserInfoManager.getInstance().isLogin() && VipInfoManager.getInstance().hasPaidAccess()) {
                        vipCount = VipInfoManager.getInstance().getBalance();
                        viewModel.saved.set(true);
                    } else {
                        if (isVip)
                            viewModel.saved.set(true);
                        else {
                            if (viewModel.savedPath.get() == null)
                                viewModel.saved.set(false);
                        }
                    }
                    // notifyChange forces the saved callbacks to run even when the value did not
                    // change.
                    viewModel.saved.notifyChange();
                }
            }
        };
        // The same observer watches both managers; onDestroy removes it from both.
        VipInfoManager.getInstance().addObserver(dataObserver);
        UserInfoManager.getInstance().addObserver(dataObserver);
        viewModel.savedPath.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            // 上次弹窗时间
            private long lastShowTime = 0;
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Debounces the dialog: a new path within 2000 ms of the last one is ignored.
                // lastShowTime starts at 0, so the first path always shows; paths at t and t +
                // 1500 ms give one dialog, and a path at t + 2500 ms gives a second.
                final String savePath = viewModel.savedPath.get();
                if (!TextUtils.isEmpty(savePath)) {
                    // 检查是否在2秒内
                    long elapsed = System.currentTimeMillis() - lastShowTime;
                    if (elapsed > 0 && elapsed < 2000) {
                        return;
                    }
                    lastShowTime = System.currentTimeMillis();
                    SaveFragmentDialog dialog = new SaveFragmentDialog();
                    dialog.setItems(Collections.singletonList(savePath));
                    // 设置点击事件监听
                    dialog.setListener(new SaveFragmentDialog.SaveListener() {
                        @Override
                        public void onSaveClick(View v) {
                            // 展示评分弹窗
                            showRatingDialog();
                        }
                    });
                    // A failure to show the dialog is only logged; the interstitial check below
                    // still runs.
                    try{
                        dialog.show(AdjustDimensionActivity.this.fragmentManager, "SaveDialog");
                    }catch(Exception e){
                        Logger.error(e,TAG +" SavePath onPropertyChanged ShareDialog.show exception:");
                    }

                    // Users without login or without paid access get the interstitial, which then
                    // leads to the banner.
                    if(!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()){
                        loadInterstitialAd();
                    }
                }
            }
        });

        viewModel.saved.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Only the unsaved state changes the image, picking the China or overseas artwork;
                // setting saved to true leaves the last image in place.
                if (!viewModel.saved.get()) {
                    int backgroundResId;
                    if (RegionUtils.isChina()) {
                        backgroundResId = DrawableIds.save_bg_domestic;
                    } else {
                        backgroundResId = DrawableIds.save_bg_overseas;
                    }
                    binding.backgroundImage.setImageResource(backgroundResId);
                }
            }
        });

        // Fires the callback once so the first saved state is drawn without waiting for a change.
        viewModel.saved.notifyChange();
    }


    @Override
    protected void onDestroy() {
        // 清理广告资源
        releaseInterstitialAd();
        releaseBannerAd();
        super.onDestroy();
        // Both managers are shared instances that hold this observer, whose anonymous class refers
        // to this activity, so it is removed from each.
        VipInfoManager.getInstance().deleteObserver(dataObserver);
        UserInfoManager.getInstance().deleteObserver(dataObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds pages from tabTitles on demand, one CropImageFragment per title.
     */
    public class ThemeBackgroundFragmentPagerAdapter extends FragmentStatePagerAdapter {

        ThemeBackgroundFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 返回总页数
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // 返回每页显示的Fragment
            return CropImageFragment.newInstance(tabTitles.get(position));
        }

    }

    private boolean hasAppliedInitialCrop = false; // 标记变量

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies a 100:100 customize crop on the first focus gain only; later focus gains, for
        // example after dialogs or ads, keep the crop the user chose.
        if (hasFocus && !hasAppliedInitialCrop) {
            // 默认使用自定义比例裁剪
            CropInfoBean.CropInfo newCropInfo = new CropInfoBean.CropInfo(1, getString(StringIds.crop_customize));
            newCropInfo.setImageViewHeightProportion(100);
            newCropInfo.setImageViewWidthProportion(100);
            binding.screenshotView.setCropSize(newCropInfo);
            hasAppliedInitialCrop = true; // 设置标记，防止重复执行
        }
    }
}
