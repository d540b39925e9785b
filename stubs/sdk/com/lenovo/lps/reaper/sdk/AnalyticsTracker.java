/*
 * Stand-in for the analytics SDK's tracker (com.lenovo.lps.reaper.sdk.AnalyticsTracker), which
 * cannot be had. Only the members the app calls. While reporting is enabled each event is written to
 * the log and, when the run's setting (the system property peltelio.server) names a server, posted
 * there as JSON to /reaper/event.
 */
package com.lenovo.lps.reaper.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

/**
 * Process-wide tracker. Reporting is enabled until disableReport; events given while it is
 * disabled are dropped.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private static AnalyticsTracker instance = null;

    private Context context;

    private boolean initialized = false;

    private boolean reportEnabled = true;

    private String userId;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        initialized = true;
        Log.i(TAG, "initialized for " + this.context.getPackageName());
    }

    /**
     * Initializes unless already initialized.
     */
    public synchronized void smartInitialize(Context context) {
        if (!initialized) {
            initialize(context);
        }
    }

    public synchronized boolean isTrackerInitialized() {
        return initialized;
    }

    public synchronized void enableReport() {
        reportEnabled = true;
    }

    public synchronized void disableReport() {
        reportEnabled = false;
    }

    /**
     * The user the following events belong to.
     */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public void trackEvent(String category, String action, String label, int value) {
        trackEvent(category, action, label, value, null);
    }

    public synchronized void trackEvent(String category, String action, String label, int value,
            ParamMap params) {
        if (!reportEnabled) {
            return;
        }
        String event = "category=" + category + " action=" + action + " label=" + label
                + " value=" + value + " user=" + userId + (params == null ? "" : " " + params);
        Log.i(TAG, event);
        final String server = System.getProperty("peltelio.server");
        if (server == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("category", category).put("action", action).put("label", label).put("value", value)
                    .put("user", userId).put("params", params == null ? null : params.toString());
        } catch (JSONException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/reaper/event").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(json.toString().getBytes("UTF-8"));
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    Log.w(TAG, "event not sent: " + e);
                }
            }
        }, TAG).start();
    }
}
