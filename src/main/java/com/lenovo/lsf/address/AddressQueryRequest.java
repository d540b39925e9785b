/*
 * Builds and sends a GET query for one service's server addresses and parses the XML reply into an
 * AddressCache. The URL carries the sid, encoded device identity from DeviceInfo, the upper-cased
 * SIM country when known, the default OS locale and an optional locale. These are appended to a
 * base URL that setBaseUrl can replace before execute is called.
 */
package com.lenovo.lsf.address;

import com.garsavia.lenoteandroidsdk.Constant;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.common.DeviceInfo;
import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.lenovoid.util.EncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class AddressQueryRequest {

    private Context context = null;

    private String baseUrl = Constant.server("http://lds.svc.example/");
    private String sid = null;
    private String locale = null;

    /**.
     *
     * @param context context
     * @param sid SID
     * @param locale Locale
     */
    public AddressQueryRequest(final Context context,
        final String sid, final String locale) {

        this.context = context;
        this.sid = sid;
        this.locale = locale;
    }

    /**.
     *
     * @return AddressCache
     */
    public AddressCache execute() {
        String url = buildRequestUrl();
        String xml = HttpUtil.httpGet(context, url);
        // A null or empty body, as after a non-200 status or a network error, returns null. A
        // reply without Address elements also gives null through parseXml.
        if (!TextUtils.isEmpty(xml)) {
            return AddressCache.parseXml(xml);
        } else {
            return null;
        }
    }

    public void setBaseUrl(final String url) {
        baseUrl = url;
    }

    private String buildRequestUrl() {

        StringBuilder url = new StringBuilder(baseUrl);
        // The path is appended directly, so the base URL must end with "/" to form, for example,
        // ".../addr/2.1/query?sid=rpay001". The sid itself is not encoded.
        url.append("addr/2.1/query?sid=");
        url.append(sid);

        try {
            // all values are encoded before any is appended
            String didt = EncodeUtil.encode(DeviceInfo.getDeviceIdType(context));
            String did = EncodeUtil.encode(DeviceInfo.getDeviceId(context));
            String dm = EncodeUtil.encode(DeviceInfo.getModel());
            String dv = EncodeUtil.encode(DeviceInfo.getManufacturer());
            url.append("&didt=");
            url.append(didt);
            url.append("&did=");
            url.append(did);
            url.append("&dm=");
            url.append(dm);
            url.append("&dv=");
            url.append(dv);
        } catch (RuntimeException e) {
            Log.e("QueryAddressRequest.getRequest", e.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("QueryAddressRequest.getRequest", e.toString());
        }

        TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);

        String simCountry = tm.getSimCountryIso();
        // For example, "cn" becomes "&simcountry=CN". A null or empty SIM country leaves the
        // parameter out.
        if (simCountry != null && simCountry.length() > 0) {
            url.append("&simcountry=").append(
                simCountry.toUpperCase(Locale.getDefault()));
        }
        // Locale.toString gives a form such as "en_US", appended unencoded. An empty locale
        // argument omits the &locale parameter.
        url.append("&oslocale=").append(Locale.getDefault());
        if (locale != null && locale.length() > 0) {
            url.append("&locale=").append(locale);
        }
        Log.d("QueryAddressRequest.getRequest", "url=" + url);
        return url.toString();
    }
}
