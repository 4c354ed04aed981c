package com.pelnemex.mobile.ads.strategy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One ad slot of the slot config: the slot id on each platform and the platforms to try, in order.
 * JSON: {"tt_slot_id":"..","bd_slot_id":"..","un_slot_id":"..","platforms":[{"platform":1},..]}.
 * The ad id is the slot's key in the config, not part of its JSON.
 */
public class SlotInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tt_slot_id")
    private String ttSlotId;
    @SerializedName("bd_slot_id")
    private String bdSlotId;
    @SerializedName("un_slot_id")
    private String unSlotId;
    @SerializedName("platforms")
    private List<PlatformsBean> platforms;
    private String adId;

    public String getTTSlotId() {
        return ttSlotId;
    }

    public String getBDSlotId() {
        return bdSlotId;
    }

    public String getUNSlotId() {
        return unSlotId;
    }

    public List<PlatformsBean> getPlatforms() {
        return platforms;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * A platform by the numbers of the config's "apps": 1 Pangle, 2 Tencent, 3 Baidu.
     */
    public static class PlatformsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("platform")
        private int platform;

        public boolean isTTAd() {
            return platform == 1;
        }

        public boolean isUNAd() {
            return platform == 2;
        }

        public boolean isBDAd() {
            return platform == 3;
        }
    }
}
