/*
 * Works like the other buses: one Observable singleton, built on the first getInstance, with the
 * context copied from AccountConfig at that moment.
 */
package app.account.event;

import android.content.Context;

import app.account.core.AccountConfig;

import java.util.Observable;

public class SessionEventBus extends Observable {
    private Context appContext;
    
    // 单例
    private static class SessionHolder {
        public static final SessionEventBus INSTANCE = new SessionEventBus();
    }
    
    public static SessionEventBus getInstance() {
        return SessionHolder.INSTANCE;
    }
    
    private SessionEventBus() {
        attachContext();
    }
    
    private void attachContext() {
        appContext = AccountConfig.getAppContext();
    }
    
    public void postMessage(String message) {
        // The flag must be set first. Observable then notifies observers synchronously on the
        // calling thread and clears the flag.
        setChanged();
        notifyObservers(message);
    }
}
