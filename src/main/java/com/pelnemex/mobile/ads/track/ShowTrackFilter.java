package com.pelnemex.mobile.ads.track;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pangle can report the show of one ad more than once (a banner re-rendered, a splash shown again).
 * The filter lets the first show of each ad object be tracked and holds back the rest.
 */
public class ShowTrackFilter {
    private static final Map<Object, Boolean> tracked = Collections.synchronizedMap(new WeakHashMap<>());

    public static boolean shouldTrack(Object ad) {
        if (ad == null) {
            return false;
        }
        return tracked.put(ad, Boolean.TRUE) == null;
    }
}
