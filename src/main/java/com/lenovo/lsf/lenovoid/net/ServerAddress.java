/*
 * Resolves the base URL of a service. It maps a short service id to a server id and returns a
 * cached address while its TTL holds. Otherwise it queries the lookup host with device
 * identifiers, plus a country code for overseas apps, and falls back to a built-in host for each
 * server id. The lookup host is stored under the cache key "lds" and can be replaced by the first
 * line of a config file in another installed package. parseAddressResponse writes the url, ttl and
 * time entries that later calls of resolveServerUrl read, and all of this state lives in
 * AccountFacade's lds cache.
 */
package com.lenovo.lsf.lenovoid.net;

import com.garsavia.lenoteandroidsdk.Constant;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServerAddress {
    public static String resolveServerUrl(Context context, String sid) {
        // The override never becomes the result directly, because hostUrl is reassigned from the
        // cache further down. It only replaces the stored lookup host.
        String hostUrl = readServerOverride(context);
        String key = AccountFacade.getInstance().readLdsCache(context, "lds");
        // On first use, the lds cache is cleared and the built-in lookup host is stored, so later
        // calls always find a key.
        if (key == null) {
            key = Constant.server("http://lds.idservice.example/");
            AccountFacade.getInstance().clearLdsCache(context);
            AccountFacade.getInstance().writeLdsCache(context, "lds", key);
        }
        // An override that differs from the stored lookup host clears the cache again and stores
        // the override, which the re-read of "lds" below then picks up.
        if ((hostUrl != null) && (!hostUrl.equals(key))) {
            AccountFacade.getInstance().clearLdsCache(context);
            AccountFacade.getInstance().writeLdsCache(context, "lds", hostUrl);
        }
        // Ids not listed pass through unchanged, so "rapp001" keeps its value and still matches
        // defaultHost.
        String serverid = sid;
        if ("rwebdsk".equals(sid))
            serverid = "rpbs001";
        else if ("rfw0001".equals(sid))
            serverid = "rfus001";
        else if ("pay".equals(sid))
            serverid = "rpay001";
        else if ("psb".equals(sid))
            serverid = "rpsb001";
        else if ("uss".equals(sid)) {
            // The "uss" service uses a separate server id for apps that declare themselves
            // overseas.
            if (AppConfig.isOverseas(context))
                serverid = "russ003";
            else
                serverid = "russ001";
        } else if ("wth".equals(sid)) {
            serverid = "rwthr01";
        } else if ("ropenbbs001".equals(sid))
            serverid = "ropenbbs001";
        Logger.debug("ServerInfo", "sid = " + sid + " serverid = " + serverid);


        // A cached address is used until its TTL runs out, less one minute.
        try {
            hostUrl = AccountFacade.getInstance().readLdsCache(
                    context, serverid + "url");
            if ((hostUrl != null) && (!"".equals(hostUrl))) {
                String timestamp = AccountFacade.getInstance()
                        .readLdsCache(context, serverid + "time");
                String ttl = AccountFacade.getInstance().readLdsCache(
                        context, serverid + "ttl");
                // Stored time and ttl are in seconds. For example, time 1000 and ttl 3600 give
                // 4540, so the cached URL is returned while now is 4539 or less. If either value
                // is missing or not numeric, the exception is caught and a fresh lookup follows.
                Long effectiveTime = Long.valueOf(Long.valueOf(timestamp)
                        .longValue()
                        + Long.valueOf(ttl).longValue() - 60L);
                Time t = new Time();
                t.setToNow();
                if (t.toMillis(false) / 1000L < effectiveTime.longValue())
                    return hostUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String did = "unknown";
        String didt = "unknown";
        // If getDeviceId throws, did also stays "unknown". If getUuid throws, didt is reset to
        // "unknown" even though it was already read.
        try {
            didt = DeviceInfoUtil.getDeviceId(context);
            did = DeviceInfoUtil.getUuid(context);
        } catch (Exception e) {
            didt = "unknown";
        }

        // The query is a flat list of name and value pairs, in order.
        String[] queries = new String[]{"sid", serverid, "didt",
                didt, "did", did};

        if (AppConfig.isOverseas(context)) {
            // The locale pair is added only when the SIM country is non-empty. It is upper-cased
            // with Locale.US so the result does not depend on the device's locale.
            String countryCode = LenovoUtil.getSimCountryIso(context);
            if (!TextUtils.isEmpty(countryCode)) {
                Logger.debug("ServerInfo", "countryCode = " + countryCode);
                queries = new String[]{
                        "sid",
                        serverid,
                        "didt",
                        didt,
                        "did",
                        did,
                        "locale",
                        countryCode.toUpperCase(Locale.US)};
            }
        }
        // Read again so that an override written above is the host actually queried.
        key = AccountFacade.getInstance().readLdsCache(context, "lds");
        if (key == null) {
            hostUrl = Constant.server(defaultHost(serverid));
            Logger.debug("ServerInfo", "hostUrl == null url = " + hostUrl);
        } else {
            // Ask the lookup service up to three times, waiting longer after each failure.
            for (int i = 0; i < 3; i++)
                try {
                    // A non-200 reply sleeps 1, then 2, then 3 seconds, while an ApiException
                    // retries at once. This call therefore blocks its thread for up to six seconds
                    // plus request time.
                    HttpResponse response = ApiRequest.send(HttpMethod.GET,
                            key, "addr/1.0/query", queries, null);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        // A 200 reply always ends the loop, even when parsing found no address and
                        // the default host is used.
                        hostUrl = parseAddressResponse(context, response,
                                serverid);
                        if (hostUrl == null)
                            hostUrl = Constant.server(defaultHost(serverid));
                        Logger.debug("ServerInfo", "for loop url = " + hostUrl);
                        return hostUrl;
                    }
                    if (i < 3)
                        try {
                            Thread.sleep(1000 * (i + 1));
                        } catch (InterruptedException ignored) {
                        }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            // Reached when all three attempts failed.
            hostUrl = Constant.server(defaultHost(serverid));
            Logger.debug("ServerInfo", "end url = " + hostUrl);
        }
        return hostUrl;
    }


    /**
     * Expects the mapped server id, so an unmapped short id such as "uss" gets null. Two server
     * ids share one host.
     */
    private static String defaultHost(String sid) {
        if ("rpbs001".equals(sid))
            return "http://pbs.idservice.example/";
        if ("rfus001".equals(sid))
            return "http://fus.idservice.example/";
        if ("rpay001".equals(sid))
            return "https://pay.idservice.example/";
        if ("rpsb001".equals(sid))
            return "http://psb.idservice.example/";
        if ("russ001".equals(sid))
            return "https://uss.idservice.example/";
        if ("russ003".equals(sid))
            return "https://uss-us.idservice.example/";
        if ("rwthr01".equals(sid))
            return "http://wth.idservice.example/";
        if ("rapp001".equals(sid))
            return "http://ams.idservice.example/";
        if ("ropenbbs001".equals(sid))
            return "http://ams.idservice.example/";
        return null;
    }

    /**
     * Reads the whole body and walks it with a pull parser. The last Address and TTL elements win,
     * with names matched ignoring case. The three cache entries are written only when both values
     * are found, and time is stored in seconds to match the check in resolveServerUrl. When no
     * address is found, the cache entry under the bare server id is returned instead, which may be
     * null.
     */
    private static String parseAddressResponse(Context context,
                                               HttpResponse response, String sid) {
        String hostUrl = null;
        String ttl = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xr = factory.newPullParser();
            // Reading the entity as a string consumes it, so the response body cannot be read
            // again.
            xr.setInput(new StringReader(EntityUtils.toString(response
                    .getEntity())));
            int eventType = xr.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xr.getName().equalsIgnoreCase("Address"))
                        hostUrl = xr.nextText();
                    else if (xr.getName().equalsIgnoreCase("TTL"))
                        ttl = xr.nextText();
                }
                eventType = xr.next();
            }
            // With either value missing nothing is cached, so the next call queries again.
            if ((hostUrl != null) && (ttl != null)) {
                Time t = new Time();
                t.setToNow();
                AccountFacade.getInstance().writeLdsCache(context,
                        sid + "url", hostUrl);
                AccountFacade.getInstance().writeLdsCache(context,
                        sid + "ttl", ttl);
                AccountFacade.getInstance().writeLdsCache(
                        context,
                        sid + "time",
                        String.valueOf(t.toMillis(false) / 1000L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hostUrl == null)
            hostUrl = AccountFacade.getInstance().readLdsCache(
                    context, sid);
        return hostUrl;
    }

    /**
     * Reads the first line of files/lds.cfg from another installed package's data directory. Any
     * failure, including that package not being installed, yields null.
     */
    private static String readServerOverride(Context context) {
        String hostUrl = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.lenovo.ChangeServerAddress",
                            PackageManager.GET_META_DATA);
            String filePath = appInfo.dataDir + "/" + "files" + "/"
                    + "lds.cfg";
            File f = new File(filePath);
            if ((f != null) && (f.exists())) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(f));
                    String line = reader.readLine();
                    if (line != null)
                        hostUrl = line;
                } finally {
                    // The reader is closed even if readLine throws, and errors while closing are
                    // ignored.
                    if (reader != null)
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                }
            }
        } catch (Exception ignored) {
        }
        return hostUrl;
    }
}
