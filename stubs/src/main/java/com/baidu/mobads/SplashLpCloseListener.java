// Stand-in for Baidu Mobads' com.baidu.mobads.SplashLpCloseListener (the placeholder opens no landing page,
// so onLpClosed is never called).
package com.baidu.mobads;

public interface SplashLpCloseListener extends SplashAdListener {
    void onLpClosed();
}
