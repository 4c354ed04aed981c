/*
 * A single process-wide receiver that, once registered, starts FullScreenService each time the
 * screen turns off. register attaches it to the application context for screen-off broadcasts
 * only. startKeepAlive separately starts KeepAliveService. Registration must happen at runtime for
 * onReceive to fire.
 */
package com.belbenor.main.page.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belbenor.main.service.FullScreenService;
import com.belbenor.main.service.KeepAliveService;

/**
 * 锁屏广播：息屏时通过全屏通知打开锁屏页
 */
public class LockerReceiver extends BroadcastReceiver {

    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile LockerReceiver instance;

    public static LockerReceiver getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerReceiver.class) {
                if (instance == null) {
                    instance = new LockerReceiver();
                }
            }
        }
        return instance;
    }

    private LockerReceiver() {
    }

    /**
     * Screen on/off are only delivered to receivers registered at runtime, not to ones declared in
     * the manifest.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the application context so the registration is not tied to the lifetime of
        // one activity. Calling this twice registers the same receiver again.
        context.getApplicationContext().registerReceiver(this, filter);
    }

    /**
     * 启动保活服务
     */
    public void startKeepAlive(Context context) {
        KeepAliveService.start(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter accepts only screen-off, but the action is still checked before the service
        // is started.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            FullScreenService.start(context);
        }
    }
}
