/*
 * Fetches the ad-slot configuration for one slot id over HTTP, parses the JSON reply into a
 * SlotsInfo and hands it to the AdsSlotManager singleton, reporting success or failure to
 * TrackHelper. buildSlotsRequest assembles the GET with the app version, two SDK ids and an
 * optional identity header. The StringCallback then runs parseSlotsInfo, which turns the numbered
 * "apps" entries into an AppsBean and each "slots" entry into a SlotInfo through Gson.
 * parseSlotsInfo is public, so the same reply format can be parsed from any string.
 */
package ads.slot;

import android.text.TextUtils;

import app.ads.config.AdSdkInitializer;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.common.AppInfo;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.strategy.bean.SlotsInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.pelnemex.tracker.myflyer.MyFlyerClient;
import com.pelnemex.tracker.myflyer.OaidHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据更新
 */
public class AdsSlotHelper {
    private static String TAG = "AdsSlotHelper";

    /**
     * Fire-and-forget form: the request still runs and the manager is still updated, but no caller
     * learns when it finishes.
     */
    public static void loadSlotsInfo(String slotId) {
        loadSlotsInfoAsync(slotId, null);
    }

    /**
     * The flag passed to the callback means an HTTP reply arrived, not that it parsed: onError
     * passes false and onResponse always passes true. In both paths the callback runs before the
     * status is reported.
     */
    public static void loadSlotsInfoAsync(String slotId, final LoadCallback callback) {
        buildSlotsRequest(slotId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e, "asyncLoadSlotsInfo error");
                        if (callback != null) {
                            callback.onFinished(false);
                        }
                        TrackHelper.reportAdStatus(TrackHelper.AdStatus.fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Starts as fail, so a null parse result and a thrown exception both
                        // report fail; only a non-null SlotsInfo switches it to success.
                        TrackHelper.AdStatus adStatus = TrackHelper.AdStatus.fail;
                        try {
                            SlotsInfo slotsInfo = parseSlotsInfo(response);
                            if (slotsInfo != null) {
                                adStatus = TrackHelper.AdStatus.success;
                                // notify is false, so AdsSlotManager observers are not told of
                                // this refresh, although the manager still replaces or clears its
                                // data and writes its cache.
                                AdsSlotManager.getInstance().updateSlotsInfo(slotsInfo, false);
                            }
                        } catch (Exception e) {
                            Logger.error(e, TAG + " asyncLoadSlotsInfo " + slotId);
                            adStatus = TrackHelper.AdStatus.fail;
                        }
                        if (callback != null) {
                            callback.onFinished(true);
                        }
                        TrackHelper.reportAdStatus(adStatus);
                    }
                });
    }

    private static GetBuilder buildSlotsRequest(String slotId) {
        // For slot id "home" the path handed to buildUrl is "/monetizing/slots/home".
        String url = MyFlyerClient.buildUrl("/monetizing/slots/" + slotId);
        int versionCode = AppInfo.getVersionCode(AdSdkInitializer.getAppContext());
        GetBuilder builder = OkHttpUtils.get()
                .url(url)
                .addParams("appver", String.valueOf(versionCode))
                .addParams("oatype", AdSdkInitializer.getInstance().getBaiduId())
                .addParams("aatype", AdSdkInitializer.getInstance().getPangleId());
        String oaid = OaidHelper.getOaid();
        // The X-Identity header is sent only when an OAID is known; its value is a one-field JSON
        // object of the form {"oaid": value}.
        if (!TextUtils.isEmpty(oaid)) {
            JSONObject xIdentity = new JSONObject();
            try {
                xIdentity.put("oaid", oaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.addHeader("X-Identity", xIdentity.toString());
        }
        return builder;
    }

    public static SlotsInfo parseSlotsInfo(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject rsp = new JSONObject(response);
            // Any status other than 200 gives null, including a missing status, which optInt reads
            // as 0.
            int status = rsp.optInt("status");
            JSONObject data = rsp.optJSONObject("data");
            if (status != 200) {
                return null;
            }
            // A 200 reply with no data, or with no apps, returns an empty SlotsInfo instead of
            // null; the manager later rejects it through hasSlotsInfo.
            if (data == null) {
                return new SlotsInfo();
            }
            JSONObject appObj = data.optJSONObject("apps");
            if (appObj == null) {
                return new SlotsInfo();
            }
            SlotsInfo.AppsBean appsBean = new SlotsInfo.AppsBean();
            // Keys "1", "2" and "3" fill the three app ids by position; optString yields "" for a
            // key that is absent.
            appsBean.setTtAdAppSid(appObj.optString("1"));
            appsBean.setUnAdAppSid(appObj.optString("2"));
            appsBean.setBdAdAppSid(appObj.optString("3"));
            SlotsInfo slotsInfo = new SlotsInfo();
            slotsInfo.setApps(appsBean);

            JSONObject slotsObj = data.optJSONObject("slots");
            // Unlike a missing "apps" object, a missing "slots" object returns null and discards
            // the apps already parsed.
            if (slotsObj == null) return null;
            Map<String, SlotInfo> slotInfoMap = new HashMap<>();
            Iterator<String> it = slotsObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each slot value is read back as a string and parsed again by Gson; an entry that
                // fails is skipped, not fatal to the whole map.
                String value = slotsObj.optString(key);
                SlotInfo slotInfo = toSlotInfo(key, value);
                if (slotInfo != null) {
                    slotInfoMap.put(key, slotInfo);
                }
            }
            slotsInfo.setSlots(slotInfoMap);
            return slotsInfo;
        } catch (Exception e) {
            // Malformed JSON ends up here and the method returns null.
            Logger.error(e, TAG + " parseResponse exception ");
        }
        return null;
    }

    private static SlotInfo toSlotInfo(String key, String json) {
        try {
            SlotInfo slotInfo = new Gson().fromJson(json, SlotInfo.class);
            // The map key overrides any id Gson read, so each SlotInfo's ad id equals its key in
            // the map; if Gson returns null, setAdId throws and the catch drops the entry.
            slotInfo.setAdId(key);
            return slotInfo;
        } catch (Exception e) {
            Logger.error(e, TAG + " toSlotInfo exception ");
        }
        return null;
    }

    /**
     * success is false only when the request itself failed.
     */
    public interface LoadCallback {
        void onFinished(boolean success);
    }
}
