package com.belbenor.more.init;

import android.app.Application;

import com.belbenor.baselib.init.IModuleInit;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * More组件，初始化类
 */
public class MainModuleInit implements IModuleInit {

    /**
     * Both hooks only call KLog.e with a fixed message and return false; application is not used.
     */
    @Override
    public boolean onInitLow(Application application) {
        KLog.e("More组件初始化 -- onInitLow");

        return false;
    }

    @Override
    public boolean onInitAhead(Application application) {
        KLog.e("More组件初始化 -- onInitAhead");
        return false;
    }
}
