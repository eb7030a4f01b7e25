package com.widget.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too big for an intent (such as bitmaps) from one screen to the next, in memory
 * under a key.
 */
public abstract class TempDataStore {

    /**
     * Entries stay until taken out with remove; an object that is never fetched that way stays
     * referenced.
     */
    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        // A second put under the same key replaces the first value.
        DATA.put(key, value);
    }

    /**
     * The stored object or null; with remove the entry is taken out, so it is handed over once.
     */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? DATA.remove(key) : DATA.get(key);
    }
}
