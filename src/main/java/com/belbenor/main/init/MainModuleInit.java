/*
 * Main-module startup hooks. onInitLow fires the ad activation report, and onInitAhead starts the
 * keep-alive receiver only when keepAlive is true. Both hooks return false.
 */
package com.belbenor.main.init;

import android.app.Application;

import com.belbenor.baselib.init.IModuleInit;
import com.belbenor.main.page.lock.LockerReceiver;

import me.goldze.mvvmhabit.utils.KLog;

public class MainModuleInit implements IModuleInit {

    /**
     * Gates the receiver registration and keep-alive start in onInitAhead.
     */
    private boolean keepAlive = false; // 是否开启保活

    @Override
    public boolean onInitLow(Application application) {
        KLog.e("Main组件初始化 -- onInitLow");
        // 抖音广告激活回调，只在安装后首次成功上报一次
        com.belbenor.main.ad.AdCallbackManager.getInstance().trackDouyinActivation(application);

        return false;
    }

    @Override
    public boolean onInitAhead(Application application) {
        try {
            if (keepAlive) {
                LockerReceiver.getInstance(application).register(application);
                LockerReceiver.getInstance(application).startKeepAlive(application);
            }
        } catch (Exception e) {
            KLog.e("start KeepAliveService fail，" + e.getLocalizedMessage());
        }

        KLog.e("Main组件初始化 -- onInitAhead");
        return false;
    }
}
