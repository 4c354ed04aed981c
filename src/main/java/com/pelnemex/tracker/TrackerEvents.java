/*
 * Shared sink for every tracker. record builds one ordered map per event, keeps the newest hundred
 * in a list and logs each under the tracker's name, and getEvents hands out a snapshot. Both
 * methods lock the class, so calls from any thread see one consistent list.
 */
package com.pelnemex.tracker;

import com.pelnemex.common.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * What the trackers were told: each event is logged and the last ones are kept in memory.
 */
public final class TrackerEvents {

    private static final int MAX_EVENTS = 100;
    /**
     * Shared by all trackers, and touched only inside the two synchronized methods.
     */
    private static final LinkedList<Map<String, Object>> events = new LinkedList<>();

    private TrackerEvents() {}

    /**
     * @param fields name, value, name, value ...
     */
    public static synchronized void record(String tracker, String event, Object... fields) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("tracker", tracker);
        entry.put("event", event);
        // Reads pairs while a value follows a name. With five fields it stores (0,1) and (2,3) and
        // drops field 4. A repeated name, or the name "tracker" or "event", overwrites the earlier
        // value.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            entry.put(String.valueOf(fields[i]), fields[i + 1]);
        }
        events.add(Collections.unmodifiableMap(entry));
        // Caps the list at MAX_EVENTS: the 101st record pushes out the oldest.
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        Logger.log(tracker, entry.toString());
    }

    public static synchronized List<Map<String, Object>> getEvents() {
        // Returns a copy so callers can iterate without holding the lock. The entries themselves
        // are unmodifiable maps.
        return new ArrayList<>(events);
    }
}
