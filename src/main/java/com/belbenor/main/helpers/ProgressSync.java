/*
 * Compares the brightness and saturation values of the current beautify-page data against a
 * reference map and reports an analytics event for each setting that changed. The check is by
 * value membership, not per key. Example: reference lights [0, 50] and current [50, 0] report
 * nothing, but current [30] reports brightness. Each event fires at most once per call. An empty
 * current map reports nothing, while an empty reference map counts any current entry as changed.
 */
package com.belbenor.main.helpers;

import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.main.beans.BitMapInfo;
import com.belbenor.main.view.cropimg.RectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：美化页的亮度、饱和度有改动时上报使用事件
 */
public class ProgressSync {

    /**
     * 比对进度数据，上报亮度、饱和度的使用事件
     *
     * @param cropImageMap   用于比对的进度数据
     * @param clipDataHashMap 当前美化页面的进度数据
     */
    public static void syncProgress(HashMap<RectView, BitMapInfo> cropImageMap, HashMap<RectView, BitMapInfo> clipDataHashMap) {
        List<Integer> lightProgressList = new ArrayList<>();
        List<Integer> saturationProgressList = new ArrayList<>();
        // Only the values are gathered; which RectView each value belonged to is dropped.
        for (Map.Entry<RectView, BitMapInfo> infoEntry : cropImageMap.entrySet()) {
            lightProgressList.add(infoEntry.getValue().lightProgress);
            saturationProgressList.add(infoEntry.getValue().saturationProgress);
        }

        boolean isLightProgressChange = false;
        boolean isSaturationProgressChange = false;
        for (Map.Entry<RectView, BitMapInfo> infoEntry : clipDataHashMap.entrySet()) {
            // contains matches with equals, so boxed Integer values compare by value, not by
            // reference.
            if (!lightProgressList.contains(infoEntry.getValue().lightProgress)) {
                isLightProgressChange = true;
            }
            if (!saturationProgressList.contains(infoEntry.getValue().saturationProgress)) {
                isSaturationProgressChange = true;
            }
        }
        if (isLightProgressChange) {
            LogReporter.getInstance().reportEvent("use_beautifyPage_brightness");
        }

        if (isSaturationProgressChange) {
            LogReporter.getInstance().reportEvent("use_beautifyPage_saturation");
        }

    }

}
