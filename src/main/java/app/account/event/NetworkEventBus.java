/*
 * Holds one lazily built Observable singleton whose context is copied from AccountConfig at
 * construction and stays null if init has not run. Unlike the sibling buses, it declares no
 * postMessage and offers only the inherited Observable methods.
 */
package app.account.event;

import android.content.Context;

import app.account.core.AccountConfig;

import java.util.Observable;

/**
 * 网络事件总线
 */
public class NetworkEventBus extends Observable {
    private Context appContext;
    
    // 单例
    private static class InstanceHolder {
        public static final NetworkEventBus INSTANCE = new NetworkEventBus();
    }
    
    public static NetworkEventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private NetworkEventBus() {
        attachContext();
    }
    
    private void attachContext() {
        appContext = AccountConfig.getAppContext();
    }
}
