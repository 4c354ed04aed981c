package com.belbenor.more.init;

import android.app.Application;

import com.belbenor.baselib.init.IModuleInit;

import me.goldze.mvvmhabit.j.c_2;

/**
 * More组件，初始化类
 */
public class MainModuleInit implements IModuleInit {

    /**
     * Both hooks only call c_2.a with a fixed message and return false; application is not used.
     */
    @Override
    public boolean onInitLow(Application application) {
        c_2.a("More组件初始化 -- onInitLow");

        return false;
    }

    @Override
    public boolean onInitAhead(Application application) {
        c_2.a("More组件初始化 -- onInitAhead");
        return false;
    }
}
