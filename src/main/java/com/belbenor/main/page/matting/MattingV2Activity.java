/*
 * Runs the cut-out editing page. It starts matting on the image path from the intent and reacts to
 * the view model's observable fields to switch the loading screen, top bar, watermark and the
 * panels. Two fragments, one for manual optimizing and one for switching backgrounds, are added
 * hidden once; switchPanel and closeFragment then show or hide them. The chosen background is
 * drawn onto the crop view as a colour, a bitmap, or a bitmap with a template layout and
 * foreground. Saving goes straight to chargeIfNeeded and the view model's saveResult for paid,
 * isVip or already-consumed users; anyone else goes through a reward video or the purchase or
 * login page. onDestroy releases the ads, observers and subscriptions.
 */
package com.belbenor.main.page.matting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import app.ads.banner.RewardVideoAds.ActivityRewardListener;
import ads.slot.AdsSlotManager;
import ads.slot.logic.BannerAdLogic;
import ads.slot.logic.FullScreenAdLogic;
import ads.slot.logic.InteractionAdLogic;
import ads.slot.logic.RewardVideoAdLogic;
import app.account.flow.ActivityNavigator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.ui.activity.AccountPolicyActivity;
import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.PreferenceUtils;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.storage.Storage;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.common.screen.ScreenUtils;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.BR;
import com.belbenor.main.R;
import com.belbenor.main.beans.BitMapInfo;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.beans.TemplateLayoutBean;
import com.belbenor.main.databinding.MainActivityMattingV2Binding;
import com.belbenor.main.dialog.CircularRevealPopup;
import com.belbenor.main.dialog.MattingGuideDialog;
import com.belbenor.main.dialog.MessageDialog;
import com.belbenor.main.dialog.MessageDialog2;
import com.belbenor.main.dialog.RatingStarDialog;
import com.belbenor.main.dialog.SaveFragmentDialog;
import com.belbenor.main.dialog.ShakePopup;
import com.belbenor.main.dialog.TwoButtonDialog;
import com.belbenor.main.helpers.ProgressSync;
import com.belbenor.main.item.LabelItem;
import com.belbenor.main.item.TextItem;
import com.belbenor.main.page.main.ads.AdDialogHelper;
import com.belbenor.main.page.matting.fragment.ManualOptimizeFragment;
import com.belbenor.main.page.matting.fragment.SwitchBackgroundFragment;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.PaintPathView;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.belbenor.main.view.cropimg.CropImageView;
import com.belbenor.main.view.cropimg.RectView;
import com.belbenor.main.view.draw.BaseZoomImageView;
import com.belbenor.main.widget.MattingTopBarViewModel;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * <p> 抠图编辑页面</p>
 */
@Route(path = "/main/matting_v2")
public class MattingV2Activity extends BaseActivity<MainActivityMattingV2Binding, MattingV2ViewModel> {

    private String TAG = "MattingV2Activity";

    private MattingTopBarViewModel topBarViewModel;

    private ImageBean imageBean;
    /**
     * The region check runs once, when the activity is built. The title and surveyUrl are sent to
     * the policy page under title_key and url_key.
     */
    private String surveyTitle = RegionUtils.isChinese() ? "问卷调查" : "Quick Survey";
    private String surveyUrl = "https://survey.example/f/quick-survey";
    // 抠图类型
    private int cutType;
    /**
     * Read from "select_type", with 0 when missing. The value 27 makes a ready result open the
     * background panel at once, and keeps the matting guide from showing when cutting ends.
     */
    private int selectType;

    /**
     * Both fragments are created and added hidden in initViewObservable. switchPanel shows one and
     * hides the other, and closeFragment hides whichever is visible.
     */
    private ManualOptimizeFragment manualOptimizeFragment;
    private SwitchBackgroundFragment switchBackgroundFragment;
    private FragmentManager fragmentManager;

    /**
     * Set to true whenever selectedBackground changes. The layout listener clears it only while
     * the background panel is hidden.
     */
    private boolean needsRefresh; // 需要刷新界面

    /**
     * Holds the subscriptions made by goToAdjustDimension; onDestroy disposes each one and then
     * empties the list.
     */
    private final List<Disposable> disposables = new ArrayList<>();
    /**
     * Both observers are kept in fields because observeForever registrations must be removed by
     * hand in onDestroy.
     */
    private androidx.lifecycle.Observer<Bitmap> originBitmapObserver;
    private androidx.lifecycle.Observer<Bitmap> maskBitmapObserver;
    /**
     * Shared by the isSaving and isManualProcessing callbacks. Whichever fires first creates the
     * dialog, so both show the same saving message.
     */
    private MessageDialog2 loadingDialog;

    /**
     * True only when the balance read in initParam() is exactly 1. Once true, saving skips the paywall and
     * the watermark stays hidden.
     */
    private boolean isVip;
    // 用户某张图广告任务是否已消耗
    private boolean hasDuctConsume;
    /**
     * Set only in onRewardGranted; onAdClosed copies it into a local variable.
     */
    private boolean hasShownAd;
    /**
     * Key under which goToAdjustDimension puts hasDuctConsume into Storage for the next page.
     */
    public static String hasDuctConsumeKey = "hasDuctConsume";

    /**
     * Event bus subscription for TextItem events, disposed in onDestroy.
     */
    private Disposable eventSubscription;


    /**
     * The cut-out area's params from the last background applied after matting.
     */
    private ViewGroup.LayoutParams cropLayoutParams;
    /**
     * Shared store used to hand bitmaps, layout params and flags to AdjustDimensionActivity
     * without putting them in the Intent.
     */
    private Storage storage = Storage.getInstance();

    /**
     * A new ad object is built each time one of these ads is shown. onDestroy destroys any that
     * are not null, and the banner is also destroyed before it is reloaded.
     */
    private RewardVideoAdLogic rewardAd;              //激励视频
    private InteractionAdLogic interstitialAd;    //插屏
    private FullScreenAdLogic nativeAd;              //全屏原生广告
    private BannerAdLogic bannerAd;                   // 横幅广告

    /**
     * 当前scale 值,用于对比scale是否变化
     */
    private float lastScale =  1.0f;

    /**
     * Not null while the first-run matting guide is open. showManualGuide returns early while it
     * is set, so the two guides never stack, and the guide's dismiss listener clears it.
     */
    MattingGuideDialog guideDialog = null;

    /**
     * A java.util.Observer registered on both VipInfoManager and UserInfoManager so that login or
     * balance changes update the watermark; onDestroy unregisters it.
     */
    private Observer waterMarkObserver;

    // 图片选择来源：1 抠图按钮添加，-1 双击添加或合并，默认 0
    private int pickSource = 0;

    /**
     * Backup of cropImageView.bitmapInfoMap, taken when the beautify panel opens and again after a
     * confirm. restoreAfterBeautify copies it back on cancel or back.
     */
    public HashMap<RectView, BitMapInfo> rectBitmapInfos = new HashMap<>();
    /**
     * The unadjusted bitmap of the selected cut-out. Each seek-bar change rebuilds from this
     * bitmap, so changes do not stack: moving saturation from 100 to 130 and back to 100 gives the
     * original image again.
     */
    private Bitmap currentBitmap;
    /**
     * True while the code itself sets the seek bars' progress, so that onProgressChanged skips
     * rebuilding the bitmap.
     */
    private boolean updatingSeekBars;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_matting_v2;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
        // FLAG_SECURE stops screenshots of the window and hides its content in the recent-apps
        // view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        fragmentManager = getSupportFragmentManager();
        TemplateManager.getInstance().getSelected();

        imageBean = (ImageBean) getIntent().getSerializableExtra("photoPath");
        // The extra keys are read as they stand; cut type falls back to 10 and select type to 0.
        cutType = getIntent().getExtras().getInt("cut_tyep", 10);
        selectType = getIntent().getExtras().getInt("select_type", 0);

