package com.pelnemex.common.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next inside the process (bitmaps, layout params...)
 * that are too big or not fit for an Intent.
 */
public final class Storage {

    private static final Storage instance = new Storage();

    private final Map<String, Object> values = new HashMap<>();

    public static Storage getInstance() {
        return instance;
    }

    private Storage() {}

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
