/*
 * Sends GET requests to the push server and returns the reply body only for HTTP 200. getBaseUrl
 * takes the first address the address service gives for psb and makes sure it ends in a slash. get
 * appends a relative path and URL-encoded query pairs to it. Every failure, from a missing address
 * to a network error, ends as null, so callers test only for null.
 */
package com.lenovo.lsf.push.service;

import android.content.Context;
import android.provider.Settings;

import com.lenovo.lsf.address.ServerAddressManager;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain GET requests to the push server, whose address the address service gives for "psb".
 */
public final class PushServer {
    /**
     * Used for both the connect and the read timeout, so each phase of a request can block for up
     * to 20 seconds.
     */
    private static final int TIMEOUT_MS = 20000;

    private PushServer() {
    }

    public static String getBaseUrl(Context context) {
        String[] addresses = ServerAddressManager.getServerAddresses(context, "psb");
        // With no address no request can be made, and get returns null before opening any
        // connection.
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        String base = addresses[0];
        // Ensures a slash separates the base from the relative path that get appends.
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, which is then sent as an empty deviceid
        // value.
        return id == null ? "" : id;
    }

    /**
     * GETs base + path with the given name/value pairs as the query; returns the body of a 200
     * reply, or null.
     */
    public static String get(Context context, String path, String... params) {
        String base = getBaseUrl(context);
        if (base == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(base).append(path);
            // Reads params as name, value pairs: (sid, a, pkg, b) gives ?sid=a&pkg=b. An unpaired
            // last element is skipped. Only values are URL-encoded; names are appended as given.
            for (int i = 0; i + 1 < params.length; i += 2) {
                sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
            }
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.log(context, LogLevel.ERROR, "PushServer.get", path + " : http " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.log(context, LogLevel.ERROR, "PushServer.get", path + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
