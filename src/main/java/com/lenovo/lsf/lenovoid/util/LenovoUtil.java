/*
 * Static helper class with a private constructor, used by the sign-in screens. It covers package
 * checks on the device (the account app and two push packages), a fingerprint of a certificate's
 * public key, version comparison for upgrades, and detection of USS response codes. It also
 * handles a per-day settings counter, dp and px conversion, country list loading from raw JSON
 * resources, and SIM country lookup. The methods share no mutable state; the only fields are
 * constants. Most methods catch their exceptions and return false, null or an empty result instead
 * of throwing.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.ui.model.UserInfo2;
import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LenovoUtil {

	/**
	 * Log tag for the LogUtil calls: the simple class name "LenovoUtil".
	 */
	private static final String TAG = LenovoUtil.class.getSimpleName();

    /**
     * Package names probed by isPushSettingInstalled and isPushEngineInstalled respectively.
     */
    private static final String EX_PACKAGE_NAME_OLD = "com.lenovo.leos.pushsetting";
    private static final String EX_PACKAGE_NAME= "com.lenovo.leos.pushengine";
    /**
     * Compared with the running app's package name by isSelfPackage; isLenovoAccountInstalled and
     * isNeedUpgrade query the same name as a literal.
     */
    private static final String APK_NAME_LENOVOID = "com.lenovo.lsf";

    /**
     * Returns a six-digit string. nextInt(999999) yields 0..999998, and values below 100000 are
     * shifted up by 100000, so 42 becomes "100042" and the result always lies in 100000..999998.
     */
    public static String getRandomPassword() {
        String s;
        int randomNum = (new SecureRandom()).nextInt(999999);
        if (randomNum < 100000) {
            s = "" + (100000 + randomNum);
        } else {
            s = "" + randomNum;
        }
        return s;
    }
    
    /**
     * Get a meta-data value of this application
     */
    public static String getMetaData(String DataName, Context context) {
        String MetaResult = null;
        try {
            // GET_META_DATA is required; without that flag ApplicationInfo.metaData is left null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);// 去MANIFEST.xml中读取meta

            Bundle bundle = appInfo.metaData;
            // The value may be stored as a number or boolean, so it is converted with toString
            // rather than read as a String.
            if (bundle != null && bundle.get(DataName) != null) {
                MetaResult = bundle.get(DataName).toString();
            }

        } catch (NameNotFoundException e) {
            //if did not find data, return null
            LogUtil.i(TAG, "meta-data : DataName is not Found !");
            e.printStackTrace();
        }catch(Exception e){
        }

        // Null is returned when the key is absent, when no meta-data exists, or when the lookup
        // fails; failures other than NameNotFoundException are swallowed without a log line.
        return MetaResult;
    }
    
    
    /**
     * Check if the user name is valid mobile or valid email address
     * 
     * @param userName
     * @return valid or not
     */
    public static boolean isValidUserName(String userName) {
        boolean res = false;
        try {
            // Because matches() must cover the whole string, one branch must fit it entirely:
            // either "1" followed by ten digits, such as "12345678901", or an address in the same
            // shape as AccountNameValidator's EMAIL.
            String regex = "^1[0-9]{10}|\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(userName);
            // A null userName makes matcher throw NullPointerException, which the catch turns into
            // false.
            res = m.matches();
        } catch (Exception e) {
        	res = false;
        	 LogUtil.e(TAG, "Check userName fail" + e);
        }
        return res;
    }
    
    /**
     * check if the version is supports SSO
     */
    public static boolean isLenovoAccountInstalled(Context context) {
        try {
            

            //single apk support SSO
            if (!LenovoUtil.isSelfPackage(context)) {
                PackageInfo pi = context.getPackageManager().getPackageInfo("com.lenovo.lsf",
                        PackageManager.GET_SIGNATURES);
                // Returns true only when com.lenovo.lsf is installed, enabled, and its versionName
                // does not start with V3.5., V4.0.0. or V4.0.5. A missing package throws
                // NameNotFoundException, which the catch turns into false.
                if (pi == null || pi.applicationInfo.enabled) {
                    if (pi == null) {
                        return false;
                    } else if (!pi.versionName.startsWith("V3.5.") &&
                            !pi.versionName.startsWith("V4.0.0.") && !pi.versionName.startsWith("V4.0.5.")) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {

        }
        return false;
    }
    
    public static boolean isPushEngineInstalled(Context context) {

     try {
            // The package counts as installed when getPackageInfo returns it with a package name;
            // NameNotFoundException means it is absent.
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(
                    EX_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            if (pkginfo != null && pkginfo.packageName != null) {
                return true;
            }
        } catch (NameNotFoundException e) {
        }
     return false;
    }
    
    /**
     * whether the old pushengine is installed
     * @param context
     */
    public static boolean isPushSettingInstalled(Context context) {
     try {
            // Same probe as isPushEngineInstalled, against the older package name.
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(
                    EX_PACKAGE_NAME_OLD, PackageManager.GET_ACTIVITIES);
            if (pkginfo != null && pkginfo.packageName != null) {
                return true;
            }
        } catch (NameNotFoundException e) {
        }
     return false;
    }
   
    
    
    
    /**
     * get publickey
     */
    public static String getCertFingerprint(byte[] sign) {
        CertificateFactory cf;
        try {
            // sign must hold an encoded X.509 certificate. The fingerprint is computed from the
            // text of the public key's toString, not from the encoded key bytes, so it depends on
            // that text layout.
            cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert =
                    (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign));
            String publickey = cert.getPublicKey().toString();
            LogUtil.i(TAG, "publickey:" + publickey);
            // Two toString layouts are handled. One is "modulus: ..." ending at a newline, and the
            // other is "modulus=..." ending at a comma. The offsets 9 and 8 are the lengths of
            // those prefixes. If neither is found, the whole key string is hashed.
            int index = publickey.indexOf("modulus: ");
            if (index > 0) {

                // For example, "modulus: ab12" followed by a newline yields "ab12", which is then
                // hashed.
                publickey =
                        publickey.substring(index + 9, publickey.indexOf("\n", publickey
                                .indexOf("modulus:")));
            } else {
                // For key text such as "modulus=ab12,publicExponent=3", this branch keeps "ab12".
                index = publickey.indexOf("modulus=");
                if (index > 0) {
                    publickey =
                            publickey.substring(index + 8, publickey.indexOf(",", publickey
                                    .indexOf("modulus=")));
                    LogUtil.i(TAG, "sub publickey:" + publickey);
                }
            }
            // MD5 keeps the middle 16 hex characters, so a successful fingerprint is always 16
            // lowercase hex characters.
            return LenovoUtil.MD5(publickey);

        } catch (CertificateException e) {

        	LogUtil.d(TAG, e.getMessage());
        }
        // A CertificateException gives null; other exceptions are not caught here.
        return null;
    }
    
    /**
     * compare whether to upgrade or not.
     */
    public static boolean isNeedUpgrade(Context context) {
        // Defaults to true, so a missing package or any lookup or parsing error reports that an
        // upgrade is needed.
        boolean flag = true;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.lenovo.lsf",
                    PackageManager.GET_SIGNATURES);
            if (pi != null) {
               // compareVersion is true when the installed version is at least V4.1.9: "V4.2.0"
               // and "V4.1.9" clear the flag, while "V4.1.8" leaves it true.
               if(compareVersion(pi.versionName, "V4.1.9")){
                   flag = false;
               }
            }
        } catch (Exception e) {

        }

        return flag;
    }

    /**
     * If the account is email then return true else return false
     */
    public static boolean isEmail(String account) {

        // Looser than the regex checks: any string containing "@" counts, even "@" alone, and null
        // gives false.
        boolean res = false;
        if (account != null) {
            if (account.contains("@")) {
                res = true;
            }
        }
        return res;
    }

    /**
     * to judge if the response is empty or an USS error code
     */
    public static boolean startsWithUss(String response) {
        boolean yes = true;
        // TextUtils.isEmpty is also true for null, so null and "" both return true. Otherwise the
        // first three characters are compared ignoring case, so "uss-0100" counts as well.
        if (TextUtils.isEmpty(response)) {
            yes = true;
        } else {
            // A non-empty response shorter than 3 characters is not an USS error code.
            yes = response.regionMatches(true, 0, "USS", 0, 3);
        }
        return yes;
    }



    /**
     * APK is called by APK returns true
     * 
     * @param context
     */
    public static boolean isSelfPackage(Context context) {

        // True only when the running app's own package name is exactly APK_NAME_LENOVOID.
        return APK_NAME_LENOVOID.equals(context.getPackageName());
    }

    /**
     * Get one key login times in one day
     */
    public static int getDailyCounter(Context context) {

        // The count is read from system settings under a key for the current day, and defaults to
        // 0 when the key is unset.
        int onekeyLoginTimeValue = Settings.System.getInt(context.getContentResolver(), getDailyKey(), 0);

        return onekeyLoginTimeValue;
    }

    /**
     * settings key name format LenovoID_ followed by year, month and day
     */
    public static String getDailyKey() {
        // Calendar.getInstance uses the default time zone, so the key changes at local midnight.
        Calendar calendar = Calendar.getInstance();
        StringBuilder keyValue = new StringBuilder();
        // Calendar.MONTH is zero-based and no separators are added, so 5 Jan 2024 gives
        // "LenovoID_202405". Different dates can also produce the same key, for example month 1
        // day 11 and month 11 day 1.
        keyValue.append("LenovoID_").append(calendar.get(Calendar.YEAR))
                .append(calendar.get(Calendar.MONTH)).append(calendar.get(Calendar.DAY_OF_MONTH));
        return keyValue.toString();
    }

    /**
     * Whether version inner (e.g. "V4.1.9") is not older than version des
     */
    private static boolean compareVersion(String inner, String des){
        
        boolean flag = true ;
        // Null or empty input on either side gives false.
        if (TextUtils.isEmpty(inner) || TextUtils.isEmpty(des)) {
            flag = false;
        }else{
            // substring(1) drops the first character, so "V4.1.9" becomes "4.1.9", and the split
            // on literal dots then gives "4", "1" and "9".
            String s1 = inner.substring(1);
            String s2 = des.substring(1);
            LogUtil.i(TAG, "=======================================innner:"+s1);
            LogUtil.i(TAG, "=======================================innner:"+s2);
            String[] s1s = s1.split("[.]");
            String[] s2s = s2.split("[.]");
            LogUtil.i(TAG, "=======================================inners[0]:"+s1s[0]);
            LogUtil.i(TAG, "=======================================dess[0]:"+s2s[0]);
            // Fewer than three parts on either side gives false; any parts after the third are
            // ignored.
            if (s1s.length >= 3 && s2s.length >= 3) {
                // Parts are compared as integers from first to third, and the first difference
                // decides; equal versions give true. A non-numeric part makes Integer.valueOf
                // throw NumberFormatException, which reaches the caller.
                if (Integer.valueOf(s2s[0]) < Integer.valueOf(s1s[0])) {
                    flag = true;
                } else if (Integer.valueOf(s2s[0]) > Integer.valueOf(s1s[0])) {
                    flag = false;
                } else if (Integer.valueOf(s2s[1]) < Integer.valueOf(s1s[1])) {
                    flag = true;
                } else if (Integer.valueOf(s2s[1]) > Integer.valueOf(s1s[1])) {
                    flag = false;
                } else if (Integer.valueOf(s2s[2]) > Integer.valueOf(s1s[2])) {
                    flag = false;
                } else {
                    flag = true;
                }
            }else{
                flag = false ;
            }
        }       
        return flag ;
    }

    /**
     * to encode MD5, returns the middle 16 hex characters
     * 
     * @param sourcePass
     * @return md5
     */
    private static String MD5(String sourcePass) {
        String result = null;
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            if (md != null) {
                // The text is hashed as UTF-8 bytes, and sourcePass must not be null because
                // getBytes on null throws.
                md.update(sourcePass.getBytes("UTF-8"));
                byte[] encodedPassword = md.digest();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < encodedPassword.length; i++) {
                    // The mask 255 makes the byte unsigned so that negative bytes encode as
                    // 80..ff, not as negative numbers.
                    if ((encodedPassword[i] & 255) < 16) {
                        sb.append("0");
                    }
                    // With the zero padding, each of the 16 digest bytes becomes exactly two
                    // lowercase hex digits, 32 in all; the byte 10 gives "0a".
                    sb.append(Long.toString(encodedPassword[i] & 255, 16));
                }

                result = sb.toString();
                // Characters 8 through 23 are kept, which are the hex digits of digest bytes 4 to
                // 11.
                result = result.substring(8, 24);
            }
        } catch (NoSuchAlgorithmException e) {

        	LogUtil.d(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private LenovoUtil() {

    }

    /**
     * dp转换px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
        // example, 10dp at density 1.5 gives 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Side margin of the service-terms window: 10dp in pixels (the dp value is a guess).
     */
    public static int dpToPx(Context context) {
        // The result depends on screen density: at density 2.0 it is 20 pixels, and at 3.0 it is
        // 30.
        return dpToPx(context, 10);
    }

    /**
     * px转换dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way as dpToPx: 45px at density 3.0 gives 15, and 10px at density 1.5
        // gives 7, since 6.67 plus 0.5 is truncated.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Loads the country list from the raw resource addresslist_<lang>, falling back to
     * addresslist_en. It returns an empty or partial list if anything fails.
     */
    public static ArrayList<UserInfo2> loadCountryList(Context context){
        ArrayList<UserInfo2> countryList = new ArrayList<UserInfo2>();
        InputStream in = null;
        try {
            // The language string must be one of the full tags tested below or start with a
            // two-letter code. A shorter string makes substring throw, and the catch then returns
            // an empty list.
            String language = DeviceInfoUtil.getLanguage(context);
            // Chinese regional and Romanian locales map to their resource-qualifier style names.
            // Other languages use the first two characters of the language tag.
            if (language.equals("zh-CN")) {
                language = "zh_rcn";
            } else if (language.equals("zh-TW")) {
                language = "zh_rtw";
            } else if (language.equals("zh-HK")) {
                language = "zh_rhk";
            } else if (language.equals("ro-RO")) {
                language = "ro_rro";
            } else if (language.equals("ja")) {
                language = "ja";
            } else {
                // For example, "fr-FR" becomes "fr", which selects addresslist_fr.
                language = language.substring(0, 2);
            }
            //get resid of raw folder
            String FileName = "addresslist_" + language;
            int fileID = context.getResources().getIdentifier(FileName, "raw",context.getPackageName());
            // getIdentifier returns 0 for a missing resource, so the English list is tried next.
            // If that is also missing, openRawResource throws and the empty list is returned.
            if (fileID == 0) {
                //if didn't find file, default to en
                FileName = "addresslist_en";
                fileID = context.getResources().getIdentifier(FileName, "raw",context.getPackageName());
            }
            
            in = context.getResources().openRawResource(fileID);
            // available() is treated as the full resource length, and the buffer is filled with a
            // single read.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            String res = EncodingUtils.getString(buffer, "UTF-8");
            // The JSON must be an object with a countrylist array whose entries each have id and
            // name, for example {"countrylist":[{"id":"1","name":"A"}]}. A malformed entry stops
            // parsing, and the entries already added are kept.
            JSONObject countrys = new JSONObject(res);
            JSONArray countrylist = countrys.getJSONArray("countrylist");
            for (int i = 0, size = countrylist.length(); i < size; i++) {
                JSONObject jsonObject = countrylist.getJSONObject(i);
                UserInfo2 info = new UserInfo2();
                info.setUserId(jsonObject.getString("id"));
                info.setUsername(jsonObject.getString("name"));
                countryList.add(info);
            }
            // The stream is closed here on success and in the catch block on failure.
            in.close();
        } catch (Exception e) {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            
            e.printStackTrace();
        }
        
        return countryList;
    }
    
    public static String getSimCountryIso(Context context){
        // getSimCountryIso gives the SIM's ISO country code, normally two lowercase letters.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        if (TelephonyManager.SIM_STATE_READY == simState) {
            // A country ISO code is returned only when the SIM is ready; in every other SIM state
            // the result is null.
            return telephonyManager.getSimCountryIso();
        } else {
            return null;
        }
    }
    
    
}
