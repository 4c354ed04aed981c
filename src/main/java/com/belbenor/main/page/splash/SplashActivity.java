/*
 * Runs the launch screen, in this order: privacy consent, runtime permissions, splash ad, then the
 * move to the home tab. initParam closes duplicate launches and reads whether this is a return to
 * the foreground. initData then either shows the privacy dialog or checks permissions, and
 * scheduleJump starts the timed jump, the channel logo, the English title and ad loading only
 * after those steps succeed. The screen is left through jumpToHome, which fires when the ad
 * closes, when no ad is shown, or when the delayed animation ends with no ad on screen; it routes
 * home only when this is not a return to the foreground. onDestroy cancels the pending runnable,
 * the timer and the ad.
 */
package com.belbenor.main.page.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.config.AdSdkInitializer;
import ads.slot.AdsSlotHelper;
import ads.slot.AdsSlotManager;
import ads.slot.logic.SplashAdLogic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.PermissionUtils;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.info.device.DeviceInfoManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.screen.ScreenUtils;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.init.PermissionRequestRecorder;
import com.belbenor.baselib.init.PrivacyInitializer;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.DrawableIds;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.StringIds;
import com.belbenor.main.databinding.MainActivitySplashBinding;
import com.belbenor.main.dialog.AgreementDialog;
import com.belbenor.main.dialog.PrivacyPolicyDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.RxUtils;

@Route(path = "/main/splashPage")
public class SplashActivity extends BaseActivity<MainActivitySplashBinding, SplashViewModel> {


    private SplashAdLogic splashAd;
    /**
     * Set from the result of SplashAdLogic.show. While true, the end of the delayed animation
     * leaves the jump to the ad's close callback.
     */
    private boolean adShown;
    private String TAG = "SplashActivity";
    /**
     * Base permission set. permissionsNow switches to the set that also holds READ_PHONE_STATE
     * when DeviceInfoManager reports that phone state is needed.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final String[] permissionsAndPhoneState = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    private String[] permissionsNow = permissions;
    private Disposable disposable;
    /**
     * Posts animateAndJump. It is set to null in onDestroy, after its pending callbacks are
     * removed.
     */
    private android.os.Handler handler = new android.os.Handler();
    /**
     * True when the launching intent carries "isIntoForegroundSplash". It cuts the wait to 1000 ms
     * and makes jumpToHome finish without routing to the home tab.
     */
    private boolean isIntoForeground = false;

    @Override
    public int initContentView(Bundle bundle) {
        return LayoutIds.main_activity_splash;
    }

    @Override
    public void initData() {
        if (showPrivacyDialog()) {
            //check here will show later after agreed privacy
            return;
        }
        //check permissions ,check after agree privacy
        if (PermissionRequestRecorder.shouldCheckPermissions(getApplicationContext()) && !checkPermissions()) {
            return;
        }
        scheduleJump();
    }
    
    private boolean checkPermissions() {
        // Once switched, permissionsNow keeps the larger set for every later check in this
        // activity.
        if (DeviceInfoManager.getInstance().needPhoneState()) {
            permissionsNow = permissionsAndPhoneState;
        }
        if (PermissionUtils.lacksPermissions(this, permissionsNow)) {
            // 4097 is the request code that onActivityResult matches. The request time is saved
            // with PermissionRequestRecorder, the same class initData asks through
            // shouldCheckPermissions.
            PermissionsActivity.start(this, false, 4097, permissionsNow);
            PermissionRequestRecorder.saveRequestTime(System.currentTimeMillis());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initParam() {
        // A launcher MAIN intent arriving when this activity is not the task root means the app's
        // task already exists, so this extra splash closes instead of starting the flow again.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        // A splash brought to the front is also finished, but without returning, so the foreground
        // flag is still read.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        isIntoForeground = getIntent().getBooleanExtra("isIntoForegroundSplash",false);
    }

    @Override
    public int initVariableId() {
        return BindingVariables.viewModel;
    }

    private void updateEnglishTitle() {
        //修改首页logo为英文
        if ("en".equals(RegionUtils.getLanguage())) {
            binding.titleView.setText(StringIds.splash_title_en);
        }
    }

    private void showSplashAd() {
        // Uses slot id "10001", the same id loadAdConfig checks in AdsSlotManager.
        splashAd = new SplashAdLogic("10001");
        // show reports whether an ad was displayed; the close callback leads to jumpToHome.
        adShown = splashAd.show(this, binding.rootLayout, new SplashAdLogic.CloseCallback() {
            @Override
            public void onClose() {
                jumpToHome();
            }
        });
        // With no ad displayed, the jump starts at once, after the 500 ms timer inside jumpToHome.
        if (!adShown) {
            jumpToHome();
        }
    }

    private void loadAdConfig() {
        // If slot info for "10001" is not cached yet, slots are loaded asynchronously, and SDKs
        // are initialised and the ad is shown whether or not that load succeeded. Otherwise
        // loadSlotsInfo is called and the ad is shown straight away, without waiting for a
        // callback.
        if (AdsSlotManager.getInstance().getSlotInfo("10001") == null) {
            AdsSlotHelper.loadSlotsInfoAsync(AdSdkInitializer.getInstance().getAppId(), new AdsSlotHelper.LoadCallback() {
                @Override
                public void onFinished(boolean success) {
                    Logger.log(TAG, "asyncLoadAdsSwitchInfo result=" + success);
                    GlobalApplication.getInstance().initSdks();
                    showSplashAd();
                }
            });
        } else {
            AdsSlotHelper.loadSlotsInfo(AdSdkInitializer.getInstance().getAppId());
            showSplashAd();
        }
    }


    private void releaseAd() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    private void scheduleJump() {
        // For example, a cold launch waits 3000 ms and a return to the foreground waits 1000 ms
        // before animateAndJump runs. Ad loading starts in the same call, so an ad may already be
        // showing by the time the animation ends.
        int delay = 3000;
        if(isIntoForeground){
            delay = 1000;
        }
        handler.postDelayed(animateAndJump, delay);
        //显示渠道图标
        showChannelLogo();
        //修改首页logo为英文
        updateEnglishTitle();
        loadAdConfig();
    }

    private void jumpToHome() {
        // The 500 ms timer is bound to the activity lifecycle and runs through the RxUtils
        // schedulers. The error handler does the same routing and finish, so a failed timer still
        // closes the splash.
        disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(!isIntoForeground){
                            RouterInstance.go("/main/bottom_tab_Page");
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(!isIntoForeground){
                            RouterInstance.go("/main/bottom_tab_Page");
                        }
                        finish();
                    }
                });

    }

