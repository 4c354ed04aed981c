// Stand-in for Tencent GDT's com.qq.e.ads.splash.SplashADZoomOutListener (the placeholder never zooms out).
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
