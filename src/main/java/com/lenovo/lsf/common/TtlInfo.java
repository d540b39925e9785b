/*
 * Stores a lifetime in seconds together with the wall-clock moment it was obtained, writes both
 * into a cached JSON object, reads them back, and decides whether the cache has run out.
 */
package com.lenovo.lsf.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有效期信息：生存时间（秒）和取得时刻。
 */
public final class TtlInfo {
    private static final String KEY_TTL = "TTL";
    private static final String KEY_TIME = "TTLTime";

    private final int ttl;
    private final long time;

    public TtlInfo(int ttl) {
        this(ttl, System.currentTimeMillis());
    }

    private TtlInfo(int ttl, long time) {
        this.ttl = ttl;
        this.time = time;
    }

    /**
     * 从缓存的JSON读取；没有有效期信息时返回null。
     */
    public static TtlInfo fromJson(JSONObject json) {
        if (json == null || !json.has(KEY_TTL) || !json.has(KEY_TIME)) {
            return null;
        }
        return new TtlInfo(json.optInt(KEY_TTL), json.optLong(KEY_TIME));
    }

    public void writeTo(JSONObject json) {
        try {
            json.put(KEY_TTL, ttl);
            json.put(KEY_TIME, time);
        } catch (JSONException e) {
            // pass
        }
    }

    /**
     * 取得时刻加生存时间已过，或系统时间被调到取得时刻之前，即视为过期。
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // With time 1,000,000 ms and ttl 60, a now of 1,060,001 is expired; 1000L makes the
        // product a long so a large ttl cannot overflow int.
        return now < time || now > time + ttl * 1000L;
    }
}
