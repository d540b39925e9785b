/*
 * Entry points for usage analytics. Each monitor method starts a fresh thread running one of the
 * statistics runnables, so callers never block on the upload. trackEvent forwards one event
 * straight to the analytics tracker on the caller's thread.
 */
package com.lenovo.peltelio.statistics;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

public class AppMonitor {

    private AppMonitor() {
    }

    public static void monitorApplicationOpen() {
        new Thread(new ApplicationOpenRunnable()).start();
    }

    public static void monitorApplicationExit() {
        new Thread(new ApplicationExitRunnable()).start();
    }

    public static void monitorOfflineNoteInfo() {
        new Thread(new OfflineDateCountRunnable()).start();

    }

    public static void monitorDeviceActivate() {
        new Thread(new DeviceActivateRunnable()).start();

    }

    public static void trackEvent(String category, String action, String value) {
        AnalyticsTracker.getInstance().trackEvent(category, action, value, (int) System.currentTimeMillis());
    }


}