    private final Runnable animateAndJump = new Runnable() {
        @Override
        public void run() {
            // Animating alpha from 1 to 1 leaves the view unchanged, so the 2000 ms animation acts
            // as an extra wait before the listener fires. Adding the listener after start still
            // works, because the end is reported only after the duration has passed.
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rootLayout, "alpha", 1, 1);
            animator.setDuration(2000);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When an ad was displayed, its close callback does the jump instead.
                    if (!adShown) {
                        jumpToHome();
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                // Storage setup in GlobalApplication runs only if WRITE_EXTERNAL_STORAGE was
                // granted. Phone info is loaded whenever DeviceInfoManager needs it, whatever the
                // grant result.
                if (!PermissionUtils.lacksPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    GlobalApplication.getInstance().onStoragePermissionGranted();
                }
                if (DeviceInfoManager.getInstance().needPhoneState()) {
                    DeviceInfoManager.getInstance().loadPhoneInfo();
                }
                // Only loadAdConfig runs on this path; animateAndJump is not posted here. Leaving
                // the splash therefore depends on showSplashAd's close callback or its no-ad jump.
                loadAdConfig();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If READ_PHONE_STATE was granted earlier, phone info is loaded before any of the init
        // callbacks run.
        if (!PermissionUtils.lacksPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            DeviceInfoManager.getInstance().loadPhoneInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending timer stops the routing and finish from running after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Removing the runnable stops the delayed animation from touching binding after the
        // activity is gone.
        handler.removeCallbacks(animateAndJump);
        handler = null;
        // Releases the splash ad only if showSplashAd created one.
        releaseAd();
        super.onDestroy();
    }

    private void showPermissionTipDialog() {
        // This second dialog appears after the privacy dialog is refused. Agreeing here takes the
        // same path as agreeing to the privacy dialog, and refusing exits the whole app through
        // AppManager.
        AgreementDialog agreementDialog = new AgreementDialog(this);
        agreementDialog.setCallback(new PrivacyPolicyDialog.PolicyListener() {
            @Override
            public void onAgree() {
                com.pelnemex.common.info.CommonInfoManager.getInstance().init();
                GlobalApplication.getInstance().initSdks();
                if (checkPermissions()) {
                    scheduleJump();
                }
            }

            @Override
            public void onRefuse() {
                me.goldze.mvvmhabit.base.AppManager.getAppManager().AppExit();
            }
        });
        agreementDialog.show();
    }

    /**
     * 显示渠道的标识
     */
    private void showChannelLogo() {
        String channel = lib.channel.reader.core.ChannelReader.getChannel(this.getApplicationContext());
        Logger.log("查看渠道",channel);
        // TextUtils.isEmpty covers a null channel before equals is called, and only this one
        // channel value shows the logo. In a Chinese locale the zh image keeps the layout's own
        // size. In every other locale the logo gets 80 dp side margins and a 50 dp height,
        // converted to pixels by ScreenUtils, and shows the en image.
        if (!TextUtils.isEmpty(channel) && channel.equals("chn-huawei")){
            binding.logoImage.setVisibility(View.VISIBLE);
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){
                binding.logoImage.setImageResource(DrawableIds.huawei_logo_zh);
            }else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)binding.logoImage.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dp2px(getApplicationContext(),80);
                layoutParams.rightMargin = ScreenUtils.dp2px(getApplicationContext(), 80);
                layoutParams.height = ScreenUtils.dp2px(getApplicationContext(),50);
                binding.logoImage.setLayoutParams(layoutParams);
                binding.logoImage.setImageResource(DrawableIds.huawei_logo_en);
            }
        }
    }

    private boolean showPrivacyDialog() {
        // Returning true stops initData(). Agreeing initialises common info and SDKs, then schedules the
        // jump only if every permission is granted. Disagreeing opens the follow-up dialog
        // instead.
        if (PrivacyInitializer.needShowPrivacy(getApplicationContext())) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            privacyPolicyDialog.setListener(new PrivacyPolicyDialog.PolicyListener() {
                @Override
                public void onAgree() {
                    com.pelnemex.common.info.CommonInfoManager.getInstance().init();
                    GlobalApplication.getInstance().initSdks();
                    if (checkPermissions()) {
                        scheduleJump();
                    }
                }

                @Override
                public void onRefuse() {
                    showPermissionTipDialog();
                }
            });
            privacyPolicyDialog.show();
            // Returning true here means initData neither checks permissions nor schedules the jump
            // itself; the dialog callbacks take over that work.
            return true;
        }
        return false;
    }
}
