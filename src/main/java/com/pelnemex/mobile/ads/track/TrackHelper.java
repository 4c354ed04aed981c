package com.pelnemex.mobile.ads.track;

import com.pelnemex.common.logger.Logger;

/**
 * Ad event tracking: loads, shows, clicks, skips, view time and the slot-config fetch. Each event is
 * written to the log as one line.
 */
public class TrackHelper {
    private static final String TAG = "TrackHelper";

    public enum AdPlatform {
        pangle, baidu, tencent
    }

    public enum AdType {
        banner, splash, interstitial, full_video, reward_video
    }

    public enum AdAction {
        show, click, skip
    }

    public enum AdStatus {
        success, fail
    }

    /**
     * Place of a platform in the slot's platform list, 1-based: one is the first platform tried.
     */
    public enum AdLoadSeq {
        one, two, three;

        public int getValue() {
            return ordinal() + 1;
        }

        /**
         * null after the last one, which ends a fallback chain.
         */
        public AdLoadSeq nextAdLoadSeq() {
            AdLoadSeq[] values = values();
            return ordinal() + 1 < values.length ? values[ordinal() + 1] : null;
        }
    }

    public static void trackAdAction(AdPlatform platform, String position, String appId, String slotId,
                                     AdType adType, AdAction action, AdStatus status) {
        Logger.info(TAG, "action " + action + " " + status + " " + describe(platform, position, appId, slotId, adType));
    }

    public static void trackAdLoad(AdPlatform platform, String position, String appId, String slotId,
                                   AdType adType, AdStatus status, AdLoadSeq loadSeq) {
        Logger.info(TAG, "load " + status + " seq=" + loadSeq + " " + describe(platform, position, appId, slotId, adType));
    }

    public static void trackAdLoadFail(AdPlatform platform, String position, String appId, String slotId,
                                       AdType adType, AdStatus status, AdLoadSeq loadSeq, String msg) {
        Logger.info(TAG, "load " + status + " seq=" + loadSeq + " msg=" + msg + " " + describe(platform, position, appId, slotId, adType));
    }

    public static void trackAdDuration(AdPlatform platform, String position, String appId, String slotId,
                                       AdType adType, long durationSec) {
        Logger.info(TAG, "duration " + durationSec + "s " + describe(platform, position, appId, slotId, adType));
    }

    /**
     * Result of fetching the slot config.
     */
    public static void reportAdStatus(AdStatus status) {
        Logger.info(TAG, "slots " + status);
    }

    private static String describe(AdPlatform platform, String position, String appId, String slotId, AdType adType) {
        return adType + " platform=" + platform + " position=" + position + " appId=" + appId + " slotId=" + slotId;
    }
}
