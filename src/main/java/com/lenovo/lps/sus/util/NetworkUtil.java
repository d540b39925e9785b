/*
 * Holds process-wide network and prompt state for the update flow. init must run first to store a
 * context: until then getNetworkState reports NETWORK_UNKNOWN and isNotificationDisabled reports
 * false, while isNetworkAvailable works from the context it is given. fetchUrl is a blocking GET
 * that turns every failure into null, and promptActive is a flag any thread can set and read.
 */
package com.lenovo.lps.sus.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network and prompt state of the update SDK. The static checks use the application context given
 * to init.
 */
public final class NetworkUtil {
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_UNAVAILABLE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;

    private static Context appContext;
    /**
     * volatile, so a change made on one thread is seen by others without locking.
     */
    private static volatile boolean promptActive = false;

    private NetworkUtil() {
    }

    public static void init(Context context) {
        // Storing the application context keeps the static field from holding an Activity; the
        // given context is kept only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * GETs the url and returns the body of a 200 reply, or null.
     */
    public static String fetchUrl(String url, Boolean followRedirects, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A null followRedirects counts as false, so redirects are not followed and a 3xx
            // reply ends in null below.
            conn.setInstanceFollowRedirects(followRedirects != null && followRedirects.booleanValue());
            // The same timeout bounds connecting and each read separately, not the whole transfer.
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("SUS", "fetchUrl http " + conn.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("SUS", "fetchUrl " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * NETWORK_UNAVAILABLE without a connected network, NETWORK_WIFI or NETWORK_MOBILE with one,
     * NETWORK_UNKNOWN before init.
     */
    public static int getNetworkState() {
        if (appContext == null) {
            return NETWORK_UNKNOWN;
        }
        NetworkInfo info = activeInfo(appContext);
        if (info == null || !info.isConnected()) {
            return NETWORK_UNAVAILABLE;
        }
        // Any connected type other than Wi-Fi is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** True when the user turned off this app's notifications. */
    public static boolean isNotificationDisabled() {
        if (appContext == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && !nm.areNotificationsEnabled();
    }

    /** Whether an update prompt dialog is on screen. */
    public static void setPromptActive(boolean active) {
        promptActive = active;
    }

    public static boolean isPromptActive() {
        return promptActive;
    }

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            // A missing permission surfaces as SecurityException, a RuntimeException, and is
            // reported as no network.
            return null;
        }
    }
}
