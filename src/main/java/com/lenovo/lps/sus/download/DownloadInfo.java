/*
 * Turns the update server's reply into a DownloadInfo and carries it between components as Intent
 * extras. parse accepts only a prefixed reply with a usable url and size. writeTo and readFrom
 * mirror each other over the same "sus_" keys, so an offer written by writeTo comes back field for
 * field from readFrom.
 */
package com.lenovo.lps.sus.download;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A new version offered by the update server: the JSON after the "SUS-" prefix of its reply,
 * {"versionCode":n,"versionName":"","url":"","size":bytes,"description":"","reportUrl":""}.
 */
public class DownloadInfo {
    public int versionCode;
    public String versionName;
    public String url;
    public long size;
    public String description;
    public String reportUrl;

    /** Parses a reply; null when it is not a valid offer. */
    public static DownloadInfo parse(String reply) {
        // A null reply or one without the exact prefix is rejected before any JSON parsing.
        if (reply == null || !reply.startsWith("SUS-")) {
            return null;
        }
        try {
            // Skips the four prefix characters so parsing starts at the brace; malformed JSON
            // throws and ends in the catch below.
            JSONObject json = new JSONObject(reply.substring(4));
            DownloadInfo info = new DownloadInfo();
            info.versionCode = json.optInt("versionCode", 0);
            info.versionName = json.optString("versionName", "");
            info.url = json.optString("url", "");
            info.size = json.optLong("size", 0);
            info.description = json.optString("description", "");
            info.reportUrl = json.optString("reportUrl", "");
            // Missing fields take the defaults above, so an offer must still name a url and a
            // positive size: {"url":"x","size":0} gives null.
            return info.url.length() > 0 && info.size > 0 ? info : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void writeTo(Intent intent) {
        intent.putExtra("sus_versionCode", versionCode);
        intent.putExtra("sus_versionName", versionName);
        intent.putExtra("sus_url", url);
        intent.putExtra("sus_size", size);
        intent.putExtra("sus_description", description);
        intent.putExtra("sus_reportUrl", reportUrl);
    }

    public static DownloadInfo readFrom(Intent intent) {
        // The presence of sus_url marks an Intent filled by writeTo; other missing extras come
        // back as 0 or null strings, not the empty strings parse gives.
        if (intent == null || intent.getStringExtra("sus_url") == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.versionCode = intent.getIntExtra("sus_versionCode", 0);
        info.versionName = intent.getStringExtra("sus_versionName");
        info.url = intent.getStringExtra("sus_url");
        info.size = intent.getLongExtra("sus_size", 0);
        info.description = intent.getStringExtra("sus_description");
        info.reportUrl = intent.getStringExtra("sus_reportUrl");
        return info;
    }
}
