/*
 * Collects device, app and channel facts once at startup into one encoded string, which other code
 * reads through getCollectionString. init fills an insertion-ordered map, and join then drops
 * empty values and encodes the rest. The result is stored in a volatile field. A thread reading
 * after init has finished sees the full string; before that, it sees the empty default.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.peltelio.log.SuperLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the value of the "Collect-Data" HTTP header: device, app and channel facts as key=value
 * pairs joined by '&', each value URL-encoded, e.g.
 * os=android&osVersion=14&sdk=34&manufacturer=...&model=...&package=...&versionName=...&channel=...
 * Until init has run the string is empty, and the callers then send no header.
 */
public class LECollection {

    /**
     * The manifest meta-data key that names the distribution channel.
     */
    private static final String CHANNEL_KEY = "lenovo:channel";

    /**
     * Written once by init on its own thread and read by others. Volatile makes the new reference
     * visible to them, and a reference write is atomic, so readers see either "" or the finished
     * string, never part of it.
     */
    private static volatile String collectionString = "";

    private LECollection() {
    }

    /**
     * Reads the facts once; LeEnvironment calls it on its startup thread.
     */
    public static void init(Context context) {
        // LinkedHashMap keeps the put order, which fixes the order of the keys in the header.
        Map<String, String> facts = new LinkedHashMap<String, String>();
        facts.put("os", "android");
        facts.put("osVersion", Build.VERSION.RELEASE);
        facts.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        facts.put("manufacturer", Build.MANUFACTURER);
        facts.put("model", Build.MODEL);
        // ANDROID_ID can be null; join then leaves the key out.
        facts.put("deviceId", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height in pixels for the current orientation, for example 1080x2400.
        facts.put("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
        // Locale.toString joins language and country with '_', for example en_US.
        facts.put("language", Locale.getDefault().toString());
        facts.put("package", context.getPackageName());
        try {
            // On NameNotFoundException, both version facts are missing and all other facts are
            // still sent.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            facts.put("versionName", packageInfo.versionName);
            facts.put("versionCode", String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            SuperLog.e("sn", LECollection.class, null, e);
        }
        facts.put("channel", getChannel(context));
        collectionString = join(facts);
    }

    /**
     * @return the header value, or "" before init
     */
    public static String getCollectionString() {
        return collectionString;
    }

    /**
     * @return the manifest's channel meta-data, or null when it is not set
     */
    private static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Meta-data that looks like a number is stored as an int or a float, so String.valueOf
            // turns any type back into text where a cast to String would fail.
            if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SuperLog.e("sn", LECollection.class, null, e);
        }
        return null;
    }

    /**
     * Facts without a value are left out.
     */
    private static String join(Map<String, String> facts) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> fact : facts.entrySet()) {
            if (TextUtils.isEmpty(fact.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                // URLEncoder uses form encoding: a space becomes '+', and an '&' or '=' inside a
                // value is escaped, so it cannot split a pair.
                builder.append(fact.getKey()).append('=')
                        .append(URLEncoder.encode(fact.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported.
                throw new AssertionError(e);
            }
        }
        return builder.toString();
    }
}
