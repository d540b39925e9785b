/*
 * Wraps calls to the account server's "uss" service as static methods. Each method gathers device
 * details from DeviceInfoUtil, builds a flat key/value parameter array, resolves the base URL
 * through ServerAddress and sends the request with ApiRequest.request. The reply is turned into a
 * result by TicketResponseParser, HttpJsonParser or ApiRequest.toResultCode/toErrorMessage,
 * depending on the endpoint. Failures come back as values rather than exceptions: negative ints
 * such as -201 and -203, "USS-0x…" strings, or null objects. Some ticket calls read the ticket
 * cached under "TgtData" in AccountFacade for the account, so they reach the server only once such
 * a ticket exists.
 */
package com.lenovo.lsf.lenovoid.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.OneKeyInfo;
import com.lenovo.lsf.lenovoid.util.ReflectUtil;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Holds no fields, so every method is independent. Ordering matters only where a method reads the
 * ticket that AccountFacade caches for an account.
 */
public final class LenovoIdServerApi {
    private static String getAccountType(String account) {
        return (account != null && account.contains("@")) ? "email" : "msisdn";
    }

    /**
     * Registers a new account for this device. Returns -201 without touching the network when no
     * device UUID is available, and -203 when the request throws. Otherwise it returns whatever
     * ApiRequest.toResultCode derives from the response, whatever the HTTP status.
     */
    public static int registerAccount(Context ctx, String account, String password, String appVerifyCode, String token, String regLocation) {
        int result;
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            result = -201;
        } else {
            String accountType = getAccountType(account);
            // Keys and values alternate in this array. "getcode" is fixed to "n", appVerifyCode
            // and token travel as "t" and "c", and the IMSI is sent even if DeviceInfoUtil yields
            // null for it.
            String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "source", DeviceInfoUtil.getUserAgent(ctx), "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", uuid, "devicecategory", DeviceInfoUtil.getOperatorName(), "devicevendor", DeviceInfoUtil.getManufacturer(), "devicefamily", DeviceInfoUtil.getSourceName(), "devicemodel", DeviceInfoUtil.getModel(), "osversion", DeviceInfoUtil.getOsVersion(), "getcode", "n", "t", appVerifyCode, "c", token, "reglocation", regLocation, "password", password, "imsi", DeviceInfoUtil.getImsi(ctx)};
            HttpResponse httpResponse;
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            // The account goes into the URL query as a {type, account} pair, while credentials and
            // device details travel in the form body.
            String path = "accounts/1.2/user/newdevice?" + ApiRequest.buildQuery(new String[]{accountType, account});
            Map<String, String> headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "registerAccount", e);
                return -203;
            }
            result = ApiRequest.toResultCode(httpResponse);
        }
        return result;
    }

    /**
     * Logs in with an account and secret and returns the ticket parsed from a 200 reply. Failures
     * share the same String return: "USS-0x0201" with no UUID, "USS-0x0203" when the request
     * throws, "USS-0x0200" when a 200 body does not parse, and the server's error message
     * otherwise. Callers must tell tickets from error codes by content.
     */
    public static String getTgtData(Context ctx, String account, String password, boolean isOneKey) {
        String tgtData;
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            tgtData = "USS-0x0201";
        } else {
            String accountType = getAccountType(account);
            String passwordKey = "password";
            // One-key login sends the secret under "onekpass" and uses the get2 endpoint instead
            // of get; the rest of the request is identical.
            if (isOneKey) {
                passwordKey = "onekpass";
            }
            String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "source", DeviceInfoUtil.getUserAgent(ctx), "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", uuid, "devicecategory", DeviceInfoUtil.getOperatorName(), "devicevendor", DeviceInfoUtil.getManufacturer(), "devicefamily", DeviceInfoUtil.getSourceName(), "devicemodel", DeviceInfoUtil.getModel(), "osversion", DeviceInfoUtil.getOsVersion(), "osname", "Android", passwordKey, password, "imsi", DeviceInfoUtil.getImsi(ctx)};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            String[] queryStrings = {accountType, account};
            String path = isOneKey ? "authen/1.2/tgt/user/get2?" + ApiRequest.buildQuery(queryStrings) : "authen/1.2/tgt/user/get?" + ApiRequest.buildQuery(queryStrings);
            Map<String, String> headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getTgtData", e);
                return "USS-0x0203";
            }
            // Only a 200 body is parsed for a ticket. Any other status is converted to an error
            // string by ApiRequest.toErrorMessage.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                tgtData = TicketResponseParser.parseTicketInfo(httpResponse);
                if (tgtData == null) {
                    tgtData = "USS-0x0200";
                }
            } else {
                tgtData = ApiRequest.toErrorMessage(httpResponse);
            }
        }
        return tgtData;
    }

    /**
     * Exchanges an existing token for a ticket through getbypass, with "passtype" fixed to
     * "lpsust" and the realm sent alongside. Unlike most POSTs here, it passes null headers. Error
     * strings follow the same scheme as getTgtData.
     */
    public static String addAccountByToken(Context ctx, String realm, String token) {
        String tgtData;
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            tgtData = "USS-0x0201";
        } else {
            String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "source", DeviceInfoUtil.getUserAgent(ctx), "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", uuid, "devicecategory", DeviceInfoUtil.getOperatorName(), "devicevendor", DeviceInfoUtil.getManufacturer(), "devicefamily", DeviceInfoUtil.getSourceName(), "devicemodel", DeviceInfoUtil.getModel(), "imsi", DeviceInfoUtil.getImsi(ctx), "passtype", "lpsust", "passvalue", token, "realm", realm};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "authennoup/1.0/tgt/getbypass", params, null);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "addAccountByToken", e);
                return "USS-0x0203";
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                tgtData = TicketResponseParser.parseTicketInfo(httpResponse);
                if (tgtData == null) {
                    tgtData = "USS-0x0200";
                }
            } else {
                tgtData = ApiRequest.toErrorMessage(httpResponse);
            }
        }
        return tgtData;
    }

    /**
     * Binds or logs in with a third-party identity. It uses the same UUID, request-failure and
     * parse-failure codes as getTgtData. The regist flag is sent as its decimal string, and a null
     * thirdId is sent as an empty "thirddesc".
     */
    public static String bindThirdPartyAccount(Context ctx, String userName, String password, String appKey, String token, String refreshToken, String oauthVersion, String thirdName, String thirdId, boolean bindType, int regist) {
        String result;
        String deviceId = DeviceInfoUtil.getUuid(ctx);
        if (deviceId == null) {
            result = "USS-0x0201";
        } else {
            String accountType = getAccountType(userName);
            String passwordKey = "password";
            String thirdPartTag = "thirdpartyname";
            // The bindType flag selects two request styles. True sends "onekpass" and "name" to
            // the authen/1.4 get2 endpoint; false sends "password" and "thirdpartyname" to
            // thirdLoginBind.
            if (bindType) {
                passwordKey = "onekpass";
                thirdPartTag = "name";
            }
            String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "source", DeviceInfoUtil.getUserAgent(ctx), "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", deviceId, "devicecategory", DeviceInfoUtil.getOperatorName(), "devicevendor", DeviceInfoUtil.getManufacturer(), "devicefamily", DeviceInfoUtil.getSourceName(), "devicemodel", DeviceInfoUtil.getModel(), "imsi", DeviceInfoUtil.getImsi(ctx), passwordKey, password, thirdPartTag, thirdName, "appkey", appKey, "accesstoken", token, "refreshtoken", refreshToken, "oauthversion", oauthVersion, "regist", String.valueOf(regist), "thirddesc", thirdId == null ? "" : thirdId};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            String[] queryStrings = {accountType, userName};
            Map<String, String> headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            String path = bindType ? "authen/1.4/tgt/user/get2?" + ApiRequest.buildQuery(queryStrings) : "authenthird/1.0/thirdLoginBind?" + ApiRequest.buildQuery(queryStrings);
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
                // This is the only method here that treats a null response as a request failure.
                // The others would dereference it.
                if (httpResponse == null) {
                    return "USS-0x0203";
                }
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "bindingThirdPartyAccount", e);
                return "USS-0x0203";
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The two endpoints answer in different formats, so each needs its own parser. A
                // 200 from get2 is read by parseTicketInfo and from thirdLoginBind by
                // parseJsonTgt. Non-200 replies go to toErrorMessage or HttpJsonParser.parseError
                // respectively.
                result = bindType ? TicketResponseParser.parseTicketInfo(httpResponse) : TicketResponseParser.parseJsonTgt(httpResponse);
                if (result == null) {
                    result = "USS-0x0200";
                }
            } else if (bindType) {
                result = ApiRequest.toErrorMessage(httpResponse);
            } else {
                result = HttpJsonParser.parseError(httpResponse);
            }
        }
        return result;
    }

    /**
     * Fetches third-party application data for a realm without any device UUID check. It returns
     * null when the request throws or the status is not 200. Otherwise it returns whatever
     * parseKeyValueCallback produces, which may itself be null.
     */
    public static ThirdPartyInfo getAppKey(Context ctx, String realm) {
        ThirdPartyInfo info = null;
        String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "thirdname", realm, "imsi", DeviceInfoUtil.getImsi(ctx)};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "thirdparty/1.2/user3rd/getappkey", params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "getAppKey", e);
            return info;
        }
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            info = TicketResponseParser.parseKeyValueCallback(httpResponse);
        }
        return info;
    }

    /**
     * Renews the ticket cached under "TgtData" for the account. Returns "USS-0x0202" when nothing
     * is cached, so a login must already have stored a ticket. The renewed ticket is parsed with
     * parseTicketInfoBrief and returned; this method does not write it back to AccountFacade.
     */
    public static String getNewTgtData(Context ctx, String account) {
        String lpsust = AccountFacade.getInstance().getCachedValue(ctx, "TgtData", account);
        String tgtData;
        if (lpsust == null) {
            tgtData = "USS-0x0202";
        } else {
            String language = DeviceInfoUtil.getLocale(ctx);
            String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", language, "lpsutgt", lpsust};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            Map<String, String> headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "authen/1.2/tgt/renew", params, headers);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getNewTgtData", e);
                return "USS-0x0203";
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                tgtData = TicketResponseParser.parseTicketInfoBrief(httpResponse);
                if (tgtData == null) {
                    tgtData = "USS-0x0200";
                }
            } else {
                tgtData = ApiRequest.toErrorMessage(httpResponse);
            }
        }
        return tgtData;
    }

    /**
     * Requests a service ticket for a realm using a ticket the caller passes in, together with the
     * calling app's package name, signature and name. A null ticket short-circuits to
     * "USS-0x0202". The request is a GET.
     */
    public static String getStCredentialByServer(Context ctx, String realm, String lpsutgt, String packageName, String packageSign, String appName) {
        String result;
        if (lpsutgt == null) {
            result = "USS-0x0202";
        } else {
            String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "lpsutgt", lpsutgt, "realm", realm, "packagename", packageName, "packagesign", packageSign, "appname", appName};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            Logger.debug("LenovoIdServerApi", "getbycredential realid = " + realm);
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.GET, baseUrl, "authen/1.2/st/getbycredential", params, null);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getStCredentialByServer", e);
                return "USS-0x0203";
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                result = TicketResponseParser.parseTicketResponse(httpResponse);
                // A 200 body whose parsed result starts with the USS prefix (as tested by
                // LenovoUtil.startsWithUss) is replaced by the generic "USS-0x0200". The specific
                // code from that body is therefore not passed on.
                if (LenovoUtil.startsWithUss(result)) {
                    result = "USS-0x0200";
                }
            } else {
                result = ApiRequest.toErrorMessage(httpResponse);
            }
        }
        return result;
    }

    /**
     * Same exchange as getStCredentialByServer, but it takes the ticket from the AccountFacade
     * cache for the account and sends only the realm besides source and language.
     */
    public static String getStData(Context ctx, String realm, String account) {
        String tgtData = AccountFacade.getInstance().getCachedValue(ctx, "TgtData", account);
        String stData;
        if (tgtData == null) {
            stData = "USS-0x0202";
        } else {
            String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "lpsutgt", tgtData, "realm", realm, ""};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.GET, baseUrl, "authen/1.2/st/get", params, null);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getStData", e);
                return "USS-0x0203";
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                stData = TicketResponseParser.parseTicketResponse(httpResponse);
                // Here too, a parsed value beginning with the USS prefix is collapsed to
                // "USS-0x0200", and non-200 replies go through toErrorMessage.
                if (LenovoUtil.startsWithUss(stData)) {
                    stData = "USS-0x0200";
                }
            } else {
                stData = ApiRequest.toErrorMessage(httpResponse);
            }
        }
        return stData;
    }

    /**
     * Changes the password by sending the old and new values in the form body and the account in
     * the query. It has no UUID check. Returns -203 only when the request throws; otherwise it
     * returns the toResultCode result.
     */
    public static int setPasswdInfo(Context ctx, String oldPassword, String newPassword, String account) {
        String accountType = getAccountType(account);
        String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "password", oldPassword, "newpassword", newPassword};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.2/passwd/modify?" + ApiRequest.buildQuery(new String[]{accountType, account});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "setPasswdInfo", e);
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Looks up identity details for a realm-scoped token with a GET. Returns null when the request
     * throws or the status is not 200. Otherwise it returns the result of
     * HttpJsonParser.parseIdentityInfo.
     */
    public static UserInfo2 getUserInfoByToken(Context ctx, String token, String realm) {
        UserInfo2 userInfo2 = null;
        String[] params = {"lang", DeviceInfoUtil.getLocale(ctx), "realm", realm, "lpsust", token};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.GET, baseUrl, "verifyst/1.2/getuserinfo", params, null);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "getUserInfoByToken", e);
            return userInfo2;
        }
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            userInfo2 = HttpJsonParser.parseIdentityInfo(httpResponse);
        }
        return userInfo2;
    }

    /**
     * Reads identity details using the explicit tgt when given, falling back to the cached
     * "TgtData" for the account. Returns null when neither is available or when the request
     * throws.
     */
    public static UserInfo2 getUserInfoByTgt(Context ctx, String account, String tgt) {
        UserInfo2 userInfo2 = null;
        String str = tgt;
        if (str == null) {
            str = AccountFacade.getInstance().getCachedValue(ctx, "TgtData", account);
        }
        if (str != null) {
            String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "lpsutgt", str};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.GET, baseUrl, "autheninfo/1.2/getuserinfobytgt", params, null);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getUserInfoByTgt", e);
                return userInfo2;
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                userInfo2 = HttpJsonParser.parseIdentityInfo(httpResponse);
            } else {
                String error = HttpJsonParser.parseError(httpResponse);
                Logger.warn("LenovoIdServerApi", "getUserInfoByTgt error = " + error);
                userInfo2 = new UserInfo2();
                userInfo2.setServiceToken(error);
            }
        }
        return userInfo2;
    }

    /**
     * Posts the given ticket to the client logout endpoint. Returns -203 when the request throws,
     * otherwise the toResultCode result. The cached "TgtData" is not touched here.
     */
    public static int logout(Context ctx, String oldTgt) {
        String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "lpsutgt", oldTgt};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "authen/1.2/clientlogout", params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "logout", e);
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Downloads a captcha image for the token. The whole entity is read into memory and decoded
     * with Drawable.createFromStream. Returns null on a non-200 status, a failed request or read,
     * or bytes that Android cannot decode.
     */
    public static Drawable getCaptchaImage(Context ctx, String token) {
        Drawable image = null;
        String[] params = {"source", DeviceInfoUtil.getUserAgent(ctx), "lang", DeviceInfoUtil.getLocale(ctx), "t", token};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        try {
            HttpResponse httpResponse = ApiRequest.request(HttpMethod.GET, baseUrl, "capt/1.2/getimage", params, null);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
                if (data != null) {
                    image = Drawable.createFromStream(new ByteArrayInputStream(data), "");
                }
            }
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "captGetImage", e);
        } catch (IOException ioe) {
            Logger.error("LenovoIdServerApi", "captGetImage", ioe);
        }
        return image;
    }

    /**
     * Derives an operator code from the SIM. It first passes the IMSI and
     * TelephonyManager.getSimOperator through parseMccMnc. If that yields null, it looks up
     * android.provider.MultiSIMUtils by reflection and takes the first five characters of
     * subscriber id 0, else of id 1.
     */
    private static String getSimOperator2(Context context, String imsi) {
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
        String simOperator = parseMccMnc(imsi, telManager.getSimOperator());
        if (simOperator != null) {
            simOperator = simOperator.trim();
        }
        // The second operand makes this true for any non-null value, empty strings included. The
        // reflective path therefore runs only when parseMccMnc returned null.
        if (!TextUtils.isEmpty(simOperator) || simOperator != null) {
            return simOperator;
        }
        // Fall back to the vendor dual-SIM API and take the MCC/MNC prefix of either subscriber id
        Object obj = ReflectUtil.invokeStatic("android.provider.MultiSIMUtils", "getDefault", new Class[]{Context.class}, new Object[]{context});
        // A null from the reflective getDefault lookup ends the search with null.
        if (obj == null) {
            return null;
        }
        Class<?> clz = int.class;
        String subid0 = (String) ReflectUtil.invokeInstance(obj, "getSubscriberId", new Class[]{clz}, new Object[]{Integer.valueOf(0)});
        // A subscriber id is used only if it is longer than five characters; for example,
        // "ABCDE12345" gives "ABCDE". Otherwise slot 1 is tried.
        if (subid0 != null && subid0.length() > 5) {
            return subid0.substring(0, 5);
        }
        clz = int.class;
        String subid1 = (String) ReflectUtil.invokeInstance(obj, "getSubscriberId", new Class[]{clz}, new Object[]{Integer.valueOf(1)});
        // At this point simOperator is known to be null, so the method returns null when neither
        // slot id is long enough.
        if (subid1 == null || subid1.length() <= 5) {
            return simOperator;
        }
        return subid1.substring(0, 5);
    }

    // Picks an operator code from a possibly comma-separated list, preferring one containing "46";
    // uses the IMSI prefix only when the operator string is empty or has no entries.
    private static String parseMccMnc(String imsi, String networkOperator) {
        String str;
        // A null or blank operator falls back to the IMSI: its first five characters when it is
        // longer than five, else null. For example, "ABCDEFG" gives "ABCDE" and "ABCDE" gives
        // null.
        if (networkOperator == null || networkOperator.trim().length() <= 0) {
            str = null;
            if (imsi != null && imsi.length() > 5) {
                str = imsi.substring(0, 5);
            }
        } else if (!networkOperator.contains(",")) {
            return networkOperator;
        } else {
            // Only the first two entries are examined. "AA,BB46C" gives "BB46C", while "X,Y,46Z"
            // gives null because the third entry is never checked.
            String[] operators = networkOperator.split(",");
            // Splitting a string made only of commas, such as ",", yields an empty array, so that
            // case falls back to the IMSI prefix.
            if (operators.length <= 0) {
                str = null;
                if (imsi != null && imsi.length() > 5) {
                    str = imsi.substring(0, 5);
                }
            } else if (operators[0].contains("46")) {
                return operators[0];
            } else {
                if (operators.length > 1 && operators[1].contains("46")) {
                    return operators[1];
                }
                // When neither of the first two entries contains "46", the result is null and the
                // IMSI is not consulted.
                str = null;
            }
        }
        return str;
    }

    /**
     * Starts an SMS-based one-key registration. With no UUID it returns an OneKeyInfo carrying
     * "USS-0x0201". It returns null when the request throws or a 200 body does not parse. A
     * non-200 reply gives an OneKeyInfo holding the server error. On success it returns the parsed
     * info plus the generated password.
     */
    public static OneKeyInfo getOneKeyRegisterData(Context ctx) {
        OneKeyInfo oneKeyInfo;
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            oneKeyInfo = new OneKeyInfo();
            oneKeyInfo.setErrorMessage("USS-0x0201");
        } else {
            String imsi0 = SmsUtil.getSubscriberId(ctx, 0);
            String imsi1 = SmsUtil.getSubscriberId(ctx, 1);
            String imsi = null;
            // The IMSI from slot 0 is preferred over slot 1. When both are empty the IMSI stays
            // null and is still sent under "imsi".
            if (!TextUtils.isEmpty(imsi0)) {
                imsi = imsi0;
            } else if (!TextUtils.isEmpty(imsi1)) {
                imsi = imsi1;
            }
            // The SIM-derived code is always computed and sent as "so", independently of the
            // network-derived code sent as "no".
            String simoperator = getSimOperator2(ctx, imsi);
            String networkoperator = ((TelephonyManager) ctx.getSystemService("phone")).getNetworkOperator();
            networkoperator = parseMccMnc(imsi, networkoperator);
            Logger.debug("LenovoIdServerApi", "getNetworkOperator getSimOperator = " + networkoperator);
            // If the network operator yields nothing, getSimOperator2 is called again in its
            // place.
            if (TextUtils.isEmpty(networkoperator)) {
                networkoperator = getSimOperator2(ctx, imsi);
                Logger.debug("LenovoIdServerApi", "getNetworkOperator getSimOperator = " + networkoperator);
            }
            Logger.debug("LenovoIdServerApi", "start imsi = " + imsi + ",simoperator = " + simoperator + ",networkoperator = " + networkoperator);
            // As a last step, a network code that is null, empty, the literal "null" or "00000" is
            // replaced by the SIM-derived code.
            if (networkoperator == null || TextUtils.isEmpty(networkoperator) || "null".equals(networkoperator) || "00000".equals(networkoperator)) {
                Logger.debug("LenovoIdServerApi", "use simoperator instead of networkoperator");
                networkoperator = simoperator;
            }
            String useragent = DeviceInfoUtil.getUserAgent(ctx);
            String locale = DeviceInfoUtil.getLocale(ctx);
            String deviceidtype = DeviceInfoUtil.getDeviceId(ctx);
            String devicecategory = DeviceInfoUtil.getOperatorName();
            String devicevendor = DeviceInfoUtil.getManufacturer();
            String devicefamily = DeviceInfoUtil.getSourceName();
            String devicemodel = DeviceInfoUtil.getModel();
            // Builds a six-digit numeric password. nextInt(999999) gives 0 to 999998, and values
            // below 100000 get 100000 added. For example, 42 becomes "100042" and 512345 stays
            // "512345".
            int random = new SecureRandom().nextInt(999999);
            String password = random < 100000 ? String.valueOf(random + 100000) : String.valueOf(random);
            String[] params = new String[]{"password", password, "source", useragent, "deviceidtype", deviceidtype, "deviceid", uuid, "devicecategory", devicecategory, "devicevendor", devicevendor, "devicefamily", devicefamily, "devicemodel", devicemodel, "lang", locale, "type", "1", "imsi", imsi, "so", simoperator, "no", networkoperator};
            String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
            Map<String, String> headers = new HashMap();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse;
            try {
                httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "accounts/1.4/user/new/sms", params, headers);
            } catch (ApiException e) {
                Logger.error("LenovoIdServerApi", "getOneKeyRegisterDataNew", e);
                return null;
            }
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                oneKeyInfo = TicketResponseParser.parseMessage(httpResponse);
                if (oneKeyInfo != null) {
                    // The locally generated password is stored on the parsed info so the caller
                    // receives the value that was sent.
                    oneKeyInfo.setPassword(password);
                } else {
                    oneKeyInfo = null;
                }
            } else {
                Logger.debug("LenovoIdServerApi", "imsi = " + imsi + ",simoperator = " + simoperator + ",networkoperator = " + networkoperator);
                String err = ApiRequest.toErrorMessage(httpResponse);
                oneKeyInfo = new OneKeyInfo();
                oneKeyInfo.setErrorMessage(err);
            }
        }
        return oneKeyInfo;
    }

    /**
     * Queries the outcome of a one-key registration identified by k. Returns the string parsed by
     * parseLoginResult on 200, "USS-0x0200" if that is null, "USS-0x0203" when the request throws,
     * and the server error message otherwise.
     */
    public static String getOneKeyRegisterResult(Context ctx, String k) {
        String[] params = new String[]{"k", k, "type", "1"};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "accounts/1.4/user/q/sms", params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "getOneKeyRegisterResultNew", e);
            return "USS-0x0203";
        }
        String str;
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            str = TicketResponseParser.parseLoginResult(httpResponse);
            if (str == null) {
                str = "USS-0x0200";
            }
        } else {
            str = ApiRequest.toErrorMessage(httpResponse);
        }
        return str;
    }

    /**
     * Resets a password with a verification code. It requires a device UUID (otherwise -201) and
     * returns -203 when the request throws. The type, verification code, new password and area
     * code are sent in the body, and the account in the query.
     */
    public static int modifyPassword(Context ctx, String userName, int type, String verifyCode, String newPwd, String areaCode) {
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            return -201;
        }
        String accountType = getAccountType(userName);
        String language = DeviceInfoUtil.getLocale(ctx);
        String source = DeviceInfoUtil.getUserAgent(ctx);
        String deviceIdType = DeviceInfoUtil.getDeviceId(ctx);
        String osVersion = DeviceInfoUtil.getOsVersion();
        String[] params = new String[]{"type", String.valueOf(type), "verifycode", verifyCode, "password", newPwd, "deviceidtype", deviceIdType, "deviceid", uuid, "source", source, "areacode", areaCode, "osVersion", osVersion, "lang", language};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.4/mpwd?" + ApiRequest.buildQuery(new String[]{accountType, userName});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "modifyPassword", e);
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Requests a registration verification code (type 1) for a phone number. A failed request maps
     * to ResultCode.NETWORK_ERROR.
     */
    public static ResultCode getRegisterVerifyCode(Context ctx, String userTel) {
        String areaCode = "";
        // A leading "+" is treated as a three-character country prefix: "+441234" gives areacode
        // "+44" and number "1234". Without "+" the areacode is empty. A null userTel throws
        // NullPointerException here.
        if (userTel.startsWith("+")) {
            areaCode = userTel.substring(0, 3);
            userTel = userTel.substring(3, userTel.length());
        }
        String accountType = getAccountType(userTel);
        String language = DeviceInfoUtil.getLocale(ctx);
        String[] params = new String[]{"type", String.valueOf(1), "lang", language, "areacode", areaCode};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.4/sendVerifyCode?" + ApiRequest.buildQuery(new String[]{accountType, userTel});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "getRegistByPhoneVC", e);
            return ResultCode.NETWORK_ERROR;
        }
        // Prefers the code parsed from the body. When it is empty the HTTP status is used instead,
        // so a 500 with no body code becomes ResultCode.fromCode("500").
        String code = TicketResponseParser.parseCodeAndUrl(httpResponse);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        return ResultCode.fromCode(TextUtils.isEmpty(code) ? Integer.toString(statusCode) : code);
    }

    /**
     * Requests a verification code of the given type. The code argument is sent as "areacode".
     * Types 4 and 5 also send the caller's ticket as "lpsutgt", and all other types omit it.
     */
    public static int getVerifyCode(Context ctx, String userName, int type, String code, String lpsutgt) {
        String accountType = getAccountType(userName);
        String language = DeviceInfoUtil.getLocale(ctx);
        String[] params = (type == 5 || type == 4) ? new String[]{"type", String.valueOf(type), "lang", language, "areacode", code, "lpsutgt", lpsutgt} : new String[]{"type", String.valueOf(type), "lang", language, "areacode", code};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.4/sendVerifyCode?" + ApiRequest.buildQuery(new String[]{accountType, userName});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "getVerifyCode", e);
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Checks a received verification code: verifyCode is sent as "code" and the code argument as
     * "areacode". Returns -203 when the request throws, otherwise the toResultCode result.
     */
    public static int validVerifyCode(Context ctx, String userName, int type, String verifyCode, String code) {
        String accountType = getAccountType(userName);
        String[] params = new String[]{"type", String.valueOf(type), "code", verifyCode, "areacode", code};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.4/verifySendCode?" + ApiRequest.buildQuery(new String[]{accountType, userName});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "ValidVerifyCode", e);
            e.printStackTrace();
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Moves the login name from oldAccount to newAccount, sending the password, the verification
     * code for the new account and both area codes. Requires a device UUID (otherwise -201) and
     * returns -203 when the request throws.
     */
    public static int changeAccount(Context ctx, String oldAccount, String password, String oldAreaCode, String newAccount, String newCode, String newAreaCode) {
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            return -201;
        }
        String language = DeviceInfoUtil.getLocale(ctx);
        String source = DeviceInfoUtil.getUserAgent(ctx);
        String[] params = new String[]{"oaccount", oldAccount, "naccount", newAccount, "password", password, "ncode", newCode, "oareacode", oldAreaCode, "nareacode", newAreaCode, "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", uuid, "source", source, "lang", language, "osversion", DeviceInfoUtil.getOsVersion()};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "accounts/1.4/changeAccount", params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "changeAccount", e);
            e.printStackTrace();
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    /**
     * Attaches an extra login name to the account identified by the ticket, sending the lpsust
     * argument under the "lpsutgt" key. Requires a device UUID and returns -201 or -203 on the
     * same failures as changeAccount.
     */
    public static int bindAccount(Context ctx, String lpsust, String account, String code, String areaCode) {
        String uuid = DeviceInfoUtil.getUuid(ctx);
        if (uuid == null) {
            return -201;
        }
        String language = DeviceInfoUtil.getLocale(ctx);
        String source = DeviceInfoUtil.getUserAgent(ctx);
        String[] params = new String[]{"lpsutgt", lpsust, "asaccount", account, "ascode", code, "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", uuid, "source", source, "areacode", areaCode, "lang", language, "osversion", DeviceInfoUtil.getOsVersion()};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "accounts/1.4/bindAccount", params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "bindAccount", e);
            e.printStackTrace();
            return -203;
        }
        return ApiRequest.toResultCode(httpResponse);
    }

    public static String regLogin(Context ctx, String userName, String vc, String code, String srLocation_str) {
        // A leading "+" and the two characters after it are dropped from the user name and not
        // kept. The country code must arrive separately in code, which is sent as "areacode".
        if (userName.startsWith("+")) {
            userName = userName.substring(3, userName.length());
        }
        String deviceId = DeviceInfoUtil.getUuid(ctx);
        if (deviceId == null) {
            return "USS-0x0201";
        }
        String accountType = getAccountType(userName);
        String[] params = new String[]{"lang", DeviceInfoUtil.getLocale(ctx), "code", vc, "source", DeviceInfoUtil.getUserAgent(ctx), "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "deviceid", deviceId, "devicecategory", DeviceInfoUtil.getOperatorName(), "devicevendor", DeviceInfoUtil.getManufacturer(), "devicefamily", DeviceInfoUtil.getSourceName(), "devicemodel", DeviceInfoUtil.getModel(), "osversion", DeviceInfoUtil.getOsVersion(), "imsi", DeviceInfoUtil.getImsi(ctx), "areacode", code, "reglocation", srLocation_str};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "accounts/1.4/regLogin?" + ApiRequest.buildQuery(new String[]{accountType, userName});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "regLogin", e);
            e.printStackTrace();
            return "USS-0x0203";
        }
        String errorMsg;
        // On success the result is the ticket from parseTicketInfo, or "USS-0x0200" if parsing
        // fails. Other statuses give the server error message, and a failed request gives
        // "USS-0x0203".
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            errorMsg = TicketResponseParser.parseTicketInfo(httpResponse);
            if (errorMsg == null) {
                errorMsg = "USS-0x0200";
            }
        } else {
            errorMsg = ApiRequest.toErrorMessage(httpResponse);
            Logger.debug("LenovoIdServerApi", "regLogin failed: " + errorMsg);
        }
        return errorMsg;
    }

    /**
     * Asks getUid about the name with no form parameters. Returns true only when
     * HttpJsonParser.parseIntError yields exactly 103. Any other code, or a thrown request, gives
     * false.
     */
    public static boolean isAccountCanUse(Context ctx, String userName) {
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String accountType = getAccountType(userName);
        String path = "accounts/1.4/getUid?" + ApiRequest.buildQuery(new String[]{accountType, userName});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            if (HttpJsonParser.parseIntError(ApiRequest.request(HttpMethod.POST, baseUrl, path, null, headers)) == 103) {
                Logger.debug("LenovoIdServerApi", "isAccountCanUse:can use this account = " + userName);
                return true;
            }
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "isAccountUsed", e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the same getUid request as isAccountCanUse but returns the raw parsed code, or -203
     * when the request throws. For the same reply, isAccountCanUse is true exactly when this
     * returns 103.
     */
    public static int isAccountExist(Context ctx, String username) {
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        int errorCode = -203;
        String accountType = getAccountType(username);
        String path = "accounts/1.4/getUid?" + ApiRequest.buildQuery(new String[]{accountType, username});
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            errorCode = HttpJsonParser.parseIntError(ApiRequest.request(HttpMethod.POST, baseUrl, path, null, headers));
            Logger.debug("LenovoIdServerApi", "isAccountExist exist = " + errorCode);
            return errorCode;
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "isAccountExist", e);
            e.printStackTrace();
            return errorCode;
        }
    }

    /**
     * Fetches the third-party bindings for a ticket. parseBindThirdInfo fills bindList and returns
     * an error value. The filled holder is returned only when that error is null. On any error or
     * failed request the method returns null, and the error is discarded after logging.
     */
    public static ThirdBindList getBindThirdList(Context ctx, String ticket) {
        ThirdBindList bList = new ThirdBindList();
        ArrayList bindList = new ArrayList();
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String[] params = new String[]{"lpsutgt", ticket};
        try {
            HttpResponse httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, "authenthird/1.0/getBindThirdList", params, headers);
            bList.error = HttpJsonParser.parseBindThirdInfo(httpResponse, bindList);
            if (bList.error == null) {
                bList.bindInfos = bindList;
                return bList;
            }
            Logger.debug("LenovoIdServerApi", "getBindThirdList = failed");
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "getBindThirdList", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes one third-party binding. Returns the parsed code, which is only logged when it is
     * not 0, or -203 when the request throws.
     */
    public static int unbindThird(Context ctx, String ticket, String userName, String thirdPartName) {
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String[] params = new String[]{"lpsutgt", ticket, "tid", userName, "thirdpartyname", thirdPartName};
        try {
            int errorCode = HttpJsonParser.parseIntError(ApiRequest.request(HttpMethod.POST, baseUrl, "authenthird/1.0/unBindThird", params, headers));
            if (errorCode != 0) {
                Logger.debug("LenovoIdServerApi", "unbindThird failed = " + errorCode);
            }
            return errorCode;
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "unbindThird", e);
            e.printStackTrace();
            return -203;
        }
    }

    /**
     * Unbinds a login name from the ticket's account. The base URL is resolved before the UUID
     * check, which returns -201. The "areacode" pair is included only when areaCode is non-null.
     */
    public static int unbindAccount(Context ctx, String ticket, String userName, String areaCode) {
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String deviceId = DeviceInfoUtil.getUuid(ctx);
        if (deviceId == null) {
            return -201;
        }
        String source = DeviceInfoUtil.getUserAgent(ctx);
        String deviceIdType = DeviceInfoUtil.getDeviceId(ctx);
        String[] params;
        if (areaCode != null) {
            params = new String[]{"lpsutgt", ticket, "asaccount", userName, "source", source, "deviceidtype", deviceIdType, "deviceid", deviceId, "areacode", areaCode};
        } else {
            params = new String[]{"lpsutgt", ticket, "asaccount", userName, "source", source, "deviceidtype", deviceIdType, "deviceid", deviceId};
        }
        try {
            int errorCode = HttpJsonParser.parseIntError(ApiRequest.request(HttpMethod.POST, baseUrl, "accounts/1.4/unbindAccount", params, headers));
            if (errorCode != 0) {
                Logger.debug("LenovoIdServerApi", "unbindAccount failed = " + errorCode);
            }
            return errorCode;
        } catch (ApiException e) {
            Logger.debug("LenovoIdServerApi", "unbindAccount", e);
            e.printStackTrace();
            return -203;
        }
    }

    /**
     * Verifies the login state for the user and realm. Success is signalled by null: a 200 reply
     * returns null without reading the body. Failures return "USS-0x0201" (no UUID), "USS-0x0203"
     * (request threw) or the server error message.
     */
    public static String checkLogState(Context ctx, String userName, String password, String realm, String lpsust) {
        String deviceId = DeviceInfoUtil.getUuid(ctx);
        if (deviceId == null) {
            return "USS-0x0201";
        }
        String locale = DeviceInfoUtil.getLocale(ctx);
        String useragent = DeviceInfoUtil.getUserAgent(ctx);
        String[] params = new String[]{"deviceid", deviceId, "deviceidtype", DeviceInfoUtil.getDeviceId(ctx), "lpsust", lpsust, "password", password, "source", useragent, "lang", locale, "realm", realm};
        String[] queryStrings = {getAccountType(userName), userName};
        String baseUrl = ServerAddress.resolveServerUrl(ctx, "uss");
        String path = "authen/1.2/user/checkLgState?" + ApiRequest.buildQuery(queryStrings);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse;
        try {
            httpResponse = ApiRequest.request(HttpMethod.POST, baseUrl, path, params, headers);
        } catch (ApiException e) {
            Logger.error("LenovoIdServerApi", "checkLogState", e);
            return "USS-0x0203";
        }
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            return ApiRequest.toErrorMessage(httpResponse);
        }
        return null;
    }
}
