package com.belbenor.baselib.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.account.core.AccountConfig;
import app.ads.config.AdSdkInitializer;
import app.config.AppConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belbenor.baselib.R;
import com.belbenor.baselib.lifecycle.ForegroundSplashLauncher;
import com.belbenor.baselib.net.AccountListener;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.Utils;

/**
 * The process Application: the app-wide Context and version, and the start-up of the modules and SDKs.
 */
public class GlobalApplication extends Application {

    private static GlobalApplication instance;

    /**
     * The app's id at the ad-slot service.
     */
    private static final String AD_APP_ID = "aicutout";

    /**
     * The product this app logs in as (registered in ProductRegistry).
     */
    private static final String ACCOUNT_PRODUCT = "background-eraser android all";

    /**
     * 各组件的初始化类
     */
    private static final String[] MODULE_INITS = {
            "com.belbenor.main.init.MainModuleInit",
            "com.belbenor.more.init.MainModuleInit"
    };

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ARouter.init(this);
        FacebookSdk.sdkInitialize(this);
        AppConfig.getInstance().init(this).ensureCategory()
                .saveKeyValue(getString(R.string.gateway_app_id), getString(R.string.gateway_secret));
        AccountConfig.getInstance().init(this).initCountryCode().setProductName(ACCOUNT_PRODUCT);
        // A login from any page reaches UserInfoManager through the account buses.
        AccountListener.getInstance().registerObservers();
        AdSdkInitializer.getInstance().attach(this).setAppId(AD_APP_ID);
        ForegroundSplashLauncher.registerLifecycle(this);
        initModules();
    }

    /**
     * Each module's init class, first all onInitAhead, then all onInitLow.
     */
    private void initModules() {
        List<IModuleInit> inits = new ArrayList<>();
        for (String name : MODULE_INITS) {
            try {
                inits.add((IModuleInit) Class.forName(name).newInstance());
            } catch (Exception e) {
                KLog.e("module init " + name + " not found: " + e);
            }
        }
        for (IModuleInit init : inits) {
            init.onInitAhead(this);
        }
        for (IModuleInit init : inits) {
            init.onInitLow(this);
        }
    }

    /**
     * Starts the SDKs that may only run after the privacy consent.
     */
    public void initSdks() {
        AdSdkInitializer.getInstance().start();
    }

    /**
     * Called once the storage permission is granted.
     */
    public void onStoragePermissionGranted() {
    }
}
