// Stand-in for Baidu Mobads' com.baidu.mobads.SplashAdListener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
