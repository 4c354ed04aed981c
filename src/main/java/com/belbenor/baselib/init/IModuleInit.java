package com.belbenor.baselib.init;

import android.app.Application;

/**
 * 组件初始化接口: each module's init class, called by GlobalApplication at start.
 */
public interface IModuleInit {
    /**
     * 优先初始化
     */
    boolean onInitAhead(Application application);

    /**
     * 靠后初始化
     */
    boolean onInitLow(Application application);
}
