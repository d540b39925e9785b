/*
 * Reports application and device lifecycle events to the GarsaVia cloud collector and forwards
 * analytics events to the tracker. Each monitor method starts its own thread, so callers return at
 * once and reports may run concurrently in any order. Each thread reads the token from the shared
 * LeApp config, skips the report when it is null or empty, and pairs it with the collection string
 * as the target id. The 0 or 1 argument to the collect call picks the event, and exceptions are
 * only logged.
 */
package com.lenovo.peltelio;

import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.SysProp;
import com.peltelio.log.SuperLog;

public class AppMonitor {
    /**
     * Static-only helper; the private constructor stops instances being made.
     */
    private AppMonitor() {
    }

    public static void monitorApplicationOpen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = getToken();
                    // An unset config or an empty token skips the report silently rather than
                    // failing.
                    if (!TextUtils.isEmpty(token)) {
                        String targetId = LECollection.getCollectionString();
                        GarsaViaCloudManage cloudManage = GarsaViaCloudManage
                                .getInstance(token, targetId);
                        cloudManage
                                .collectSoftware(0);
                    }
                } catch (Exception e) {
                    // Failures stay on the worker thread; they are logged under tag sn and the
                    // caller never learns of them.
                    SuperLog.e("sn", AppMonitor.class, null, e);
                }
            }
        }).start();
    }

    public static void monitorApplicationExit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // The cloud manager receives this second read of the config token, not the
                        // checked variable; the check above only tested the first read.
                        String token2 = LeApp.getInstance().getLeConfig()
                                .getToken();
                        String targetId = LECollection.getCollectionString();
                        GarsaViaCloudManage cloudManage = GarsaViaCloudManage
                                .getInstance(token2, targetId);
                        cloudManage
                                .collectSoftware(1);
                    }
                } catch (Exception e) {
                    SuperLog.e("sn", AppMonitor.class, null, e);
                }
            }
        }).start();
    }

    public static void monitorApplicationInstall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = getToken();
                    if (!TextUtils.isEmpty(token)) {
                        String token2 = LeApp.getInstance().getLeConfig()
                                .getToken();
                        String targetId = LECollection.getCollectionString();
                        GarsaViaCloudManage cloudManage = GarsaViaCloudManage
                                .getInstance(token2, targetId);
                        // Install reports through collectDevice(0) and activation through
                        // collectDevice(1), while open and exit use collectSoftware(0) and
                        // collectSoftware(1).
                        cloudManage
                                .collectDevice(0);
                    }
                } catch (Exception e) {
                    SuperLog.e("sn", AppMonitor.class, null, e);
                }
            }
        }).start();
    }

    public static void monitorDeviceActivate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = getToken();
                    if (!TextUtils.isEmpty(token)) {
                        String targetId = LECollection.getCollectionString();
                        GarsaViaCloudManage cloudManage = GarsaViaCloudManage
                                .getInstance(token, targetId);
                        cloudManage
                                .collectDevice(1);
                    }
                } catch (Exception e) {
                    SuperLog.e("sn", AppMonitor.class, null, e);
                }
            }
        }).start();
    }

    private static String getToken() {
        LeConfigBean leConfig = LeApp.getInstance().getLeConfig();
        // Returns null when LeApp has no config yet, which the callers treat the same as an empty
        // token.
        return (leConfig == null ? null : leConfig.getToken());
    }

    public static void trackEvent(String eventCategory, String eventAction,
            String eventLabel) {
        // The int cast keeps only the low 32 bits of the millisecond clock, so the value passed
        // wraps and can be negative.
        AnalyticsTracker.getInstance().trackEvent(eventCategory, eventAction,
                eventLabel, (int) System.currentTimeMillis());
    }

    private static boolean isBackgroundDataEnable() {
        String backgroundDataProp = SysProp.get(
                "persist.backgrounddata.enable", null);

        // An unset or empty property counts as enabled; otherwise only the exact, case-sensitive
        // string true enables, so TRUE or false both return false.
        if (TextUtils.isEmpty(backgroundDataProp)
                || backgroundDataProp
                        .equals("true")) {
            return true;
        } else {
            return false;
        }
    }
}
