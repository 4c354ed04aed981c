/*
 * Broadcasts string messages to observers through one lazily built Observable singleton.
 * postMessage marks the bus changed before notifying, because Observable skips notification
 * otherwise. The constructor copies AccountConfig's context once, so call AccountConfig.init
 * first.
 */
package app.account.event;

import android.content.Context;

import app.account.core.AccountConfig;

import java.util.Observable;

/**
 * 账号系统事件总线
 */
public class AccountEventBus extends Observable {
    private Context appContext;
    
    // 单例
    private static class InstanceHolder {
        public static final AccountEventBus INSTANCE = new AccountEventBus();
    }
    
    public static AccountEventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private AccountEventBus() {
        attachContext();
    }
    
    private void attachContext() {
        appContext = AccountConfig.getAppContext();
    }
    
    public void postMessage(String message) {
        setChanged();
        notifyObservers(message);
    }
}
