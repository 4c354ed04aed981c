/*
 * Works like the other buses: a lazily created Observable singleton that reads its context from
 * AccountConfig once, in the private constructor.
 */
package app.account.event;

import android.content.Context;

import app.account.core.AccountConfig;

import java.util.Observable;

/**
 * 主题事件总线
 */
public class ThemeEventBus extends Observable {
    private Context appContext;
    
    // 单例
    private static class InstanceHolder {
        public static final ThemeEventBus INSTANCE = new ThemeEventBus();
    }
    
    public static ThemeEventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private ThemeEventBus() {
        attachContext();
    }
    
    private void attachContext() {
        appContext = AccountConfig.getAppContext();
    }
    
    /**
     * Every call reaches every registered observer, even when the same message was posted before,
     * because the changed flag is set anew each time.
     */
    public void postMessage(String message) {
        setChanged();
        notifyObservers(message);
    }
}
