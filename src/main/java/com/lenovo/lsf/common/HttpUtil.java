/*
 * Sends plain HTTP GET and form POST requests over HttpURLConnection with 20-second connect and
 * read timeouts. The response body is returned as a string only for status 200; any other status
 * or failure gives null. Every request is bracketed by RequestStats.begin and RequestStats.end.
 * Because end runs in the finally block together with disconnect, the pair stays balanced even
 * when the request throws. readStream decodes the body as UTF-8 and joins its lines, and urlEncode
 * form-encodes a single value.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Http Util.
 *
 */
public final class HttpUtil {

    /**
     * Http Get请求。
     *
     * @param context
     *            context
     * @param url
     *            url
     * @return String
     */
    public static String httpGet(final Context context, final String url) {

        HttpURLConnection httpConnection = null;
        String result = null;
        try {
            RequestStats.begin(context, "httpGet");

            logDebug("HttpUtil.httpGet", "open url = " + url);

            URL uri = new URL(url);
            httpConnection = (HttpURLConnection) uri.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(20000);

            httpConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

            int responseCode = httpConnection.getResponseCode();

            logDebug("HttpUtil.httpGet", "http code = " + responseCode);

            // Any other code, such as 404 or 500, returns null without reading the error body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = readStream(httpConnection.getInputStream());
            }
        } catch (RuntimeException e) {
            logDebug("HttpUtil.httpGet", "e : " + e);
        } catch (IOException e) {
            // A malformed URL raises MalformedURLException, which is an IOException, and also ends
            // here with a null result.
            logDebug("HttpUtil.httpGet", "e : " + e);
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            RequestStats.end("httpGet");
        }

        return result;
    }

    /**
     * Http Post请求。
     *
     * @param context
     *            context
     * @param url
     *            url
     * @param content
     *            content
     * @param engineDesc
     *            engineDesc
     * @return String
     */
    public static String httpPost(final Context context, final String url,
        final String content, final String engineDesc) {

        HttpURLConnection httpConnection = null;
        String result = null;
        byte[] data;
        try {
            RequestStats.begin(context, "httpPost");

            logDebug("HttpUtil.httpPost", "open url = " + url);

            URL uri = new URL(url);
            httpConnection = (HttpURLConnection) uri.openConnection();
            // Null content throws NullPointerException, caught below as a RuntimeException, so the
            // result is null.
            data = content.getBytes("utf-8");
            httpConnection.setRequestMethod("POST");
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(20000);

            httpConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
            // Content-Length is the UTF-8 byte count, not the character count: "é" is one
            // character but two bytes.
            httpConnection.setRequestProperty("Content-Length",
                String.valueOf(data.length));
            if (!TextUtils.isEmpty(engineDesc)) {
                httpConnection.setRequestProperty("EngineDescriptionV2",
                    engineDesc);
            }
            httpConnection.setDoOutput(true);

            // The body must be written and closed before getResponseCode, which completes the
            // request and reads the reply.
            OutputStream os = httpConnection.getOutputStream();

            os.write(data);
            os.flush();
            os.close();

            int responseCode = httpConnection.getResponseCode();

            logDebug("HttpUtil.httpPost", "http code = " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = readStream(httpConnection.getInputStream());
            }
        } catch (RuntimeException e) {
            logDebug("HttpUtil.httpPost", "e : " + e);
        } catch (IOException e) {
            logDebug("HttpUtil.httpPost", "e : " + e);
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            RequestStats.end("httpPost");
        }

        return result;
    }

    /**
     * 读取流输出处理。
     *
     * @param in
     *            in
     * @return String
     */
    public static String readStream(final InputStream in) {
        StringBuilder ret = new StringBuilder();

        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in,
                "UTF-8"));
            String tmp;
            // readLine strips line terminators, so "a\nb" is returned as "ab". A read error
            // discards the partial text and returns null.
            while ((tmp = r.readLine()) != null) {
                ret.append(tmp);
            }
            r.close();
        } catch (IOException e) {
            logDebug("HttpUtil.readStream", "e : " + e);
            return null;
        }

        return ret.toString();
    }

    /**
     * 对URL进行urlEncode处理。
     *
     * @param s
     *            s
     * @return String
     */
    public static String urlEncode(final String s) {

        String ret = "";
        try {
            // Form encoding turns spaces into "+", so "a b&c" becomes "a+b%26c". On failure, "" is
            // returned.
            ret = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logDebug("HttpUtil.encode", "encode error : " + e);
        }
        return ret;
    }

    private static void logDebug(final String method, final String msg) {
        // Every message gets the "LSF_DEVICE_PUSH:" prefix under the given method tag.
        Log.d(method, "LSF" + "_DEVICE_PUSH:" + msg);
    }
}
