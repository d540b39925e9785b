/*
 * Wraps one named SharedPreferences file, opened in private mode, for string writes, removals and
 * a full read.
 */
package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String entries kept in one private SharedPreferences file.
 */
public final class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // commit saves synchronously, so this blocks the calling thread until the file is written;
        // the success result is dropped.
        prefs.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public Map<String, ?> getAll() {
        // Returns every entry in the file, each value keeping the type it was stored with.
        return prefs.getAll();
    }
}
