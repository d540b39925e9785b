/*
 * Reads device facts from the platform: build fields, Wi-Fi MAC, IMSI, system properties, app
 * version and locale. The device id and its type are resolved lazily into static fields shared by
 * getDeviceId and getDeviceIdType, so both return the same pair once resolution succeeds.
 * Resolution tries, in order: a "type=id" line in a config file of the package named in
 * resolveDeviceIdentity, the first IMEI, the build serial on devices whose manufacturer contains
 * "lenovo", and finally the MAC address.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.lsf.lenovoid.util.ReflectUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * 获取系统用于识别设备的信息。
 */
public final class DeviceInfo {
    /**
     * Stays null until some source yields an id; while it is null, every call repeats the whole
     * resolution.
     */
    private static String deviceId = null;
    private static String deviceIdType = null;

    /**
     * 获取设备序列号。
     * @return 序列号
     */
    public static String getSerialNumber() {
        // Build.SERIAL exists from API level 9, the release after FROYO, so older releases get
        // null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (Build.SERIAL != null) {
                return Build.SERIAL.trim();
            }
        }
        return null;
    }

    /**
     * 获取MAC地址。
     * @param context 应用的context
     * @return MAC地址
     */
    public static String getMacAddress(final Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null) {
            return wi.getMacAddress();
        } else {
            return null;
        }
    }

    /**
     * 获取平板序列号。
     * @return 序列号
     */
    public static String getPadSerialNumber() {
        // The "" default makes an unset property come back empty, and the check below turns that
        // into null.
        String str = (String) ReflectUtil.invokeStatic("android.os.SystemProperties", "get", new Class<?>[] {
            String.class, String.class
        }, new Object[] {
            "ro.lenovosn2", ""
        });
        Log.d("Device.getSerialNumberForPad", "ro.lenovosn2=[" + str + "]");
        if ("".equals(str)) {
            return null;
        }
        return str;
    }

    /**
     * 获取设备识别信息类型。
     * @param context 应用的context
     * @return deviceIdType
     */
    public static String getDeviceIdType(final Context context) {
        resolveDeviceIdentity(context);
        return deviceIdType;
    }

    /**
     * 获取设备制造商信息。
     * @return 设备制造商信息
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备应用的标识。
     * @param context 应用的context
     * @return deviceId
     */
    public static String getDeviceId(final Context context) {
        resolveDeviceIdentity(context);
        return deviceId;
    }

    /**
     * 获取设备型号。
     * @return 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取SIM信息。
     * @param context 应用的context
     * @return IMSI 设备的国际移动用户识别码
     */
    public static String getImsi(final Context context) {
        TelephonyManager tempTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tempTM.getSubscriberId();
    }

    /**
     * 获取未知值。
     * @return 常量字符串“unknown”
     */
    public static String getUnknownValue() {
        return "unknown";
    }

    /**
     * 获取应用程序的版本作为应用程序标识符的后缀。
     * @param context 应用的context
     * @return 用于应用程序识别的字符串
     */
    public static String getAppIdentifier(final Context context) {
        String versionName = "unknown";
        String pkgName = context.getPackageName();
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            // ignore
        }
        // For example, package com.example.app at version 1.2 gives "android:com.example.app-1.2".
        // A failed lookup keeps "unknown", and a null versionName prints as "null".
        return "android:" + pkgName + "-" + versionName;
    }

    /**
     * 获取未知值。
     * @return 常量字符串“unknown”
     */
    public static String getUnknownName() {
        return "unknown";
    }

    /**
     * 获取当前语言。
     * @param context 应用的context
     * @return 当前语言
     */
    public static String getLanguage(Context context) {
        String language = "";
        try {
            // A locale such as "en_US" becomes "en-US"; any failure returns "".
            language = context.getResources().getConfiguration().locale.toString()
                .replace('_', '-');
        } catch (Exception e) {
            Log.e("Device.getLanguage", e.toString());
        }
        return language;
    }

    /**
     * 设置设备标识信息类型、设备标识信息。
     * @param context 应用的context
     */
    private static void resolveDeviceIdentity(final Context context) {
        BufferedReader br = null;
        try {
            if (deviceId == null) {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    "com.lenovo.lsf", PackageManager.GET_META_DATA);
                String config = ai.dataDir + "/files/device.cfg";
                br = new BufferedReader(new FileReader(config));
                String data = br.readLine();
                br.close();
                if (data != null) {
                    // A line "imei=ABC123" sets type "imei" and id "ABC123". A line without "="
                    // throws on index 1 and is handled as if there were no file. Text after a
                    // second "=" is dropped.
                    deviceIdType = data.split("=")[0];
                    deviceId = data.split("=")[1];
                }
            }
        } catch (RuntimeException e) {
            deviceId = null;
        } catch (PackageManager.NameNotFoundException e) {
            deviceId = null;
        } catch (IOException e) {
            deviceId = null;
        }
        if (deviceId == null) {
            // Every fallback branch also sets deviceIdType, which overwrites a type left by a
            // half-parsed line.
            String imei = PhoneInfo.getInstance(context).getImei(0);
            if (imei != null) {
                deviceIdType = "imei";
                deviceId = imei.toUpperCase(Locale.getDefault()).trim();
            } else {
                String manufaturor = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
                if (manufaturor != null && manufaturor.indexOf("lenovo") >= 0) {
                    String sn = getSerialNumber();
                    // A serial equal to "unknown", in any case, is treated as absent.
                    if (sn != null && !sn.equalsIgnoreCase("unknown")) {
                        deviceIdType = "sn";
                        deviceId = sn;
                    }
                }
                if (deviceId == null) {
                    deviceIdType = "mac";
                    // May still be null when there is no Wi-Fi connection info, in which case the
                    // next call tries again.
                    deviceId = getMacAddress(context);
                }
            }
        }
    }
}
