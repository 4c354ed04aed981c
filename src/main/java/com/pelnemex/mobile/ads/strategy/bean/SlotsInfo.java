/*
 * Holds the slot config as one Serializable object: the app id on each of the three platforms in
 * AppsBean, and the SlotInfo of each slot keyed by ad id. Plain getters and setters fill and read
 * it.
 */
package com.pelnemex.mobile.ads.strategy.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The slot config: the app id on each platform and the slots by ad id. Cached as a whole.
 */
public class SlotsInfo implements Serializable {
    /**
     * If serialVersionUID is changed, a copy cached under the old value will fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private AppsBean apps;
    private Map<String, SlotInfo> slots;

    public AppsBean getApps() {
        return apps;
    }

    public void setApps(AppsBean apps) {
        this.apps = apps;
    }

    public Map<String, SlotInfo> getSlots() {
        return slots;
    }

    public void setSlots(Map<String, SlotInfo> slots) {
        this.slots = slots;
    }

    /**
     * Returns false both when slots is null and when the map is empty, so callers need only this
     * check before looking up a slot.
     */
    public boolean hasSlotsInfo() {
        return slots != null && !slots.isEmpty();
    }

    public static class AppsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String ttAdAppSid;
        private String unAdAppSid;
        private String bdAdAppSid;

        public String getTtAdAppSid() {
            return ttAdAppSid;
        }

        public void setTtAdAppSid(String ttAdAppSid) {
            this.ttAdAppSid = ttAdAppSid;
        }

        public String getUnAdAppSid() {
            return unAdAppSid;
        }

        public void setUnAdAppSid(String unAdAppSid) {
            this.unAdAppSid = unAdAppSid;
        }

        public String getBdAdAppSid() {
            return bdAdAppSid;
        }

        public void setBdAdAppSid(String bdAdAppSid) {
            this.bdAdAppSid = bdAdAppSid;
        }
    }
}
