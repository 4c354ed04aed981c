// Stand-in for Baidu Mobads' com.baidu.mobads.rewardvideo.AbstractScreenVideoAd: the base of its video ads.
package com.baidu.mobads.rewardvideo;

public abstract class AbstractScreenVideoAd {
    public abstract void load();

    public abstract void show();
}
