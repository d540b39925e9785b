/*
 * Holds one service's server address list, its SID and an optional TTL, built either from an XML
 * query reply or from a JSON entry in a system setting. parseXml reads only TTL, Address and SID
 * elements nested inside a Services element, and returns null when it found no address, so any
 * non-null instance has at least one address. saveToCache and loadFromCache share one JSON object
 * stored under the "lsf_lds_address_cache" setting, keyed by the caller's sid. They join addresses
 * with "%%" so the list round-trips through a single string. isExpired delegates to the TTL, and
 * an instance without one never expires.
 */
package com.lenovo.lsf.address;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lenovo.lsf.common.TtlInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class AddressCache {
    private String sid = null;

    /**
     * Null when the source had no TTL.
     */
    private TtlInfo ttlInfo = null;

    private List<String> addresses = new ArrayList<String>();

    private AddressCache() { }

    /**.
     *
     * @param xml XML
     * @return AddressCache
     */
    public static AddressCache parseXml(final String xml) {
        AddressCache serverAddress = new AddressCache();

        StringReader stringReader = new StringReader(xml);
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(stringReader);
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equalsIgnoreCase("Services")) {
                        // Consumes events until the matching Services end tag, so elements outside
                        // Services are ignored. Tag names are compared without regard to case, and
                        // nextText reads each element's text.
                        while (eventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equalsIgnoreCase(
                                "Services")) {
                            eventType = xmlPullParser.next();
                            switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (xmlPullParser.getName().equalsIgnoreCase(
                                    "TTL")) {
                                    // A non-numeric TTL makes parseInt throw
                                    // NumberFormatException, which is not caught here and leaves
                                    // the method.
                                    serverAddress.ttlInfo = new TtlInfo(
                                        Integer.parseInt(xmlPullParser
                                            .nextText()));
                                } else if (xmlPullParser.getName()
                                    .equalsIgnoreCase("Address")) {
                                    String addr = xmlPullParser.nextText();
                                    // Repeated Address elements are appended in document order,
                                    // and duplicates are kept.
                                    serverAddress.addresses.add(addr);
                                } else if (xmlPullParser.getName()
                                    .equalsIgnoreCase("SID")) {
                                    serverAddress.sid = xmlPullParser.nextText();
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse errors are only logged; any addresses read before the error are still
            // returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return serverAddress.addresses.isEmpty() ? null : serverAddress;
    }

    /**.
     *
     * @param context context
     * @param sid SID
     * @return AddressCache
     */
    public static AddressCache loadFromCache(final Context context,
        final String sid) {
        AddressCache addrCache = null;
        JSONObject cacheJson = readCacheJson(context, sid);
        if (cacheJson != null) {
            // An entry without an Address key yields null rather than an empty cache.
            String addrText = cacheJson.optString("Address", null);
            if (addrText != null) {
                addrCache = new AddressCache();
                // String.split drops trailing empty strings, so the saved "a%%b%%" splits back
                // into [a, b]. A stored "" would give one empty address.
                String[] array = cacheJson.optString("Address", "").split("%%");
                for (String addr : array) {
                    addrCache.addresses.add(addr);
                }
                addrCache.sid = cacheJson.optString("SID", "");
                addrCache.ttlInfo = TtlInfo.fromJson(cacheJson);
            }
        }

        return addrCache;
    }

    private static JSONObject readCacheJson(final Context context,
        final String sid) {
        JSONObject cacheJson = null;

        String savedCache = Settings.System.getString(
            context.getContentResolver(), "lsf_lds_address_cache");
        if (!TextUtils.isEmpty(savedCache)) {
            try {
                JSONObject cacheGroup = new JSONObject(savedCache);
                // A missing key or a non-object value gives null, and an unparsable setting is
                // treated as no cache.
                cacheJson = cacheGroup.optJSONObject(sid);
            } catch (JSONException e) {
                // parse failure, it's a invalid cache
            }
        }

        return cacheJson;
    }

    /**.
     *
     * @return List
     */
    public List<String> getAddresses() {
        return addresses;
    }

    /**.
     *
     * @param context context
     * @param sid SID
     */
    public void saveToCache(final Context context, final String sid) {

        JSONObject cacheJson = new JSONObject();
        try {
            // The entry's SID field records this.sid from the reply, while the group key below is
            // the sid argument; the two may differ.
            cacheJson.put("SID", this.sid);
            StringBuilder builder = new StringBuilder();
            // Each address is followed by "%%", including the last one.
            for (String addr : addresses) {
                builder.append(addr).append("%%");
            }
            cacheJson.put("Address", builder.toString());
        } catch (JSONException e) {
            // pass
        }
        if (ttlInfo != null) {
            ttlInfo.writeTo(cacheJson);
        }

        JSONObject cacheGroup = null;
        String cache = Settings.System.getString(context.getContentResolver(),
            "lsf_lds_address_cache");

        try {
            // A missing or unparsable stored value is replaced by a new group when this entry is
            // written back.
            cacheGroup = new JSONObject(cache);
        } catch (JSONException e) {
            // pass
            cacheGroup = new JSONObject();
        } catch (RuntimeException e) {
            // pass
            cacheGroup = new JSONObject();
        }
        try {
            // Replaces only this sid's entry and keeps the entries of other services.
            cacheGroup.put(sid, cacheJson);
            Settings.System.putString(context.getContentResolver(),
                "lsf_lds_address_cache", cacheGroup.toString());
        } catch (JSONException e) {
            // pass
        }
    }

    /**.
     *
     * @return String[]
     */
    public String[] getAddressArray() {

        return addresses.toArray(new String[addresses.size()]);
    }

    /**.
     *
     * @return boolean
     */
    public boolean isExpired() {

        if (ttlInfo != null) {
            return ttlInfo.isExpired();
        } else {
            return false;
        }
    }
}
