/*
 * Reads JSON bodies from account service HTTP responses into error codes, third-party binding
 * lists and UserInfo2 identity records. Error bodies share one shape, {"Error":{"Code":...}}:
 * parseError reads the entity and passes it to parseErrorCode, and parseIntError builds on
 * parseError to turn a "USS-" code into a number. The other parsers handle the 200 case and call
 * parseError only when the status is not 200. Parse and I/O failures are printed rather than
 * thrown, so callers get null, 0 or a partly filled result.
 */
package com.lenovo.lsf.lenovoid.net;

import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.util.Logger;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpJsonParser
{
    /**
     * Reads the whole body as a string, so a non-repeatable entity cannot be read again after this
     * call. Returns null when reading or JSON parsing fails, or when there is no "Error" object.
     */
    public static String parseError(HttpResponse resp)
    {
        String result = null;
        try
        {
            String response = EntityUtils.toString(resp.getEntity());
            Logger.debug("HttpJsonParser", "parseError:" + response);
            result = parseErrorCode(response);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 for status 200 without reading the body. For any other status it returns the HTTP
     * status unless the error code has the form "USS-nnnn".
     */
    public static int parseIntError(HttpResponse resp)
    {
        int result = 0;
        int statusCode = resp.getStatusLine().getStatusCode();
        if (statusCode != 200)
        {
            result = statusCode;
            String response = parseError(resp);
            // The length check lets substring(0, 3) and substring(4) run without bounds errors.
            // For example, "USS-0101" gives substring(4) = "0101", which becomes 101.
            if ((response != null) && (response.length() > 4) &&
                    (response.substring(0, 3).equalsIgnoreCase("USS"))) {
                // A non-numeric tail such as "USS-ABCD" throws NumberFormatException, and nothing
                // in this method catches it.
                result = Integer.valueOf(response.substring(4)).intValue();
            }
            Logger.debug("HttpJsonParser", "parserIntError : ret = " + result + ",response = " + response);
            return result;
        }
        return result;
    }

    /**
     * Appends a ThirdBindInfo to the caller's list for each entry with a non-empty "tid" under
     * "qqsns", then under "sina". It returns null on status 200, even when parsing fails part way.
     * On any other status it returns the error code from parseError and adds nothing.
     */
    public static String parseBindThirdInfo(HttpResponse resp, List<ThirdBindInfo> list)
    {
        int ret = resp.getStatusLine().getStatusCode();
        String response = null;
        if (ret == 200) {
            try
            {
                String body = EntityUtils.toString(resp.getEntity());
                JSONObject jsonObject = new JSONObject(body);
                // optJSONArray returns null for a missing key, so a body with only one of the two
                // platforms still works.
                JSONArray jsonArray = jsonObject.optJSONArray("qqsns");
                JSONObject mJsonObject;
                if (jsonArray != null)
                {
                    int i = 0;
                    while (i < jsonArray.length())
                    {
                        mJsonObject = jsonArray.optJSONObject(i);
                        if (mJsonObject != null) {
                            String tid = mJsonObject.optString("tid");
                            if (!TextUtils.isEmpty(tid))
                            {
                                ThirdBindInfo thirdBindInfo = new ThirdBindInfo();
                                thirdBindInfo.setPlatform("qqsns");
                                thirdBindInfo.setTid(tid);
                                // The caller's list is changed in place, and entries added before
                                // an exception stay in it.
                                list.add(thirdBindInfo);
                            }
                        }
                        i += 1;
                    }
                }
                jsonArray = jsonObject.optJSONArray("sina");
                if (jsonArray != null)
                {
                    int j = 0;
                    while (j < jsonArray.length())
                    {
                        mJsonObject = jsonArray.optJSONObject(j);
                        if (mJsonObject != null)
                        {
                            String tid = mJsonObject.optString("tid");
                            if (!TextUtils.isEmpty(tid))
                            {
                                ThirdBindInfo thirdBindInfo = new ThirdBindInfo();
                                thirdBindInfo.setPlatform("sina");
                                thirdBindInfo.setTid(tid);
                                list.add(thirdBindInfo);
                            }
                        }
                        j += 1;
                    }
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else {
            // This else branch is the only place the result becomes non-null.
            response = parseError(resp);
            Logger.debug("HttpJsonParser", "parserBindThirdInfo : ret = " + ret + ",response = " + response);
        }
        return response;
    }

    /**
     * Always returns a UserInfo2 object. If a required field is missing, getString throws, and the
     * fields after that point stay unset while the ones already copied are kept.
     */
    public static UserInfo2 parseIdentityInfo(HttpResponse resp)
    {
        UserInfo2 userInfo = new UserInfo2();
        try
        {
            String response = EntityUtils.toString(resp.getEntity());
            JSONObject jsonObject = new JSONObject(response);
            // AccountID, Username and verified are read with getString and are required. DeviceID,
            // location and Alias are each checked with has() first.
            JSONObject mJsonObject = jsonObject.getJSONObject("IdentityInfo");
            userInfo.setUserId(mJsonObject.getString("AccountID"));
            userInfo.setUsername(mJsonObject.getString("Username"));
            if (mJsonObject.has("DeviceID")) {
                userInfo.setDeviceId(mJsonObject.getString("DeviceID"));
            }
            // Only the exact string "1" counts as verified. "true" and "01", for example, both set
            // false.
            String verifyStr = mJsonObject.getString("verified");
            if ((verifyStr != null) && (verifyStr.equals("1"))) {
                userInfo.setVerified(true);
            } else {
                userInfo.setVerified(false);
            }
            if (mJsonObject.has("location")) {
                userInfo.setLocation(mJsonObject.getString("location"));
            }
            if (mJsonObject.has("Alias"))
            {
                JSONArray jsonArray = mJsonObject.getJSONArray("Alias");
                Logger.debug("HttpJsonParser", "HHHHHHHH jsonArray = " + jsonArray);
                if ((jsonArray != null) && (jsonArray.length() > 0))
                {
                    Logger.debug("HttpJsonParser", "HHHHHHHH jsonArray.length = " + jsonArray.length());
                    // Only the first alias is kept; any further entries in the array are ignored.
                    JSONObject jsonObj = jsonArray.getJSONObject(0);
                    BindInfo bindInfo = new BindInfo();
                    bindInfo.setBindName(jsonObj.getString("AliasName"));
                    bindInfo.setBindStatus(jsonObj.getString("AliasVerified"));
                    userInfo.setBindAccountInfo(bindInfo);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Expects a JSON body like {"Error":{"Code":"USS-0101"}} and returns "USS-0101" for it. If
     * Code is missing, optString gives "". If the body is not JSON or has no Error object, it
     * returns null.
     */
    private static String parseErrorCode(String info) {
        String errorCode = null;
        try {
            JSONObject jsonObject = new JSONObject(info).getJSONObject("Error");
            errorCode = jsonObject.optString("Code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorCode;
    }
}
