/*
 * Resolves the base URL of a back-end service from a short service name, preferring a cached
 * address and otherwise asking a lookup host. The caller's name is first mapped to a server id by
 * getSid. queryServerUrl returns the cached address while its TTL, less a 60-second margin, has
 * not run out; otherwise it calls "addr/1.0/query" on the lookup host up to three times.
 * parseServerUrl reads the Address and TTL from the XML reply and caches them. All state lives in
 * DataCache under the keys "lds", id+"url", id+"ttl" and id+"time". Hard-coded per-server defaults
 * are the last resort.
 */
package com.lenovo.lsf.lenovoid.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.utility.ConfigManager;
import com.lenovo.lsf.lenovoid.utility.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServerInfo {
    private ServerInfo() {
    }

    private static final String TAG = "ServerInfo";
    private static final String defLds = "http://lds.vendor.example/";

    // server id
    private static String getSid(Context context, String sid) {
        // Known short names become server ids; any other value is returned unchanged, so a caller
        // can also pass a server id directly. "uss" maps to one of two ids, depending on
        // ConfigManager.isOversea.
        if ("rwebdsk".equals(sid)) {// pbs server
            sid = "rpbs001";
        } else if ("rfw0001".equals(sid)) {// fus server
            sid = "rfus001";
        } else if ("pay".equals(sid)) {// pay server
            sid = "rpay001";
        } else if ("psb".equals(sid)) {// psb server
            sid = "rpsb001";
        } else if ("uss".equals(sid)) {// uss server
            if (ConfigManager.isOversea(context)) {// 海外服务
                sid = "russ003";
            } else {
                sid = "russ001";
            }
        } else if ("wth".equals(sid)) {// wth server
            sid = "rwthr01";
        } else if ("ropenbbs001".equals(sid)) {// openbbs server
            sid = "ropenbbs001";
        }
        return sid;
    }

    /**
     * Gives the built-in fallback address for each server id that getSid can produce. Any other id
     * yields null, and queryServerUrl then returns that null.
     */
    private static String getDefalutUrl(Context context, String sid) {
        return "rpbs001".equals(sid) ? "http://pbs.vendor.example/"
                : "rfus001".equals(sid) ? "http://fus.vendor.example/"
                : "rpay001".equals(sid) ? "https://pay.vendor.example/"
                : "rpsb001".equals(sid) ? "http://psb.vendor.example/"
                : "russ001".equals(sid) ? "https://uss.vendor.example/"
                : "russ003".equals(sid) ? "https://uss-us.vendor.example/"
                : "rwthr01".equals(sid) ? "http://wth.vendor.example/"
                : "rapp001".equals(sid) ? "http://ams.vendor.example/"
                : "ropenbbs001".equals(sid) ? "http://ams.vendor.example/" : null;
    }

    /**
     * Before any lookup, the lookup host is settled, and the whole cache is invalidated whenever
     * it changes. Addresses learned from one host are therefore never served after a switch to
     * another.
     */
    public static String queryServerUrl(Context context, String sid) {
        String RemoteLds = getChangeServerAddress(context);
        String LocalLds = DataCache.getInstance().getLdsValue(context, "lds");

        // On first use the default host is stored. Everything else is deleted first so that no
        // per-server entries are left without a recorded host.
        if (LocalLds == null) {
            LocalLds = defLds;
            DataCache.getInstance().delLdsAllValues(context);
            DataCache.getInstance().setLdsValue(context, "lds", LocalLds);
        }
        // A host read from the override file takes precedence. A value that differs from the
        // cached one clears every cached address, forcing a fresh query for each server id.
        if (RemoteLds != null) {
            if (!RemoteLds.equals(LocalLds)) {
                DataCache.getInstance().delLdsAllValues(context);
                DataCache.getInstance().setLdsValue(context, "lds", RemoteLds);
            }
        }

        String serverid = getSid(context, sid);
        LogUtil.d(TAG, "sid = " + sid + " serverid = " + serverid);

        String url = null;
        try {
            String oldurl = DataCache.getInstance().getLdsValue(context,
                    serverid + "url");
            // Example: stored time=1000 and ttl=3600 give ttltime=4540. A call at curtime 4539
            // returns the cached URL, while one at 4540 queries again. A missing or non-numeric
            // time or ttl throws, is caught, and falls through to the network query.
            if (oldurl != null && !"".equals(oldurl)) {
                String soldtime = DataCache.getInstance().getLdsValue(context,
                        serverid + "time");
                String soldttl = DataCache.getInstance().getLdsValue(context,
                        serverid + "ttl");

                long ttltime = Long.valueOf(soldtime) + Long.valueOf(soldttl)
                        - 60;
                Time newtime = new Time();
                newtime.setToNow();
                // Seconds since the epoch, the same unit parseServerUrl stores under id+"time".
                long curtime = newtime.toMillis(false) / 1000;
                if (curtime < ttltime) {
                    url = oldurl;
                    return url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // If getDeviceidType throws, both values stay "unknown". If only getDeviceId throws, didt
        // is also reset to "unknown".
        String didt = "unknown";
        String did = "unknown";
        try {
            didt = DeviceInfoUtil.getDeviceidType(context);
            did = DeviceInfoUtil.getDeviceId(context);
        } catch (Exception e) {
            didt = "unknown";
        }

        // Query parameters are flat name/value pairs: sid, didt and did.
        String params[] = new String[] { "sid", serverid, "didt", didt, "did",
                did };
        // Overseas builds add a "locale" pair holding the SIM country code in upper case, but only
        // when that code is non-empty.
        if (ConfigManager.isOversea(context)) {
            String countryCode = LenovoUtil.getSimCountryIso(context);
            if (!TextUtils.isEmpty(countryCode)) {
                LogUtil.d(TAG, "countryCode = " + countryCode);
                String[] temp_params = new String[] { "sid", serverid, "didt",
                        didt, "did", did, "locale", countryCode.toUpperCase(Locale.US) };
                params = temp_params;
            }
        }

        String hostUrl = DataCache.getInstance().getLdsValue(context, "lds");
        String target = "addr/1.0/query";

        if (hostUrl == null) {
            url = getDefalutUrl(context, serverid);
            LogUtil.d(TAG, "hostUrl == null url = " + url);
            return url;
        }

        int statusCode = 0;
        // There are at most three attempts. A non-200 status waits 1, 2, then 3 seconds before
        // continuing. An ApiException skips the wait. Once the attempts run out, the default for
        // the server id is returned.
        for (int i = 0; i < 3; i++) {
            try {
                HttpResponse response = ApiRequest.request(HttpMethod.GET,
                        hostUrl, target, params, null);
                statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    // When a 200 reply holds no usable address, the result falls back to the
                    // built-in default for this server id.
                    url = parseServerUrl(context, response, serverid);
                    if (url == null) {
                        url = getDefalutUrl(context, serverid);
                    }
                    LogUtil.d(TAG, "for loop url = " + url);
                    return url;
                }
                if (i < 3) {
                    try {
                        Thread.sleep(1000 * (i + 1));
                    } catch (InterruptedException e) {
                    }
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }

        }

        url = getDefalutUrl(context, serverid);
        LogUtil.d(TAG, "end url = " + url);
        return url;
    }

    /**
     * The whole body is read as a string and pull-parsed. If Address or TTL appears more than
     * once, the last one wins. Any parse or I/O failure is caught, leaving url null unless an
     * Address had already been read.
     */
    private static String parseServerUrl(Context context, HttpResponse response,
            String sid) {
        XmlPullParser xp;
        String url = null, ttl = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xp = factory.newPullParser();
            Reader reader = new StringReader(EntityUtils.toString(response.getEntity()));
            xp.setInput(reader);
            for (int eventType = xp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Tag names are matched without regard to case, and nextText returns the
                    // element's text content.
                    if (xp.getName().equalsIgnoreCase("Address")) {
                        url = xp.nextText();
                    } else if (xp.getName().equalsIgnoreCase("TTL")) {
                        ttl = xp.nextText();
                    }
                }
            }

            // Entries are written only when both values are present. Every cached url then has the
            // ttl and time that the expiry check in queryServerUrl needs. The time stamp is the
            // current time in seconds.
            if (url != null && ttl != null) {
                Time time = new Time();
                time.setToNow();
                DataCache.getInstance().setLdsValue(context, sid + "url", url);
                DataCache.getInstance().setLdsValue(context, sid + "ttl", ttl);
                DataCache.getInstance().setLdsValue(context, sid + "time",
                        String.valueOf(time.toMillis(false) / 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no Address in the reply, the value cached under the bare server id key is returned,
        // which may be null.
        if (url == null) {
            url = DataCache.getInstance().getLdsValue(context, sid);
        }

        return url;
    }

    /**
     * Returns the first line of files/lds.cfg in the data directory of the named installed
     * package. It returns null when that package is absent (the lookup throws and is caught), when
     * the file is missing or empty, or on any read error.
     */
    private static String getChangeServerAddress(Context context) {
        BufferedReader bw = null;
        String line = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinf = pm.getApplicationInfo("com.lenovo.ChangeServerAddress",
                    PackageManager.GET_META_DATA);
            String filepath = appinf.dataDir + "/files/lds.cfg";
            File f = new File(filepath);
            if (f.exists()) {
                bw = new BufferedReader(new FileReader(f));
                line = bw.readLine();
                // Returning from inside the try still runs the finally block, so the reader is
                // closed on every path.
                if (line != null) {
                    return line;
                }
            }
        } catch (Exception e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e1) {

                }
            }
        }
        return null;
    }
}
