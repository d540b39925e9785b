/*
 * Stand-in for the analytics SDK's event parameters (com.lenovo.lps.reaper.sdk.api.ParamMap),
 * which cannot be had. Only the members the app calls; AnalyticsTracker prints it with the event.
 */
package com.lenovo.lps.reaper.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extra fields of one event: numbered parameters (one key and value per index) and named extras.
 */
public class ParamMap {

    private final Map<Integer, String> params = new TreeMap<Integer, String>();

    private final Map<String, String> extras = new LinkedHashMap<String, String>();

    /**
     * Sets the parameter at index, replacing the one there.
     */
    public void put(int index, String key, String value) {
        params.put(index, key + "=" + value);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return "params" + params + " extras" + extras;
    }
}
