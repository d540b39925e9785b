/*
 * Thin wrapper over the AnalyticsTracker singleton from the reaper SDK. initTracker initializes
 * the tracker only if it is not already initialized. The event helpers all route through
 * trackEventWithParams, and trackEvent, trackEvent2 and trackEventWithLabel always pass a fresh
 * ParamMap with the value 1. Because of that, the fixed token, version-name and version-code
 * extras are always attached by them. trackFailure builds its own map with the same extras and
 * also stores the label under "fail_result".
 */
package com.lenovo.lsf.lenovoid.analytics;

import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public final class AnalyticsReporter {

    //初始化tracker。
    public static void initTracker(Context context) {
        Log.i("LenovoID:", "AnalyticsTracker initAnalyticsTracker::");
        // The check keeps repeat calls from initializing the tracker again.
        if (!AnalyticsTracker.getInstance().isTrackerInitialized()) {
            AnalyticsTracker.getInstance().initialize(context);
        }
    }

    /**
     * 埋点:
     * category:埋点分类,action:动作,label,integer,paramMap:键值对数据
     */
    static public void trackEventWithParams(String category, String action,
                                            String label,
                                            int integer, ParamMap paramMap) {
        Log.i("LenovoID_sdk_version", "**********LenovoID_sdk_version:************V4.2.2");
        // Only a caller passing a null map reaches the plain trackEvent call, which sends no
        // extras.
        if (paramMap != null) {
            //添加token、vername、vercode信息
            paramMap.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
            paramMap.putExtra("SPECIAL_V_NAME", "SDK.V4.2.2");
            paramMap.putExtra("SPECIAL_V_CODE", "20140806");
            AnalyticsTracker.getInstance().trackEvent(category, action, label, integer, paramMap);
        } else {
            AnalyticsTracker.getInstance().trackEvent(category, action, label, integer);
        }
    }

    public static void trackEvent(String category, String action) {
        trackEventWithParams(category, action, null, 1, new ParamMap());
    }

    // Second name of trackEvent used by the account screens.
    public static void trackEvent2(String category, String action) {
        trackEvent(category, action);
    }

    public static void trackEventWithLabel(String category, String action, String label) {
        trackEventWithParams(category, action, label, 1, new ParamMap());
    }

    //上报失败原因
    public static void trackFailure(String category, String action, String label) {
        ParamMap paramMap = new ParamMap();
        Log.i("LenovoID_sdk_version", "**********LenovoID_sdk_version:************V4.2.2");
        paramMap.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        paramMap.putExtra("SPECIAL_V_NAME", "SDK.V4.2.2");
        paramMap.putExtra("SPECIAL_V_CODE", "20140806");
        // The label is sent twice: once as the event label and once inside the map as
        // "fail_result".
        paramMap.put(1, "fail_result", label);
        AnalyticsTracker.getInstance().trackEvent(
                category,
                action,
                label,
                1, paramMap);
    }
}
