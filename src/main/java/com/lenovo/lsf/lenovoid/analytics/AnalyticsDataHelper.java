/*
 * Static helpers that initialize the shared AnalyticsTracker and send events to it. The short
 * trackEvent overloads supply a value of 1 and a new ParamMap. Because that map is never null,
 * they always take the branch that adds fixed SDK fields, with the label as the channel, before
 * sending.
 */
package com.lenovo.lsf.lenovoid.analytics;

import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class AnalyticsDataHelper {
    public static void initAnalyticsTracker(Context context) {
        Log.i("LenovoID:", "AnalyticsTracker initAnalyticsTracker::");
        // The guard means repeated calls leave an already initialized tracker alone.
        if (!AnalyticsTracker.getInstance().isTrackerInitialized())
            AnalyticsTracker.getInstance().initialize(context);
    }

    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null, 1, new ParamMap());
    }

    public static void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, 1, new ParamMap());
    }

    public static void trackEvent(String category, String action, String label, int value, ParamMap params) {
        Log.i("LenovoID_sdk_version", "**********LenovoID_sdk_version:************V4.2.00");
        if (params != null) {
            params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
            params.putExtra("SPECIAL_V_NAME", "SDK.V4.2.00");
            params.putExtra("SPECIAL_V_CODE", "20140606");
            // The two-argument overload passes a null label, so the channel extra is null in that
            // case.
            params.putExtra("SPECIAL_CHANNEL", label);
            AnalyticsTracker.getInstance().trackEvent(category, action, label, value, params);
        } else {
            // With null params the event is sent without any of the extra SDK fields.
            AnalyticsTracker.getInstance().trackEvent(category, action, label, value);
        }
    }

    private AnalyticsDataHelper() {}
}
