/*
 * Holds the process-wide slot configuration in memory. It is seeded on first access from a copy
 * cached on disk or, failing that, from a JSON string in a bundled properties file. Getters walk
 * slotsInfo down to the app ids or to a per-slot SlotInfo and return null wherever a level is
 * missing. updateSlotsInfo replaces the data, writes it to the same cache file the constructor
 * reads, and can notify Observable listeners.
 */
package ads.slot;

import android.content.Context;
import android.text.TextUtils;

import app.ads.config.AdSdkInitializer;

import com.pelnemex.common.PropertiesLoader;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.CacheStorage;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.strategy.bean.SlotsInfo;

import java.util.Map;
import java.util.Observable;

public class AdsSlotManager extends Observable {
    private String TAG = "AdsSlotManager";
    private Context context;

    /**
     * Null when neither the cache nor the bundled config yields data, or after an update whose
     * data failed hasSlotsInfo.
     */
    private SlotsInfo slotsInfo = null; //广告信息缓存。
    /**
     * True only while the data came from the bundled asset; a valid update clears it, while
     * clearing slotsInfo to null leaves it unchanged.
     */
    private boolean fromBuiltIn = false;

    private AdsSlotManager() {
        // Runs once, when the holder class initializes, so AdSdkInitializer must already have an
        // app context when getInstance is first called.
        loadCache();
    }

    public static AdsSlotManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void loadCache() {
        context = AdSdkInitializer.getAppContext();
        // Reads whatever saveCache last wrote under the same file name, which may be a null
        // snapshot.
        SlotsInfo cacheSlotsInfo = (SlotsInfo) CacheStorage.read(context, "slotsInfo.cache");
        if (cacheSlotsInfo != null) {
            slotsInfo = cacheSlotsInfo;
            fromBuiltIn = false;
        } else {
            slotsInfo = loadBuiltInSlotsInfo();
            fromBuiltIn = true;
        }
    }

    /**
     * 读取内置的广告
     */
    private SlotsInfo loadBuiltInSlotsInfo() {
        PropertiesLoader propertiesLoader = new PropertiesLoader("/assets/ads_config.properties");
        String monetizingJson = propertiesLoader.getProperty("monetizingKey");
        if (TextUtils.isEmpty(monetizingJson)) {
            Logger.info(TAG, "loadBuiltInSlotsInfo monetizingJson is null");
            return null;
        }
        // The bundled string goes through the same parser as network replies, so it needs the same
        // envelope with status 200 and a "slots" object.
        SlotsInfo builtInSlotsInfo = AdsSlotHelper.parseSlotsInfo(monetizingJson);
        Logger.info(TAG, "loadBuiltInSlotsInfo slotsInfo exist? " + (builtInSlotsInfo != null));
        return builtInSlotsInfo;
    }

    private void saveCache() {
        CacheStorage.save(context, slotsInfo, "slotsInfo.cache");
    }

    /**
     * The JVM initializes this holder class on the first getInstance call and does so only once,
     * even under concurrent calls.
     */
    private static class SingletonHolder {
        public static final AdsSlotManager INSTANCE = new AdsSlotManager();
    }

    public String getBdAppSid() {
        SlotsInfo.AppsBean appsBean = getAppsBean();
        if (appsBean == null) return null;
        return appsBean.getBdAdAppSid();
    }

    public SlotInfo getSlotInfo(String slotId) {
        Map<String, SlotInfo> slotInfoMap = getSlots();
        if (slotInfoMap == null) return null;
        return slotInfoMap.get(slotId);
    }

    public SlotsInfo.AppsBean getAppsBean() {
        if (slotsInfo == null) return null;
        return slotsInfo.getApps();
    }

    public Map<String, SlotInfo> getSlots() {
        if (slotsInfo == null) return null;
        return slotsInfo.getSlots();
    }

    public String getTtAppSid() {
        SlotsInfo.AppsBean appsBean = getAppsBean();
        if (appsBean == null) return null;
        return appsBean.getTtAdAppSid();
    }

    public String getUnAppSid() {
        SlotsInfo.AppsBean appsBean = getAppsBean();
        if (appsBean == null) return null;
        return appsBean.getUnAdAppSid();
    }

    public boolean isFromBuiltIn() {
        return fromBuiltIn;
    }

    public void updateSlotsInfo(SlotsInfo adSlotsInfo, boolean notify) {
        if (adSlotsInfo != null) {
            // A null argument changes nothing and saves nothing, yet observers are still notified
            // when notify is true.
            if (adSlotsInfo.hasSlotsInfo()) {
                this.slotsInfo = adSlotsInfo; //合法数据。
                fromBuiltIn = false;
            } else { //无效数据。
                // After this, every getter returns null until the next valid update.
                this.slotsInfo = null;
            }
            //缓存，无效则缓存null数据。
            saveCache();
        }
        //状态更新通知。
        if (notify) {
            // setChanged must come first; without it, notifyObservers does nothing.
            setChanged();
            notifyObservers();
        }
    }
}