        // With neither an image path nor a template applied earlier there is nothing to edit.
        // finish() does not return, though, so the isVip line below still runs.
        if (!hasImagePath() && !hasLastAppliedTemplate()) {
            finish();
        }
        // isVip is worked out only once, here. Later balance changes reach the watermark through
        // waterMarkObserver, but they never change isVip.
        isVip = VipInfoManager.getInstance().getBalance() == 1L;

    }

    @Override
    public MattingV2ViewModel initViewModel() {

        // Wires every click, layout and touch listener before the base class builds the view
        // model, so they are in place before initViewObservable starts matting.
        binding.titleView.setOnClickListener(new View.OnClickListener() {  // 添加抠图按钮
            @Override
            public void onClick(View v) {
                // 最多5张图片
                if (binding.cropImageView.getRectViews().size() >= 5) {
                    MessageToaster.show(MattingV2Activity.this, R.string.main_max_images_tip);
                    return;
                }
                // Marks the pick as coming from the add button. The chosen path comes back through
                // onActivityResult under request code 2457.
                pickSource = 1;
                Logger.info(TAG, "Choose image by cutout button");

                Bundle bundle = new Bundle();
                bundle.putBoolean("pickerBackground", true);
                RouterInstance.goWithResult(MattingV2Activity.this, "/main/photo", bundle, 2457);
            }
        });

        topBarViewModel = ViewModelProviders.of(this).get(MattingTopBarViewModel.class);
        topBarViewModel.bindLifecycle(this);
        topBarViewModel.setBackClickListener(new View.OnClickListener() {  //返回按钮
            @Override
            public void onClick(View v) {
                //处于抠图中，返回按钮终止抠图任务
                if (!viewModel.isResultReady.get() && !binding.cropImageView.getRectViews().isEmpty()) {
                    viewModel.stopMatting(true);
                    binding.mattingPageLayout.hideLoading();
                    return;
                }
                closeFragment(true);
            }
        });
        topBarViewModel.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses imageBean's current path, which onActivityResult replaces after a new pick,
                // so retry runs on the latest image.
                viewModel.startMatting(imageBean.getImgPath(), cutType, hasSelectedTemplate());
            }
        });
        topBarViewModel.setSaveClickListener(new View.OnClickListener() {  //保存按钮
            @Override
            public void onClick(View v) { handleSave(); }
        });
        binding.setTopBarViewModel(topBarViewModel);

        // 监听裁剪View宽高变化
        binding.cropImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // 编辑状态下高度变化时，更新抠图后的图片位置
                if (bottom != oldBottom && viewModel.isResultReady.get()) {
                    ViewGroup.LayoutParams cutLayoutParams = viewModel.fitToActualArea(binding.firstImageView, binding.cropImageView);
                    if (cutLayoutParams!=null) {
                        binding.firstImageView.setLayoutParams(cutLayoutParams);
                        // 手动优化界面显示时，同步更新画笔视图的位置和大小
                        if (!manualOptimizeFragment.isHidden()) {
                            ViewGroup.LayoutParams magicPenParams = viewModel.fitToOriginArea(binding.paintPathView, binding.cropImageView);
                            binding.paintPathView.setLayoutParams(magicPenParams);
                            binding.paintPathView.setViewSize(magicPenParams.width, magicPenParams.height);
                        }
                    }
                }
                // Every branch below calls applyBackground(false, false), so any layout change
                // redraws the background without the user-limit flag. needsRefresh is cleared only
                // when the background panel is hidden.
                if (switchBackgroundFragment.isHidden()) {
                    if (needsRefresh && hasLastAppliedTemplate()) {
                        if (binding.cropImageView.hasCutoutLayout()) {
                            applyBackground(false, false);
                        } else {
                            applyBackground(false, false);
                        }
                    } else {
                        applyBackground(false, false);
                    }
                    needsRefresh = false;
                } else if (needsRefresh) {
                    applyBackground(false, false);
                } else {
                    applyBackground(false, false);
                }

            }
        });

        // 存在上次应用的模板时，开启图片双击事件
        binding.cropImageView.setEnableDoubleClick(hasLastAppliedTemplate());
        binding.cropImageView.setListener(new CropImageView.TouchClickListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onSingleClick() {
                Logger.info(TAG, "CropImageView oneClick");
            }

            @Override
            public void onDoubleClick() {
                pickSource = -1;

                Logger.info(TAG, "CropImageView doubleClick");

                Bundle bundle = new Bundle();
                bundle.putBoolean("pickerBackground", true);
                RouterInstance.goWithResult(MattingV2Activity.this, "/main/photo", bundle, 2457);
            }
        });

        binding.leftLayout.setOnClickListener(new View.OnClickListener() { // 手动优化
            @Override
            public void onClick(View v) {
                // Works on the current cut-out and does nothing when none is selected.
                RectView bitmapInfo = binding.cropImageView.getCurrentRectView();

                if(bitmapInfo == null)
                    return;


                // The top bar stays disabled and the loading screen stays up until PaintPathView
                // reports through onPaintComplete that the origin and mask are loaded. Only then
                // does the page switch to the manual panel.
                topBarViewModel.setButtonsEnabled(false);
                binding.mattingPageLayout.showLoading(getString(R.string.main_processing_tip));
                binding.paintPathView.setImageBitmap(bitmapInfo.getOriginBitmap());
                binding.paintPathView.startPaint(bitmapInfo.getMaskBitmap(),
                        new PaintPathView.PaintPathListener() {
                    @Override
                    public void onPaintComplete() {
                        topBarViewModel.setButtonsEnabled(true);
                        binding.mattingPageLayout.hideLoading();
                        switchPanel(false);
                        LogReporter.getInstance().reportEvent("click_successPage_optimize");
                    }
                });
            }
        });

        binding.footerLayout.setOnClickListener(new View.OnClickListener() { //切换背景按钮
            @Override
            public void onClick(View v) {
                // Opens the background panel first. The native ad follows after one second, and
                // only for users without logged-in paid access.
                switchPanel(true);
                LogReporter.getInstance().reportEvent("click_changeBackground_button");
                SlotInfo nativeSlotInfo = AdsSlotManager.getInstance().getSlotInfo("10007");
                showNativeAdDelayed(nativeSlotInfo, 1000L);
            }
        });
        binding.topLayout.setOnClickListener(new View.OnClickListener() { //问卷反馈
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MattingV2Activity.this, AccountPolicyActivity.class);
                it.putExtra("title_key",surveyTitle);
                it.putExtra("url_key",surveyUrl);
                ActivityNavigator.startActivityWithAnim(MattingV2Activity.this,it);
            }
        });

        binding.centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { goToAdjustDimension(); }
        });
        binding.rightLayout.setOnClickListener(new View.OnClickListener() {//美颜
            @Override
            public void onClick(View v) {
                LogReporter.getInstance().reportEvent("click_successPage_beautify");
                // Opens the beautify panel and hides the border and the add button. When the
                // cut-out area is taller than it is wide, the page shifts down by 100dp to make
                // room.
                viewModel.isLoadingVisible.set(true);
                binding.cropImageView.setShowBorder(false);
                setGuideButtonVisible(false);
                ViewGroup.LayoutParams params = binding.firstImageView.getLayoutParams();
                if (params.height>params.width){
                    setMattingTopMargin(100);
                }
                RectView topRectView = binding.cropImageView.getTopRectView();
                BitMapInfo topBitMapInfo = binding.cropImageView.bitmapInfoMap.get(topRectView);
                currentBitmap = topBitMapInfo.mOrgBitmap;
                // updatingSeekBars is not set here. If these values differ from the bars' current
                // progress, the listeners rebuild the top cut-out from currentBitmap, which is set
                // just above.
                binding.picBeautyBinding.lightSeekBar.setProgress(topBitMapInfo.lightProgress);
                binding.picBeautyBinding.saturationSeekBar.setProgress(topBitMapInfo.saturationProgress);
                binding.picBeautyBinding.saturationValueText.setText(formatSaturation(topBitMapInfo.saturationProgress));
                binding.picBeautyBinding.lightValueText.setText(formatLight(topBitMapInfo.lightProgress));

                // 备份调整前的状态
                rectBitmapInfos.clear();
                // HashMap.clone is shallow, so the backup shares its BitMapInfo objects. The
                // seek-bar listeners put new BitMapInfo entries instead of changing the old ones,
                // so the backup still holds the values from before the change.
                rectBitmapInfos = (HashMap<RectView, BitMapInfo>) binding.cropImageView.bitmapInfoMap.clone();
                binding.cropImageView.invalidate();
            }
        });
        binding.paintPathView.setMotionListener(new BaseZoomImageView.MotionListener() {
            @Override
            public void onMotionEnd() {
                // 缩放后，提示用户可拖动
                if (Math.abs(binding.paintPathView.getScale() - 1f) > 0.01f) {
                    showMoveGuide();
                }

                onScaleChanged();
            }
        });
        return super.initViewModel();
    }

    @Override
    public void initData() {
        binding.mainTopLayout.backIcon.setImageResource(R.drawable.main_splash_back_icon);
        // Without an image path, for example when only a template applied earlier exists, nothing
        // is loaded into the crop view.
        if (hasImagePath()) {
            viewModel.loadImage(binding.cropImageView, imageBean.getImgPath());
        }

        // An increment of 1 makes each key press move the bars by single steps, which matches the
        // values shown by formatSaturation and formatLight.
        binding.picBeautyBinding.lightSeekBar.setKeyProgressIncrement(1);
        binding.picBeautyBinding.saturationSeekBar.setKeyProgressIncrement(1);
        // 调节饱和度按钮
        binding.picBeautyBinding.saturationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.picBeautyBinding.saturationTabIndicator.setEnabled(true);
                binding.picBeautyBinding.lightTabIndicator.setEnabled(false);
                binding.picBeautyBinding.lightPanel.setVisibility(View.GONE);
                binding.picBeautyBinding.saturationPanel.setVisibility(View.VISIBLE);
                binding.picBeautyBinding.saturationTabIcon.setImageResource(R.drawable.main_bk_saturation_selected_icon);
                binding.picBeautyBinding.lightTabIcon.setImageResource(R.drawable.main_bk_light_unselected_icon);
            }
        });

        binding.picBeautyBinding.lightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.picBeautyBinding.saturationTabIndicator.setEnabled(false);
                binding.picBeautyBinding.lightTabIndicator.setEnabled(true);
                binding.picBeautyBinding.lightPanel.setVisibility(View.VISIBLE);
                binding.picBeautyBinding.saturationPanel.setVisibility(View.GONE);
                binding.picBeautyBinding.saturationTabIcon.setImageResource(R.drawable.main_bk_saturation_unselected_icon);
                binding.picBeautyBinding.lightTabIcon.setImageResource(R.drawable.main_bk_light_selected_icon);
            }
        });
        // 切换选中的抠图时，同步滑块进度
        binding.cropImageView.setChooseTopRectViewListener(new CropImageView.TopRectViewListener() {
            @Override
            public void onTopRectViewChosen(RectView rectView) {
                BitMapInfo topBitMapInfo = binding.cropImageView.bitmapInfoMap.get(rectView);
                currentBitmap = topBitMapInfo.mOrgBitmap;
                updatingSeekBars = true;
                binding.picBeautyBinding.lightSeekBar.setProgress(topBitMapInfo.lightProgress);
                binding.picBeautyBinding.saturationSeekBar.setProgress(topBitMapInfo.saturationProgress);
                updatingSeekBars = false;
                binding.picBeautyBinding.saturationValueText.setText(formatSaturation(topBitMapInfo.saturationProgress));
                binding.picBeautyBinding.lightValueText.setText(formatLight(topBitMapInfo.lightProgress));
            }
        });
        // Starts on the saturation tab icon state.
        binding.picBeautyBinding.saturationTabIcon.setImageResource(R.drawable.main_bk_saturation_selected_icon);
        binding.picBeautyBinding.lightTabIcon.setImageResource(R.drawable.main_bk_light_unselected_icon);
    }

    @Override
    public void initViewObservable() {
        viewModel.manualFinishLive.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                setGuideButtonVisible(true);
            }
        });
        // 魔法笔中心点显示提示
        final FrameLayout.LayoutParams magicTipsParams =
                new FrameLayout.LayoutParams(me.goldze.mvvmhabit.utils.ConvertUtils.dp2px(140.0F), me.goldze.mvvmhabit.utils.ConvertUtils.dp2px(140.0F), Gravity.LEFT);
        viewModel.progressLive.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer gravity) {
                if (gravity > 0) {
                    magicTipsParams.gravity = gravity;
                    binding.thirdImageView.setLayoutParams(magicTipsParams);
                }
            }
        });
        // 魔法笔中心点图片
        viewModel.stylePictureLive.observe(this, new androidx.lifecycle.Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                binding.thirdImageView.setImageBitmap(bitmap);
            }
        });
        // 抠图加载状态
        viewModel.isCutting.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // While cutting, the top bar and overlay are hidden and a banner ad loads into the
                // loading screen. When cutting ends they return, and the first-run matting guide
                // shows unless select type is 27.
                if (viewModel.isCutting.get()) {
                    topBarViewModel.topBarVisible.set(false);
                    binding.overlayView.setVisibility(View.GONE);
                    binding.mattingPageLayout.showLoading("");
                    loadBannerAd();
                } else {
                    topBarViewModel.topBarVisible.set(true);
                    binding.overlayView.setVisibility(View.VISIBLE);
                    binding.mattingPageLayout.hideLoading();
                    if (selectType != 27){
                        showMattingGuide();
                    }
                }
            }
        });

        // 显示抠图进度
        viewModel.progressStep.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // 进度可能在子线程中修改，在此处切换到UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = viewModel.progressStep.get();
                        binding.mattingPageLayout.setProgress(progress);
                    }
                });
            }
        });

        viewModel.isSaving.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Created lazily so that the isManualProcessing callback can share the same
                // dialog.
                if (loadingDialog == null) {
                    loadingDialog = new MessageDialog2(MattingV2Activity.this);
                    loadingDialog.setMessage(getString(R.string.main_saving_tip));
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(1f);
                }
                if (viewModel.isSaving.get()) {
                    loadingDialog.show();
                } else {
                    // When saving ends, any open panel is closed. closeFragment(false) never
                    // leaves the editor.
                    closeFragment(false);
                    loadingDialog.cancel();
                }
            }
        });

        viewModel.isManualProcessing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                Logger.info("CURRENT THREAD", "-------" + Thread.currentThread().getName());
                // isManualProcessing may change off the main thread, so both the dialog creation
                // and the show or cancel run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog == null){
                            loadingDialog = new MessageDialog2(MattingV2Activity.this);
                            loadingDialog.setMessage(getString(R.string.main_saving_tip));
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.setCancelable(false);
                            loadingDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(1f);
                        }

                        if(viewModel.isManualProcessing.get()){
                            loadingDialog.show();
                        }else{
                            loadingDialog.cancel();
                        }
                    }
                });

            }
        });

        // 页面状态
        viewModel.isResultReady.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // A ready result swaps the matting title for the edit buttons. Select type 27 goes
                // straight to a reset background panel, and other types queue the manual guide
                // after 500ms. A not-ready state brings back the title and progress bar and hides
                // the add button.
                if (viewModel.isResultReady.get()) {
                    topBarViewModel.mattingTitleVisible.set(false);
                    topBarViewModel.editButtonsVisible.set(true);
                    if (selectType == 27){
                        switchPanel(true);
                        switchBackgroundFragment.resetPage();
                    }else {
                        showManualGuideDelayed(TemplateManager.getInstance().getSelected(), 500L);
                    }

                    if (hasSelectedTemplate()) {
                        setGuideButtonVisible(true);
                    }
                } else {
                    topBarViewModel.editButtonsVisible.set(false);
                    topBarViewModel.mattingTitleVisible.set(true);
                    binding.mattingPageLayout.showProgressBar();
                    setGuideButtonVisible(false);
                }
            }
        });

        // observeForever is not tied to the activity lifecycle, unlike the observe calls above: the
        // origin must reach the views before a cut-out that ends while the page is stopped is laid
        // out. onDestroy removes both observers.
        viewModel.originBitmapLive.observeForever(originBitmapObserver = new androidx.lifecycle.Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                binding.cropImageView.setOriginBitmap(viewModel.originBitmapLive.getValue());
                binding.paintPathView.setImageBitmap(viewModel.originBitmapLive.getValue());
            }
        });
        viewModel.maskBitmapLive.observeForever(maskBitmapObserver = new androidx.lifecycle.Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                // A new mask restarts painting with no completion listener. Only the
                // manual-optimize click waits for completion.
                binding.paintPathView.startPaint(viewModel.maskBitmapLive.getValue(), null);
            }
        });

        // 抠图完成
        viewModel.cutResult.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AiCutResult cutResult = viewModel.cutResult.get();
                if (cutResult!=null) {
                    // lastApplied is true here, so with no background chosen the temp background
                    // is drawn. The cut result then goes to the crop view along with the source of
                    // the pick.
                    applyBackground(false, true);
                    binding.cropImageView.updateCutResult(cutResult, pickSource);
                }
            }
        });

        // 应用背景
        viewModel.selectedBackground.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // user is true here, so the template layout is limited only while pickSource is
                // still 0. The refitted area is kept in cropLayoutParams as well as set on
                // firstImageView.
                needsRefresh = true;
                applyBackground(true, false);

                if (viewModel.isResultReady.get()) {
                    ViewGroup.LayoutParams cutLayoutParams = viewModel.fitToActualArea(binding.firstImageView, binding.cropImageView);
                    if (cutLayoutParams!=null) {
                        cropLayoutParams=cutLayoutParams;
                        binding.firstImageView.setLayoutParams(cutLayoutParams);
                    }
                }
            }
        });

        // 保存图片
        viewModel.savedPath.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            // Per-callback state holding when the save dialog last showed.
            private long lastShowTime = 0L;

            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String savePath = viewModel.savedPath.get();
                if (!TextUtils.isEmpty(savePath)) {
                    // 防止对话框弹出多次
                    long current = System.currentTimeMillis();
                    long duration = current - lastShowTime;
                    // A second path inside two seconds is ignored: a save at 10,000ms followed by
                    // another at 11,500ms gives 1,500, so no dialog. A negative gap, from the
                    // clock moving back, is allowed through.
                    if (duration <= 0L || duration >= 2 * 1000L) {
                        lastShowTime = System.currentTimeMillis();
                        SaveFragmentDialog saveDialog = new SaveFragmentDialog();
                        saveDialog.setItems(Collections.singletonList(savePath));
                        saveDialog.setListener(new SaveFragmentDialog.SaveListener() {
                            @Override
                            public void onSaveClick(View view) {
                                showRatingDialog();
                            }
                        });
                        try {
                            saveDialog.show(fragmentManager, "SaveDialog");
                        } catch (Exception e) {
                            Logger.error(e, TAG + " SavePath onPropertyChanged ShareDialog.show exception:");
                        }
                        // Users without logged-in paid access get an interstitial after saving,
                        // which in turn leads to a native ad when it closes.
                        if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()) {
                            loadInterstitialAd();
                        }
                    }
                }
            }
        });

        // 点击魔术笔工具后
        viewModel.backgroundSelection.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                LabelItem labelItem = viewModel.backgroundSelection.get();
                if (labelItem != null) {
                    // The actions come as title strings on the LabelItem, and titles not in this
                    // list are ignored.
                    switch (labelItem.title) {
                        case "TYPE_RESTORE": //还原
                            binding.paintPathView.restorePaint();
                            break;
                        case "TYPE_MERGE":  //合并
                            // Merging adds the painted result to the current cut-out's origin and
                            // mask with pickSource -1. With nothing to merge, the panel just
                            // closes.
                            if (binding.paintPathView.canMerge()) {
                                pickSource = -1;
                                RectView lastRectView = binding.cropImageView.getCurrentRectView();
                                if (lastRectView != null) {
                                    viewModel.addManualOptimizeResult(binding.paintPathView.getPaintBitmap(), lastRectView.getOriginBitmap(), lastRectView.getMaskBitmap());
                                }
                            } else {
                                closeFragment(false);
                            }
                            break;
                        case "TYPE_CLEAR":  //清除
                            closeFragment(false);
                            break;
                        case "TYPE_REVOKE":  //撤销
                            binding.paintPathView.revokePaint();
                            break;
                        case "TYPE_PAINT_UPDATE":
                            // For paint updates, the LabelItem's count is the brush size and
                            // enabled is the paint state.
                            int size = labelItem.count;
                            binding.paintPathView.updatePaintState(labelItem.enabled, size);
                            break;
                    }
                }
            }
        });

        manualOptimizeFragment = new ManualOptimizeFragment();
        switchBackgroundFragment = new SwitchBackgroundFragment();
        switchBackgroundFragment.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlotInfo nativeSlotInfo = AdsSlotManager.getInstance().getSlotInfo("10008");
                showNativeAdDelayed(nativeSlotInfo, 1000L);
            }
        });

        // Both fragments are added and hidden in one transaction, so switchPanel only has to show
        // and hide them.
        fragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, manualOptimizeFragment)
                .hide(manualOptimizeFragment)
                .add(R.id.fragmentContainer, switchBackgroundFragment)
                .hide(switchBackgroundFragment)
                .commit();

        // Matting starts after the fragments are added, so the result callbacks that show or reset
        // them find them in place.
        if (hasImagePath()) {
            viewModel.startMatting(imageBean.getImgPath(),cutType, hasSelectedTemplate());
        }

        // 水印监听
        viewModel.isApplyVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // isApplyVisible true means no watermark, and false means it is drawn.
                binding.cropImageView.setShowWaterMark(!viewModel.isApplyVisible.get());
            }
        });
        waterMarkObserver = new Observer() {
            @Override
            public void update(java.util.Observable o, Object arg) {
                if (o instanceof VipInfoManager || o instanceof UserInfoManager) {
                    Logger.info("测试mFlagHideWaterMark", "WaterMarkObserver触发");
                    // Logged-in paid access or isVip hides the watermark. Anyone else gets it back
                    // only if nothing has been saved or is pending; otherwise it is left as it is.
                    if(UserInfoManager.getInstance().isLogin() && VipInfoManager.getInstance().hasPaidAccess()) {
                        viewModel.isApplyVisible.set(true);
                    }else if (isVip) {
                        viewModel.isApplyVisible.set(true);
                    }else  if (viewModel.savedPath.get()==null&&viewModel.pendingPath.get()==null){
                        viewModel.isApplyVisible.set(false);
                        Logger.info("测试mFlagHideWaterMark", "WaterMarkObserver...未登录或者余额为0 并且没有最后一次抠图机会");
                    }
                }
            }

        };
        VipInfoManager.getInstance().addObserver(waterMarkObserver);
        UserInfoManager.getInstance().addObserver(waterMarkObserver);

        binding.picBeautyBinding.bottomLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomClickListener() {
            @Override
            public void onConfirmClick() {
                viewModel.isLoadingVisible.set(false);
                binding.cropImageView.setShowBorder(true);
                setGuideButtonVisible(true);
                // Hands the backup and the current map to ProgressSync, then takes a fresh backup
                // so a later cancel goes back to this confirmed state.
                ProgressSync.syncProgress(rectBitmapInfos, binding.cropImageView.bitmapInfoMap);

                rectBitmapInfos.clear();
                rectBitmapInfos = (HashMap<RectView, BitMapInfo>) binding.cropImageView.bitmapInfoMap.clone();
                binding.cropImageView.invalidate();
                setMattingTopMargin(0);
            }

            @Override
            public void onCancelClick() {
                restoreAfterBeautify();
            }
        });

        binding.picBeautyBinding.saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes the code makes itself, and any change before a cut-out has been
                // chosen.
                if (updatingSeekBars || currentBitmap == null) {
                    return;
                }
                binding.cropImageView.flagPending = false;
                RectView rectView = binding.cropImageView.getTopRectView();
                binding.picBeautyBinding.saturationValueText.setText(formatSaturation(progress));
                int lightProgress = binding.picBeautyBinding.lightSeekBar.getProgress();
                // The other bar's current value is read, so each rebuild applies both saturation
                // and light to the untouched currentBitmap.
                Bitmap saturated = BitmapUtils.adjustColor(currentBitmap, progress, lightProgress);
                binding.cropImageView.bitmapInfoMap.put(rectView, new BitMapInfo(currentBitmap, saturated, progress, lightProgress));
                binding.cropImageView.invalidate();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        binding.picBeautyBinding.lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (updatingSeekBars || currentBitmap == null) {
                    return;
                }
                binding.cropImageView.flagPending = false;
                binding.picBeautyBinding.lightValueText.setText(formatLight(progress));
                int saturationProgress = binding.picBeautyBinding.saturationSeekBar.getProgress();
                RectView rectView = binding.cropImageView.getTopRectView();
                // Mirrors the saturation listener, with this bar giving the light value and the
                // other bar's saturation kept.
                Bitmap adjusted = BitmapUtils.adjustColor(currentBitmap, saturationProgress, progress);
                binding.cropImageView.bitmapInfoMap.put(rectView, new BitMapInfo(currentBitmap, adjusted, saturationProgress, progress));
                binding.cropImageView.invalidate();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        eventSubscription = me.goldze.mvvmhabit.bus.RxBus.getDefault().toObservable(TextItem.class).subscribe(new Consumer<TextItem>() {
            @Override
            public void accept(TextItem textItem) throws Exception {
                viewModel.pendingPath.set(textItem.text);
                // A non-empty pending path counts as an already consumed use, so saving skips the
                // paywall. An empty text clears both the path and the flag.
                hasDuctConsume = !TextUtils.isEmpty(textItem.text);
            }
        });

        // 监听模板选择
        TemplateManager.getInstance().setListener(new TemplateManager.TemplateListener() {
            @Override
            public void onTemplateSelected(NewTemplateBean.NewTemplateItem templateItem) {
                // A template picked while editing queues the manual guide after 200ms, and it
                // shows only if the result is ready.
                showManualGuideDelayed(templateItem, 200L);
            }
        });
    }

    /**
     * 截取当前画面，跳转到调整尺寸页面
     */
    private void goToAdjustDimension() {
        // Builds two export bitmaps on an I/O thread: first the plain export, then the
        // three-argument overload with firstImageView's layout params. isSaving is then set to
        // true and false back to back on the main thread, which also closes any open panel before
        // the page changes.
        Disposable disposable = io.reactivex.Observable
                .create(new ObservableOnSubscribe<List<Bitmap>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Bitmap>> emitter)
                            throws Exception {
                        List<Bitmap> bitmaps = new ArrayList<>();
                        bitmaps.add(binding.cropImageView.createExportBitmap(null, null));
                        emitter.onNext(bitmaps);
                    }
                }).concatMap(new Function<List<Bitmap>, ObservableSource<List<Bitmap>>>() {
                    @Override
                    public ObservableSource<List<Bitmap>> apply(List<Bitmap> bitmaps) throws Exception {
                        bitmaps.add(binding.cropImageView.createExportBitmap(binding.firstImageView.getLayoutParams(),null,true));
                        return io.reactivex.Observable.just(bitmaps);
                    }
                })

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//指定被观察者 生产事件的线程
                .observeOn(AndroidSchedulers.mainThread())//观察者 在主线程中操作，接收生产的事件
                .doOnNext(new Consumer<List<Bitmap>>() {
                    @Override
                    public void accept(List<Bitmap> bitmaps) throws Exception {
                        viewModel.isSaving.set(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//观察者 在主线程中操作，接收生产的事件
                .subscribe(new Consumer<List<Bitmap>>() {
                    @Override
                    public void accept(List<Bitmap> bitmaps) throws Exception {
                        viewModel.isSaving.set(false);
                        // Both bitmaps are needed, index 0 as the background picture and index 1
                        // as the marker picture.
                        if (bitmaps == null || bitmaps.size()<2){
                            return;

                        }
                        //跳转
                        Intent toAdjustDimension = new Intent(MattingV2Activity.this, AdjustDimensionActivity.class);
                        // The bitmaps and flags go through Storage rather than the Intent; the
                        // next page reads them under these keys.
                        // firstImageView's params are the cut-out area fitToActualArea keeps up
                        // to date, set from the first matting result on.
                        storage.put(AdjustDimensionActivity.KEY_BACKGROUND_LAYOUT, binding.firstImageView.getLayoutParams());
                        storage.put(AdjustDimensionActivity.KEY_BACKGROUND_MARKER_PICTURE, bitmaps.get(1));
                        storage.put(AdjustDimensionActivity.KEY_BACKGROUND_PICTURE, bitmaps.get(0));

                        // && binds tighter than ||. There is a background when the shown colour is
                        // neither 0 nor fully transparent white, or when a background bitmap
                        // exists. For example an opaque red area gives true, and colour 0 with no
                        // bitmap gives false.
                        boolean isColor=binding.cropImageView.getActualShowAreaColor() != 0&&
                                binding.cropImageView.getActualShowAreaColor() != Color.parseColor("#00FFFFFF")||
                                binding.cropImageView.getBackGroundBitmap()!=null;
                        storage.put(AdjustDimensionActivity.KEY_HAS_BACKGROUND,isColor);
                        // True when a path has been saved or one is pending from the event bus.
                        storage.put(AdjustDimensionActivity.KEY_SAVED_PATH,viewModel.savedPath.get() != null||
                                viewModel.pendingPath.get() != null);
                        storage.put(hasDuctConsumeKey,hasDuctConsume);

                        // isVip users are sent as a count of 1, and others with their current
                        // balance.
                        toAdjustDimension.putExtra(AdjustDimensionActivity.KEY_VIP_COUNT,isVip?1L:VipInfoManager.getInstance().getBalance());
                        ActivityNavigator.startActivityWithAnim(MattingV2Activity.this, toAdjustDimension);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewModel.isSaving.set(false);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 是否有选中的模板
     *
     * @return true，有选中的模板；否则false
     */
    private boolean hasSelectedTemplate() {
        return TemplateManager.getInstance().hasSelected();
    }

    /**
     * 是否存在上次应用的模板
     */
    private boolean hasLastAppliedTemplate() {
        return TemplateManager.getInstance().hasLastApplied();
    }

    private boolean hasImagePath() {
        // A path counts only when the bean exists and its path is not empty.
        return imageBean != null && !TextUtils.isEmpty(imageBean.getImgPath());
    }

    /**
     * 换背景逻辑
     *
     * @param lastApplied 未应用模板时，是否使用上次应用的模板
     */
    private void applyBackground(boolean user, boolean lastApplied) {
        // The layout limit applies only to changes made by the user while no extra image has been
        // picked (pickSource 0). Before any origin bitmap exists there is nothing to draw on, so
        // the method returns.
        boolean isLimit = user && pickSource == 0;
        Bitmap originBitmap = viewModel.originBitmapLive.getValue();
        if (originBitmap == null) {
            return;
        }
        // The background list has this shape: element 0 is a colour Integer or a background
        // Bitmap. With two elements, a String at index 1 is the layout JSON path. With three or
        // more, index 1 is the foreground Bitmap and index 2 is the layout path.
        List<Object> appliedTemplate = viewModel.selectedBackground.get();
        if (lastApplied && appliedTemplate == null) {
            appliedTemplate = viewModel.tempBackground.get();
        }

        // 未应用模板，显示抠图后的图片
        if (appliedTemplate == null) {
            binding.cropImageView.clearActualShowArea();
            binding.cropImageView.setForegroundBitMap(null);
            return;
        }
        // 应用背景色
        if (appliedTemplate.get(0) instanceof Integer) {
            binding.cropImageView.setActualShowAreaColor((Integer) appliedTemplate.get(0));
            binding.cropImageView.setForegroundBitMap(null);
            return;
        }
        // 应用背景图
        if (appliedTemplate.get(0) instanceof Bitmap) {
            binding.cropImageView.setBackgroundBitmap((Bitmap) appliedTemplate.get(0));
            binding.cropImageView.setForegroundBitMap(null);
            // 没有贴图
            if (appliedTemplate.size() == 2 && appliedTemplate.get(1) instanceof String) {
                TemplateLayoutBean layoutBean = FileUtils.readJson((String) appliedTemplate.get(1), TemplateLayoutBean.class);
                if (layoutBean != null) {
                    binding.cropImageView.setTemplateLayout(layoutBean, isLimit);
                }
                return;
            }
            // 应用模板
            if (appliedTemplate.size() > 2) {
                // Example: [background, foreground, "layout.json"] sets the background, applies
                // the parsed layout, then sets the foreground. If the JSON cannot be read, the
                // foreground stays cleared.
                TemplateLayoutBean layoutBean = FileUtils.readJson((String) appliedTemplate.get(2), TemplateLayoutBean.class);
                if (layoutBean != null) {
                    binding.cropImageView.setTemplateLayout(layoutBean,isLimit);
                    binding.cropImageView.setForegroundBitMap((Bitmap) appliedTemplate.get(1));
                }
            }

        }
    }

    private void setMattingTopMargin(int topMargin) {
        // The page layout must sit in a LinearLayout for this cast. The margin is given in dp and
        // converted to pixels.
        LinearLayout.LayoutParams mattingLayoutParams = (LinearLayout.LayoutParams) binding.mattingPageLayout.getLayoutParams();
        mattingLayoutParams.setMargins(0,me.goldze.mvvmhabit.utils.ConvertUtils.dp2px(topMargin),0,0);
        binding.mattingPageLayout.setLayoutParams(mattingLayoutParams);
    }

    private void destroyBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    private void destroyNativeAd(){
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void destroyInterstitialAd(){
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private void leaveEditor() {
        // Before a result exists there is nothing to lose, so the page goes home directly.
        // Otherwise a confirm dialog goes home 500ms after it closes.
        if (!viewModel.isResultReady.get()) {
            ARouter.getInstance().build("/main/bottom_tab_Page").addFlags(268468224)
                    .withTransition(R.anim.main_page_enter, R.anim.main_page_exit).navigation();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(R.string.main_exit_title);
        messageDialog.setMessage(R.string.main_exit_message);
        messageDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                backToHomeDelayed(500L);
            }
        });
        messageDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(0.8f).show();
    }


    /**
     * 延迟返回首页
     */
    private void backToHomeDelayed(long delay) {
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/main/bottom_tab_Page").addFlags(268468224)
                        .withTransition(R.anim.main_page_enter, R.anim.main_page_exit).navigation();
            }
        }, delay);
    }


    private void loadBannerAd() {
        ViewGroup viewGroup = binding.mattingPageLayout.getAdContainer();
        // A banner loads only where the loading screen has an ad container, and any earlier banner
        // is destroyed first.
        if(viewGroup!=null){
            destroyBannerAd();
            bannerAd=new BannerAdLogic("10009");
            bannerAd.show(this,viewGroup);
        }
    }

    /**
     * 加载全屏原生广告任务
     */
    private void loadNativeAd(SlotInfo nativeSlotInfo) {
        // A missing slot means no native ad is shown.
        if (nativeSlotInfo==null) {
            return;
        }
        nativeAd=new FullScreenAdLogic(nativeSlotInfo.getAdId());
        nativeAd.show(this, new FullScreenAdLogic.CloseCallback() {
            @Override
            public void onClose() {
            }
        });
    }


    /**
     * 非付费用户延迟加载全屏原生广告
     */
    private void showNativeAdDelayed(SlotInfo nativeSlotInfo, long delay) {
        // Logged-in users with paid access never get the delayed ad; the delay runs on the main
        // handler.
        if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()){
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNativeAd(nativeSlotInfo);
                }
            }, delay);
        }
    }

    private void loadInterstitialAd(){
        interstitialAd=new InteractionAdLogic("10004");
        // When the interstitial closes, a full-screen native ad from another slot follows.
        interstitialAd.show(this, new InteractionAdLogic.CloseCallback() {
            @Override
            public void onClose() {
                SlotInfo nativeSlotInfo = AdsSlotManager.getInstance().getSlotInfo("10005");
                loadNativeAd(nativeSlotInfo);
            }
        });
    }

    /**
     * 关闭当前显示的Fragment
     */
    private void closeFragment(boolean isBack) {
        // Only one thing is closed per call, checked in this order: the manual panel, then the
        // background panel, then the editor itself, the last only when isBack is true.
        if (manualOptimizeFragment != null && !manualOptimizeFragment.isHidden()) {
            fragmentManager
                    .beginTransaction()
                    .hide(manualOptimizeFragment)
                    .commit();
            binding.paintPathView.setVisibility(View.GONE);
            binding.firstImageView.setVisibility(View.VISIBLE);
            binding.cropImageView.setVisibility(View.VISIBLE);
            topBarViewModel.editButtonsVisible.set(true);
            String saveFilePath = viewModel.savedPath.get();
            String mCutoutFile=viewModel.pendingPath.get();
            // The watermark comes back after manual optimizing unless something is saved or
            // pending, or the user is logged in with paid access.
            if(saveFilePath==null && mCutoutFile==null  && (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess())){
                viewModel.isApplyVisible.set(false);
                Logger.info("测试mFlagHideWaterMark", "mManualOptimizeFragment。。。。显示水印");
            }
            setGuideButtonVisible(true);
        } else if (switchBackgroundFragment != null && !switchBackgroundFragment.isHidden()) {
            switchBackgroundFragment.notifyBackgroundChanged(true);
            fragmentManager
                    .beginTransaction()
                    .hide(switchBackgroundFragment)
                    .commit();
        } else {
            if (isBack)
            leaveEditor();
        }
        // notifyChange fires the callbacks even when topBarVisible was already true, so the bar is
        // shown again in every case.
        topBarViewModel.topBarVisible.set(true);
        topBarViewModel.topBarVisible.notifyChange();
        binding.overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * 打开购买或登录页面
     */
    private void openBuyOrLogin() {
        if (UserInfoManager.getInstance().isLogin()) {
            boolean isChinese = RegionUtils.isChinese();
            // Logged-in users open the purchase page on tab 2 outside the Chinese region and tab 1
            // inside it. Everyone else is sent to login.
            ARouter.getInstance().build("/more/buy").withInt("skip_to_buy", 1)
                    .withInt("show_tab_index", !isChinese ? 2 : 1).navigation();
        } else {
            startActivity(AccountLoginActivity.class);
        }
    }

    /**
     * 普通用户激励广告任务结束回调
     */
    private void onRewardCompleted() {
        // Watching the ad counts as a consumed use, so the watermark goes away and saving goes on
        // straight away.
        hasDuctConsume = true;
        viewModel.isApplyVisible.set(true);
        reportSaveBackground();
    }

    private boolean isRewardAdMissing() {
        // The reward ad counts as available only when the ads manager has a slot for it.
        SlotInfo slotInfo = AdsSlotManager.getInstance().getSlotInfo("10003");
        return slotInfo == null;
    }

    private void handleSave() {
        boolean usedCutout = false;
        for (RectView rv : binding.cropImageView.getRectViews()) {
            if (rv.isAddCutout()) {
                usedCutout = true;
                break;
            }
        }
        if (usedCutout) {
            LogReporter.getInstance().reportEvent("use_successPage_addCutout");
        }
        // && binds first: (logged in and paid) or isVip or already consumed allows saving. Anyone
        // else is logged as a non-saving use and then gets the ad-or-buy dialog, or the buy or
        // login page when no reward slot exists.
        if (UserInfoManager.getInstance().isLogin() && VipInfoManager.getInstance().hasPaidAccess()
                || isVip || hasDuctConsume) {
            Logger.info(TAG,"onSaveClick 已登录并且是有效VIP会员/次数，or已扣费");
            reportSaveBackground();
        } else {
            Logger.info(TAG,"onSaveClick 未登录 or 非VIP会员 or 没抠图次数");
            reportBackgroundType(false);
            // 没有激励广告位时，直接打开购买或登录页面
            if (isRewardAdMissing()) {
                openBuyOrLogin();
            } else {
                final TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        watchAdThenSave();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openBuyOrLogin();
                        dialog.dismiss();
                    }
                });
                dialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(0.8f).show();
            }

        }
    }

    private void reportSaveBackground() {

        // chargeIfNeeded may save at once or only show a dialog. The background-type event below
        // is reported either way.
        chargeIfNeeded();

        List<Object> appliedTemplate = viewModel.selectedBackground.get();
        if (appliedTemplate == null) {
            // 保存透明背景
            LogReporter.getInstance().reportEvent("click_saveTransparentPicture_button");
            return;
        }
        if (appliedTemplate.get(0) instanceof Integer) {
            // 保存纯色背景
            LogReporter.getInstance().reportEvent("click_colorBackground_button");
            return;
        }
        if (appliedTemplate.get(0) instanceof Bitmap) {
            // 素材背景
            LogReporter.getInstance().reportEvent("click_pictureBackground_button");
            NewTemplateBean.NewTemplateItem applied = TemplateManager.getInstance().getLastApplied();
            NewTemplateBean.NewTemplateItem selected = TemplateManager.getInstance().getSelected();
            // The template category is reported only when the template applied last and the one
            // selected have the same id.
            if (applied != null && selected != null && applied.getId().equals(selected.getId())) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                //模板属性
                paramsMap.put("theme_category", applied.getCategory().getTitle());
                paramsMap.put("use_background_templateName2", applied.getCategory().getTitle());
                LogReporter.getInstance().reportMap(paramsMap);
            }
            return;
        }
    }

    private void watchAdThenSave() {
        loadRewardAd();
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardAd() {
        rewardAd=new RewardVideoAdLogic("10003");
        rewardAd.showDefault(this, new ActivityRewardListener() {
            @Override
            public void onShowVideo(Activity activity, int percentage) {
                // Under 35 percent the exit dialog is shown. At 35 percent or more the video
                // counts as watched: the dialog and the ad activity close and saving goes on.
                // Example: 40 completes and 20 warns.
                if (percentage < 35) {
                    AdDialogHelper.showExitDialog(activity);
                } else {
                    AdDialogHelper.dismissDialog();
                    AdDialogHelper.finishActivity(activity);
                    onRewardCompleted();
                }
            }

            @Override
            public void onBindActivity(Activity activity) {
                AdDialogHelper.dismissDialog();
            }

            @Override
            public void onPlayVideo(Activity activity, int percentage) {
                if (percentage < 35) {
                    AdDialogHelper.showExitDialog(activity);
                } else {
                    AdDialogHelper.dismissDialog();
                    AdDialogHelper.finishActivity(activity);
                    onRewardCompleted();
                }
            }

            @Override
            public void onRewardGranted(boolean granted) {
                // Granting the reward marks the use as consumed but does not start saving on its
                // own.
                hasDuctConsume = true;
                hasShownAd = true;
            }

            @Override
            public void onAdClosed(boolean completed) {
                boolean shown = hasShownAd;
            }

            @Override
            public void onCloseVideo() {
            }
        });
    }



    /**
     * 保存时按需扣费
     */
    private void chargeIfNeeded() {
        AiCutResult result = viewModel.cutResult.get();
        // Without a cut result nothing is saved and no event is sent.
        if (result == null) {
            return;
        }
        LogReporter.getInstance().reportEvent("saveSucess");
        // Users who have already consumed a use, or who have a valid VIP, save straight away, with
        // hasDuctConsume telling saveResult whether the use was already counted.
        if (hasDuctConsume || VipInfoManager.getInstance().hasValidVip()) {
            Logger.info("hasDuctConsume="+hasDuctConsume,"扣图页已经扣费了，或者是VIP会员...");
            viewModel.saveResult(binding.cropImageView,hasDuctConsume);

        } else {
            Logger.info("hasDuctConsume="+hasDuctConsume,"扣图页开始扣费了...");
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the dialog stays open and nothing is saved.
                    if (!NetworkUtils.isNetworkAvailable(MattingV2Activity.this)) {
                        ToastUtils.showShort(getString(R.string.main_network_error_tip));
                        return;
                    }
                    // saveResult gets false here, and only afterwards is the flag set to true. A
                    // later save in this page then skips this dialog.
                    viewModel.saveResult(binding.cropImageView, hasDuctConsume);
                    hasDuctConsume = true;
                    dialog.dismiss();
                    reportBackgroundType(true);
                }
            });
            dialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(0.8f).show();
        }
    }


    private void setGuideButtonVisible(boolean visible) {
        if (visible) {
            binding.titleView.setVisibility(View.VISIBLE);
            // 已选模板且抠图指引未显示过时，不显示抠图按钮引导
            if (!PreferenceUtils.getBoolean(getApplicationContext(), "is_first_show_matting_guide") &&
                    hasSelectedTemplate()) {
                return;
            }
            showCutoutGuide();
        } else {
            binding.titleView.setVisibility(View.GONE);
        }
    }

    private void showCutoutGuide() {
        // Shown once: the flag defaults to true and is set to false when the popup shows. The
        // 200ms delay places it after the button has become visible.
        if (me.goldze.mvvmhabit.utils.SPUtils.getInstance().getBoolean("FLAG_CUTOUT_GUIDE", true)) {
            binding.titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShakePopup guideUploadPopup = new ShakePopup(MattingV2Activity.this);
                    guideUploadPopup.setShake(true);
                    guideUploadPopup.setAutoDismiss(true);
                    guideUploadPopup.showOnAnchor(binding.titleView, 0, 1, -ScreenUtils.dp2px(MattingV2Activity.this, 5f), ScreenUtils.dp2px(MattingV2Activity.this, 0f), false);
                    me.goldze.mvvmhabit.utils.SPUtils.getInstance().put("FLAG_CUTOUT_GUIDE", false);
                }
            }, 200L);
        }
    }



    private void showManualGuideDelayed(final NewTemplateBean.NewTemplateItem item, long delay) {
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showManualGuide(item);
            }
        }, delay);
    }

    private void showManualGuide(NewTemplateBean.NewTemplateItem item) {
        // The guide needs a template, a ready result and no open matting guide. The matting
        // guide's dismiss listener queues it again.
        if (item == null) {
            return;
        }
        if (!viewModel.isResultReady.get()) {
            return;
        }
        if (guideDialog != null) {
            return;
        }
        String mCategoryTxt = "";
        if (item.getCategory() != null && !TextUtils.isEmpty(item.getCategory().getTitle())) {
            mCategoryTxt = item.getCategory().getTitle();
        }
        //模板类目是情侣时，弹出一次手动优化指引
        if ((mCategoryTxt.toLowerCase().contains("couple") || mCategoryTxt.contains("情侣")) &&
                me.goldze.mvvmhabit.utils.SPUtils.getInstance().getBoolean("FLAG_SHOW_MANUAL_GUIDE", true)) {
            CircularRevealPopup circularRevealPopup = new CircularRevealPopup(MattingV2Activity.this);
            circularRevealPopup.setAutoDismiss(true);
            circularRevealPopup.setDismissDelay(3000L);
            circularRevealPopup.showAtAnchor(binding.secondImageView, 1, 0,true);
            me.goldze.mvvmhabit.utils.SPUtils.getInstance().put("FLAG_SHOW_MANUAL_GUIDE", false);
        }
    }

    private void showMattingGuide(){
        // The local guideDialog shadows the field, so the field is set through this. The
        // preference is written right after showing, so the guide appears once per install.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "is_first_show_matting_guide")){return;}
        MattingGuideDialog guideDialog = MattingGuideDialog.newInstance(MattingGuideDialog.Action.DOUBLE_FINGER_ENLARGE);
        guideDialog.show(fragmentManager);
        guideDialog.setDismissListener(new MattingGuideDialog.GuideDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MattingV2Activity.this.guideDialog = null;
                showManualGuideDelayed(TemplateManager.getInstance().getSelected(), 300L);
                showCutoutGuide();
            }
        });
        this.guideDialog = guideDialog;
        PreferenceUtils.putBoolean(getApplicationContext(), "is_first_show_matting_guide",true);
    }


    private void restoreAfterBeautify() {
        viewModel.isLoadingVisible.set(false);
        setGuideButtonVisible(true);
        binding.cropImageView.setShowBorder(true);
        // The crop view gets a clone of the backup rather than the backup itself, so later
        // beautify changes cannot alter the saved copy.
        binding.cropImageView.bitmapInfoMap.clear();
        binding.cropImageView.bitmapInfoMap = (HashMap<RectView, BitMapInfo>) rectBitmapInfos.clone();
        binding.cropImageView.invalidate();
        setMattingTopMargin(0);
    }


    private void showMoveGuide(){
        // A one-time guide, marked shown as soon as it opens.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "is_first_show_move_guide")){return;}
        MattingGuideDialog guideDialog = MattingGuideDialog.newInstance(MattingGuideDialog.Action.DOUBLE_FINGER_DRAG);
        guideDialog.show(fragmentManager);
        PreferenceUtils.putBoolean(getApplicationContext(), "is_first_show_move_guide",true);
    }

    private void showRatingDialog() {
        // 未登录时不弹评分框
        if (!UserInfoManager.getInstance().isLogin()) {
            return;
        }
        if (!RatingStarDialog.shouldShowRating(getApplicationContext())) {
            return;
        }
        // 若用户已经点过评分，不弹
        if (PreferenceUtils.getBoolean(getApplicationContext(), "is_rating_star_feedback")) {
            return;
        }
        int showCount = PreferenceUtils.getInt(getApplicationContext(), "rating_star_show_counts", RatingStarDialog.ShowCounts.FIRST.value());
        RatingStarDialog.ShowCounts showCounts = RatingStarDialog.ShowCounts.valueOf(showCount);
        if (showCounts == null) {
            return;
        }
        RatingStarDialog ratingStarDialog = RatingStarDialog.newInstance(showCounts);
        ratingStarDialog.show(fragmentManager,"rating_dialog");
        // The count is stored after being incremented, so the next save picks the next variant.
        PreferenceUtils.putInt(getApplicationContext(), "rating_star_show_counts", ++showCount);

        LogReporter.getInstance().reportEvent("expose_commentPage_savedSuccessfully");
    }

    private void showZoomGuide(){
        // A one-time guide, shown the first time the manual panel opens.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "is_first_show_zoom_guide")){return;}
        MattingGuideDialog guideDialog = MattingGuideDialog.newInstance(MattingGuideDialog.Action.ENLARGE_DETAIL);
        guideDialog.show(fragmentManager);
        PreferenceUtils.putBoolean(getApplicationContext(), "is_first_show_zoom_guide",true);
    }

    private void switchPanel(boolean changeBackground) {
        BaseFragment show = changeBackground ? switchBackgroundFragment : manualOptimizeFragment;
        BaseFragment hide = changeBackground ? manualOptimizeFragment : switchBackgroundFragment;
        topBarViewModel.topBarVisible.set(false);
        topBarViewModel.topBarVisible.notifyChange();
        setGuideButtonVisible(false);
        // Opening the manual panel hides the watermark while the user paints.
        if (!changeBackground) {
            viewModel.isApplyVisible.set(true);
            showZoomGuide();
        }
        binding.overlayView.setVisibility(View.GONE);
        try {
            fragmentManager
                    .beginTransaction()
                    .show(show)
                    .hide(hide)
                    .commit();
            // The background panel keeps the crop view and cut-out visible. The manual panel hides
            // them and shows the paint view, and each switch clears the brush strokes.
            binding.paintPathView.setVisibility(changeBackground ? View.GONE : View.VISIBLE);
            binding.firstImageView.setVisibility(changeBackground ? View.VISIBLE : View.INVISIBLE);
            binding.cropImageView.setVisibility(changeBackground ? View.VISIBLE : View.INVISIBLE);
            //清除笔刷
            binding.paintPathView.resetPaint();
        } catch (Exception e) { }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a canceled result that carries a non-empty path starts a new cut. imageBean is
        // updated too, so retry uses the new image.
        if (requestCode == 2457 && resultCode == RESULT_CANCELED && data != null) {
            String photoPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(photoPath)) {
                // 修改扣图图片
                if (imageBean != null) {
                    imageBean.setImgPath(photoPath);
                }
                viewModel.startMatting(photoPath, cutType, hasSelectedTemplate());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the beautify panel is open throws away the adjustments. Otherwise it behaves
        // like the top-bar back button.
        if (viewModel.isLoadingVisible.get()) {
            viewModel.isLoadingVisible.set(false);
            restoreAfterBeautify();
            return;
        }
        closeFragment(true);
    }

    @Override
    protected void onDestroy() {
        // The ads are destroyed before super.onDestroy. The observers, subscriptions and template
        // listener are released after it.
        destroyBannerAd();
        destroyInterstitialAd();
        destroyNativeAd();
        super.onDestroy();
        VipInfoManager.getInstance().deleteObserver(waterMarkObserver);
        UserInfoManager.getInstance().deleteObserver(waterMarkObserver);
        if(eventSubscription!=null&&!eventSubscription.isDisposed()){
            eventSubscription.dispose();
        }
        for (Disposable d : disposables) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
        TemplateManager.getInstance().setListener(null);
        // Both observers are set together in initViewObservable, so checking one is enough.
        if (originBitmapObserver != null) {
            viewModel.originBitmapLive.removeObserver(originBitmapObserver);
            viewModel.maskBitmapLive.removeObserver(maskBitmapObserver);
        }
    }

    public String formatSaturation(int progress) { //饱和度格式化
        // 100 is neutral: 130 shows "+30", 70 shows "-30" and 100 shows "0".
        if (progress > 100) {
            return "+" + (progress - 100);
        }
        if (progress < 100) {
            return "" + (progress - 100);
        }
        return "0";
    }

    public String formatLight(int progress) { //亮度格式化
        // 127 is neutral, with 128 steps above and 127 below, truncated toward zero. Example: 255
        // gives +100, 0 gives -100, and 128 gives 0.78, which truncates to "0".
        if (progress > 127) {
            int percent = (int) (((float) (progress - 127)) / 128 * 100);
            return (percent > 0) ? "+" + percent : "0";
        } else {
            int percent = (int) (((float) (progress - 127)) / 127 * 100);
            return (percent != 0) ? percent + "" : "0";
        }
    }

    public void reportBackgroundType(boolean use) {
        List<Object> appliedTemplate = viewModel.selectedBackground.get();
        String  action = "";
        // The suffix comes from the background list: none is transparent, an Integer is colour,
        // and a Bitmap is "_local" when a Boolean follows it or "_design" otherwise.
        if (appliedTemplate == null) {
            action = "_transparent";
        } else if (appliedTemplate.get(0) instanceof Integer) {
            action = "_color";
        } else if (appliedTemplate.get(0) instanceof Bitmap) {
            if (appliedTemplate.size() > 1 && appliedTemplate.get(1) instanceof Boolean) {
                 action = "_local";
            } else {
                 action = "_design";
            }
        }

        // use true sends the save events and false sends the use events. Cut types 10, 11 and 12
        // each add a second event with the same suffix.
        if (use) {
            LogReporter.getInstance().reportEventWithValue("save_backgroundType", action);

            if (cutType == 11){
                LogReporter.getInstance().reportEventWithValue("save_backgroundtype_others", action);
            }
            if (cutType == 10){
                LogReporter.getInstance().reportEventWithValue("save_backgroundtype_portrait", action);
            }
            if (cutType == 12){
                LogReporter.getInstance().reportEventWithValue("save_backgroundtype_stamp", action);
            }
        } else {
            LogReporter.getInstance().reportEventWithValue("use_backgroundType", action);

            if (cutType == 11){
                LogReporter.getInstance().reportEventWithValue("use_backgroundtype_others", action);
            }
            if (cutType == 10){
                LogReporter.getInstance().reportEventWithValue("use_backgroundtype_portrait", action);
            }
            if (cutType == 12){
                LogReporter.getInstance().reportEventWithValue("use_backgroundtype_stamp", action);
            }
        }


    }


    public void onScaleChanged() {
        float newScale = binding.paintPathView.getScale();
        // Reports a zoom only when the scale moved more than 0.01 since the last gesture ended,
        // for example from 1.0 to 1.5. lastScale is updated every time.
        if (Math.abs(newScale - lastScale) > 0.01f) {
            LogReporter.getInstance().reportEvent("touch_optimization_twofinger_enlarge");
        }
        lastScale = newScale;
    }
}
