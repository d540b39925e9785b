/*
 * Collects device and app descriptors (build fields, locale, user agent, app version) and two
 * cached ids: an id type and a UUID. Both ids come from the first line of a device.cfg file under
 * a fixed package's data directory when that file exists; otherwise they come from IMEI, serial or
 * Wi-Fi MAC lookups. The line is split at "=": the part before it is the id type and the part
 * after it is the UUID. Each id is kept in a static field after it is found, so later calls skip
 * the file and the telephony lookups. Two checks report whether specific client apps are
 * installed, and they run only when LenovoUtil.isSelfPackage is true.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.utility.MultiSIMDeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInfoUtil{
    /**
     * Both caches stay null until a lookup stores a value. Volatile makes a stored value visible
     * to other threads, but nothing stops two threads from each computing it once.
     */
    private static volatile String cachedUuid = null;
    private static volatile String cachedDeviceId = null;
    /**
     * Written only by setUserAgent. While it is null, getUserAgent builds a value from the package
     * name and version instead.
     */
    private static String customUserAgent;
    
    /**
     * Returns Build.SERIAL with newlines removed, for example "AB\nC1" gives "ABC1". It returns
     * null at or below FROYO, when the serial is null or blank, or when reading it throws.
     */
    private static String getSerialNumber() {
        String serialNumber = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            try {
                if (Build.SERIAL != null && Build.SERIAL.trim().length() > 0)
                    serialNumber = Build.SERIAL.replaceAll("\n", "");
            } catch (Exception e) {
            }
        }
        return serialNumber;
    }
    
    /**
     * Returns the part of the config line before "=", for example "imei=0123" gives "imei"; a line
     * with no "=" is returned whole. If the file is empty, readLine gives null, so null is
     * returned and nothing is cached, which makes the next call try again.
     */
    public static String getDeviceId(Context appContext) {
        BufferedReader buffarReader = null;
        try {
            if (cachedDeviceId != null) {
                return cachedDeviceId;
            }
            String deviceCfgContent = "";
            // getApplicationInfo throws NameNotFoundException when that package is absent. The
            // catch below then leads to the getDeviceIdType fallback.
            String filePath = appContext.getPackageManager().getApplicationInfo(
                    "com.lenovo.lsf",
                    PackageManager.GET_META_DATA).dataDir
                    + "/files/device.cfg";
            File cfgFile = new File(filePath);
            if (!cfgFile.exists()) {
                cachedDeviceId = getDeviceIdType(appContext);
                return cachedDeviceId;
            }
            buffarReader = new BufferedReader(new FileReader(cfgFile));
            deviceCfgContent = buffarReader.readLine();
            if (deviceCfgContent != null) cachedDeviceId = deviceCfgContent.split("=")[0];
            return cachedDeviceId;
        } catch (Exception e) {
        } finally {
            if (buffarReader != null) {
                try {
                    buffarReader.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only after an exception, such as a missing package or a read failure.
        cachedDeviceId = getDeviceIdType(appContext);
        return cachedDeviceId;
    }
    
    /**
     * Returns the part after "=", for example "imei=0123" gives "0123". Without the file it uses
     * getDeviceIdOrMac's value. If either source gives null or empty, it falls back to a value
     * kept in system settings.
     */
    public static String getUuid(Context appContext) {
        if (cachedUuid != null) {
            return cachedUuid;
        }
        BufferedReader buffarReader = null;
        try {
            String filePath = appContext.getPackageManager().getApplicationInfo(
                    "com.lenovo.lsf",
                    PackageManager.GET_META_DATA).dataDir
                    + "/files/device.cfg";
            File cfgFile = new File(filePath);
            if (!cfgFile.exists()) {
                cachedUuid = getDeviceIdOrMac(appContext);
            } else {
                buffarReader = new BufferedReader(new FileReader(cfgFile));
                String deviceCfgContent = buffarReader.readLine();
                if (deviceCfgContent != null) cachedUuid = deviceCfgContent.split("=")[1];
            }
        } catch (Exception e) {
            // This also covers a line without "=", where index 1 throws
            // ArrayIndexOutOfBoundsException.
            cachedUuid = getDeviceIdOrMac(appContext);
        } finally {
        
            if (buffarReader != null) {
                try {
                    buffarReader.close();
                } catch (Exception e) {
                }
            }
        }
        // An empty string counts as missing here, just like null.
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = Settings.System.getString(appContext.getContentResolver(), "com.lenovo.lsf.uuid");
            if (cachedUuid == null) {
                // randomUUID's 36-character form minus its four hyphens leaves 32 hex characters.
                // Writing it back means later runs read the same value from settings.
                cachedUuid = UUID.randomUUID().toString().replace("-", "");
                Settings.System.putString(appContext.getContentResolver(), "com.lenovo.lsf.uuid",
                        cachedUuid);
            }
        }
        return cachedUuid;
    }
    
    public static String getImsi(Context ctx) {
        TelephonyManager phoneManager =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null subscriber id into the text "null", so callers never
        // receive null.
        return "" + phoneManager.getSubscriberId();
    }
    
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    public static String getModel() {
        return Build.MODEL;
    }
    
    public static String getOsName() {
        return "Android";
    }
    
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * Generates the User-Agent value.
     * 
     * It is composed by concatenating the application package name and version number to: "android:".
     * A custom value set through setUserAgent is returned instead when present.
     */
    public static String getUserAgent(Context ctx) {
        // For example, package "com.example.app" at version "1.2" gives
        // "android:com.example.app-1.2". A failed lookup keeps "unknown", and a null versionName
        // yields "null".
        if (customUserAgent == null) {
            String packageName = ctx.getPackageName();
            String versionName = "unknown";
            try {
                versionName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception ignored) {
            }
            return "android:" + packageName + "-" + versionName;
        }
        else {
            return customUserAgent;
        }
    }
    
    /**
     * Define custom User-Agent value for client apps.
     */
    public static void setUserAgent(String value) {
        customUserAgent = value;
    }
    
    public static String getLocale(Context context) {
        // Locale.toString uses "_" between parts, so "en_US" becomes "en-US".
        return context.getResources().getConfiguration().locale.toString().replace('_', '-');
    }
    
    public static String getOperatorName() {
        return "unknown";
    }
    
    public static String getSourceName() {
        return "unknown";
    }
    
    public static String getAppVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0x40);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }
    
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    
    public static String getDeviceModel() {
        return getModel();
    }
    
    public static String getDeviceVendor() {
        return getManufacturer();
    }
    
    public static String getLanguage(Context context) {
        return getLocale(context);
    }
    
    public static String getSource(Context context) {
        return getUserAgent(context);
    }
    
    public static String getSdkVersion() {
        return "SDKV4.2.220140806";
    }
    
    /**
     * The check needs at least two dot-separated numeric parts. Major above 3 passes, or major 3
     * with minor 3 or more. For example "3.4.1" gives 3 and 4, so true; "3.2" is false; "10.0" is
     * true; a single part such as "3" is false. A non-numeric part like "3.x" throws
     * NumberFormatException, which is caught, so the result is false.
     */
    public static boolean canWeiboSsoLogin(Context context) {
        
        boolean canUserLogin = false;
        if (LenovoUtil.isSelfPackage(context)) {
            Log.d("DeviceInfoUtil", " canWeiSsoLogin");
            // 第一步：获取的Weibo的版本编号
            String weiboCode = getWeiboVersion(context);
            
            Log.d("DeviceInfoUtil", " canWeiSsoLogin :  weibo client version " + weiboCode);
            
            try {
                if (weiboCode != null) {
                    // The dot is escaped because split takes a regex, and a bare "." would match
                    // every character.
                    String[] arrString = weiboCode.split("\\.");
                    
                    if (arrString == null || arrString.length == 0) {
                        return canUserLogin;
                    }
                    if (arrString.length >= 2) {
                        int firstInt = Integer.parseInt(arrString[0]);
                        int secondInt = Integer.parseInt(arrString[1]);
                        Log.d("DeviceInfoUtil", "split" + firstInt);
                        Log.d("DeviceInfoUtil", "split" + secondInt);
                        
                        if (firstInt > 3) {
                            canUserLogin = true;
                        }
                        else if (firstInt == 3 && secondInt >= 3) {
                            
                            canUserLogin = true;
                        }
                    }
                }
                
            } catch (Exception e) {
            }
        }
        return canUserLogin;
    }
    
    /**
     * A missing package throws NameNotFoundException, which is caught, so the result is false. An
     * installed package with a null or empty versionName is also treated as absent.
     */
    public static boolean hasQqInstalled(Context context) {
        boolean hasInstalled = false;
        if (LenovoUtil.isSelfPackage(context)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq",
                        64);
                if (info != null && !TextUtils.isEmpty(info.versionName)) {
                    hasInstalled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasInstalled;
    }
    
    // 检测微博的版本编号  
    private static String getWeiboVersion(Context context) {
        String version = null;
        try {
            // A missing package leaves version null, and canWeiboSsoLogin then returns false.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.sina.weibo", 64);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Tries, in order, MultiSIMDeviceInfo, the reflective getDeviceIdGemini(0) for slot 0, and then
     * TelephonyManager.getDeviceId. The result may still be null or empty.
     */
    private static String getImei(Context context) {
        String ret = MultiSIMDeviceInfo.getInstance(context).getDeviceId(0);
        // The TelephonyManager is fetched before the checks because both later fallbacks call it.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ret == null || ret.length() == 0) {
            try {
                // Any exception from the reflective call is ignored, so the standard getDeviceId
                // below still runs.
                String gemini = (String) ReflectUtil.invokeInstance(tm, "getDeviceIdGemini",
                        new Class[] { int.class }, Integer.valueOf(0));
                ret = gemini;
            } catch (Exception ignored) {
            }
        }
        if (ret == null || ret.length() == 0) {
            ret = tm.getDeviceId();
        }
        return ret;
    }
    
    /**
     * Returns only a label, and it follows the same order as getDeviceIdOrMac. A non-null IMEI
     * gives "imei". Otherwise, if the manufacturer contains the tested vendor substring and the
     * serial is present and not "unknown", it gives "sn". Anything else gives "mac".
     */
    public static String getDeviceIdType(Context appContext) {
        String imei = getImei(appContext);
        if (imei != null)
            return "imei";
        else {
            // Locale.US keeps the lowercasing the same in locales such as Turkish, where "I"
            // lowercases to a different letter.
            String vendor = Build.MANUFACTURER.toLowerCase(Locale.US);
            if (vendor != null && vendor.toLowerCase(Locale.US).indexOf("lenovo") >= 0) {
                String sn = getSerialNumber();
                if (sn != null && !sn.equalsIgnoreCase("unknown"))
                    return "sn";
            }
            return "mac";
        }
    }
    
    /**
     * Returns the value that getDeviceIdType labels, using the same order of checks. The order is
     * IMEI, then the serial on matching vendors, then the MAC from the current Wi-Fi connection
     * info. If none of these is available, the result is null.
     */
    private static String getDeviceIdOrMac(Context appContext) {
        String deviceId = getImei(appContext);
        if (deviceId == null) {
            String vendor = Build.MANUFACTURER.toLowerCase(Locale.US);
            if (vendor != null && vendor.toLowerCase(Locale.US).indexOf("lenovo") >= 0) {
                String sn = getSerialNumber();
                if (sn != null && !sn.equalsIgnoreCase("unknown"))
                    return sn;
            }
            // "wifi" is the same string as Context.WIFI_SERVICE.
            WifiInfo wi = ((WifiManager) appContext.getSystemService("wifi")).getConnectionInfo();
            if (wi != null) deviceId = wi.getMacAddress();
        }
        return deviceId;
    }
}
