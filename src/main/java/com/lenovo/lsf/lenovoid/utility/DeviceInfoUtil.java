/*
 * Gathers device, OS and app identity strings through static helpers. getDeviceId and
 * getDeviceidType first read the first line of files/device.cfg, written as type=id, from the data
 * directory of the package named by LENOVOID_APK_PACKAGE_NAME. Without that file, or on any error,
 * they derive both values from the IMEI, then from the serial on devices passing the manufacturer
 * check, then from the Wi-Fi MAC. getDeviceId adds a last fallback: a random ID kept in
 * Settings.System. Non-null results are cached in static fields for the life of the process.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.ReflectUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoUtil {

    private static final String TAG = "DeviceInfoUtil";

    private static final String OS_NAME = "Android";
    private static final String UNKONWN = "unknown";

    /**
     * Caches for getDeviceId and getDeviceidType. They are volatile so other threads see a stored
     * value, but with no lock, two first calls may both compute and the last write stays.
     */
    private static volatile String deviceID = null;

    private static volatile String deviceType = null;
    
    /**
     * While this is null, getSource builds a fresh string on each call; setSource replaces it for
     * all later calls.
     */
    private static String source;

    private DeviceInfoUtil() {
        
    }
    
    public static String getImeiAddr(Context context) {
        return getIMEI(context, 0);
    }

    /**
     * 获取设备SN号
     */
    public static String getSnAddr() {
        String sn = null;
        try {
            // 最新SDK的API是能获取到 sn的，从9的开始获取的到 才去获取，否则不去获取。
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // A null or blank serial leaves sn null, while a serial reading unknown passes
                // through and callers reject it themselves; newlines are stripped from what is
                // kept.
                if(null != Build.SERIAL && Build.SERIAL.trim().length() > 0){
                    sn = Build.SERIAL.replaceAll("\n" , "");;
                }                
            }
        } catch (Exception e) {

        }
        return sn;
    }


    private static String getMacAddr(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return (info != null) ? info.getMacAddress() : null;
    }

    public static String getDeviceidType(Context ctx) {
        String filepath;
        File file = null;
        BufferedReader reader = null;
        try {
            // A cached type is returned before any file access. A null result is never cached, so
            // a later call tries again.
            if (deviceType != null) {
                return deviceType;
            }
            PackageManager localPackageManager = ctx.getPackageManager();
            ApplicationInfo info = localPackageManager.getApplicationInfo(Constants.LENOVOID_APK_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            filepath = info.dataDir + "/files/device.cfg";
            file = new File(filepath);
            if (!file.exists()) {
                // Without the file, the type follows the same IMEI, serial, MAC order that
                // getInternalDeviceId uses for the ID.
                deviceType = getInternalDiviceIdType(ctx);
                return deviceType;
            }
            reader = new BufferedReader(new FileReader(file));
            String lineText = reader.readLine();
            if (lineText != null) {
                // For the line imei=123 the type is imei. A line without = yields the whole line,
                // and an empty line yields an empty type.
                deviceType = lineText.split("=")[0];
            }
        } catch (Exception e) {
            // Any failure, including the package not being installed, falls back to deriving the
            // type on this device.
            deviceType = getInternalDiviceIdType(ctx);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return deviceType;
    }

    /**
     * Get device identifier
     */
    public static String getDeviceId(Context ctx) {
        String filepath;
        File file = null;
        BufferedReader reader = null;
        try {
            if (deviceID != null) {
                return deviceID;
            }
            PackageManager localPackageManager = ctx.getPackageManager();
            ApplicationInfo info = localPackageManager.getApplicationInfo(Constants.LENOVOID_APK_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            filepath = info.dataDir + "/files/device.cfg";
            file = new File(filepath);
            if (!file.exists()) {
                deviceID = getInternalDeviceId(ctx);
            } else {
                reader = new BufferedReader(new FileReader(file));
                String lineText = reader.readLine();
                if (lineText != null) {
                    // For imei=123 this yields 123, and a=b=c yields only b. A line with no text
                    // after = or no = at all throws ArrayIndexOutOfBoundsException, which is
                    // caught below and switches to getInternalDeviceId.
                    deviceID = lineText.split("=")[1];
                }
            }
        } catch (Exception e) {
            deviceID = getInternalDeviceId(ctx);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        // Fall back to a random ID kept in the system settings.
        if (deviceID == null || deviceID.isEmpty()) {
            // Reached when every earlier source gave null or an empty string, including a file
            // with no lines. The stored value is reused, so the ID survives app restarts.
            deviceID = Settings.System.getString(ctx.getContentResolver(), "com.lenovo.lsf.uuid");
            if (deviceID == null) {
                // This gives 32 lowercase hex characters: the 36-character UUID text minus its
                // four dashes. It is written back so later calls and processes read the same ID.
                deviceID = UUID.randomUUID().toString().replace("-", "");
                Settings.System.putString(ctx.getContentResolver(), "com.lenovo.lsf.uuid", deviceID);
            }
        }
        return deviceID;
    }

    /**
     * Returns the SIM subscriber ID (IMSI).
     */
    public static String getSubscriberId(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // String concatenation turns a null IMSI into the text null, so this never returns null
        // and callers must check for that text instead; getSimOperator below works the same way.
        return "" + tm.getSubscriberId();
    }

    public static String getSimOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return "" + tm.getSimOperator();
    }

    public static String getDeviceVendor(Context ctx) {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand(Context ctx) {
        return Build.BRAND;
    }

    public static String getDeviceModel(Context ctx) {
        return Build.MODEL;
    }

    public static String getDeviceCategory(Context ctx) {
        // getDeviceCategory and getDeviceFamily return this fixed placeholder without querying the
        // device.
        return UNKONWN;
    }

    public static String getDeviceFamily(Context ctx) {
        return UNKONWN;
    }

    public static String getOsName(Context ctx) {
        return OS_NAME;
    }

    public static String getOsVersion(Context ctx) {
        return Build.VERSION.RELEASE;
    }

    public static String getOsSdkVersion(Context ctx) {
        return Build.VERSION.SDK;
    }

    public static String getLanguage(Context ctx) {
        Resources res = ctx.getResources();
        Configuration conf = res.getConfiguration();
        String language = conf.locale.toString();   //zh_CN, en_US, ja_JP
        /*
        en_US -> en-US
        zh_CN -> zh-CN
         */
        language = language.replace('_', '-');
        return language;
    }

    public static String getAppVersion(Context ctx) {
        // Stays empty when this app's own package cannot be found; a null versionName is passed
        // through unchanged.
        String version = "";
        try {
            PackageManager pckManager = ctx.getPackageManager();
            PackageInfo pckInfo = pckManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            version = pckInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    public static String getAndroidId(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }
    
    public static String getSource(Context ctx) {
        // The computed string is not stored, so each call queries PackageManager again until
        // setSource is used. For example, package com.example at version 1.2 gives
        // android:com.example-1.2, or android:com.example-unknown if the lookup fails.
        if (source == null) {
            String packageName = ctx.getPackageName();
            String appVer = UNKONWN;
            try {
                appVer = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
            }
            return "android:"+packageName+"-"+appVer;
        } else {
            return source;
        }
    }
    
    public static void setSource(String value) {
        source = value;
    }

    public static String getSDKVersion() {
        String sdkversion = "SDK" + Constants.VersionName + Constants.PrivateVersionCode;
        return sdkversion;
    }

    public static boolean canWeiSsoLogin(Context ctx) {
        // Only checked when LenovoUtil.isSelfPackage holds; otherwise the result is false whatever
        // client is installed.
        if (LenovoUtil.isSelfPackage(ctx)) {
          Log.d(TAG, " canWeiSsoLogin");
          String weiboversion = getWeiboVersion(ctx);
          Log.d(TAG, " canWeiSsoLogin :  weibo client version " + weiboversion);
          if (weiboversion == null) {
            return false;
          }
          String[] version;
          try {
            version = weiboversion.split("\\.");
          } catch (Exception exception) {
            return false;
          }
          if (version == null || version.length == 0) {
            return false;
          }
          // At least major.minor is required, so an empty version or a bare 5 returns false.
          if (version.length >= 2) {
            int firstversionnum;
            int secondversionnum;
            try {
    
              firstversionnum = Integer.parseInt(version[0]);
              secondversionnum = Integer.parseInt(version[1]);
              Log.d(TAG, "split" + firstversionnum);
              Log.d(TAG, "split" + secondversionnum);
              // Accepts any major above 3, or major 3 with minor 3 or more: 3.3.1 and 4.0 pass,
              // while 3.2 and 2.9 fail. A non-numeric part such as 3.3b throws and returns false.
              if (firstversionnum > 3) {
                return true;
    
              } else if (firstversionnum == 3 && secondversionnum >= 3) {
                return true;
              }
            } catch (Exception otherException) {
              return false;
            }
    
          }
        }
        return false;
      }
      
      public static boolean canQQSsoLogin(Context ctx) {
          // True only for the self package, and only when the QQ client is installed with a
          // non-empty versionName; the version number itself is not compared.
          if (LenovoUtil.isSelfPackage(ctx)) {
            String qqversion;
            try {
              PackageManager pckManager = ctx.getPackageManager();
              PackageInfo pckInfo = pckManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
              qqversion = pckInfo.versionName;
              if (qqversion != null && !qqversion.isEmpty()) {
                return true;
              }
    
            } catch (Exception e) {
              e.printStackTrace();
            }
    
    
          }
          return false;
        }
    
        private static String getWeiboVersion(Context ctx) {
          String version = null;
          try {
            PackageManager pckManager = ctx.getPackageManager();
            // Returns null when the Weibo client is not installed, which canWeiSsoLogin treats as
            // no SSO.
            PackageInfo pckInfo = pckManager.getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            version = pckInfo.versionName;
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }
          return version;
          
      }
      
      private static String getIMEI(Context context, int simId) {
          MultiSIMDeviceInfo device = MultiSIMDeviceInfo.getInstance(context);
          // Three sources are tried in order, each used only when the previous one gave null or an
          // empty string: MultiSIMDeviceInfo for this slot, then a reflective
          // getDeviceIdGemini(int) call on TelephonyManager, then the single-SIM getDeviceId.
          String imei = device.getDeviceId(simId);
          TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          if ((imei == null) || (imei.length() == 0)) {
              try {
                  // Any failure of the reflective call, such as the method not existing, counts as
                  // no value.
                  imei = (String) ReflectUtil.invokeInstance(tm, "getDeviceIdGemini", new Class<?>[]{int.class}, simId);
              } catch (Exception e) {
                  imei = null;
              }
          }
          if ((imei == null) || (imei.length() == 0)) {
              // This last result is returned as is, so it may still be null or empty.
              imei = tm.getDeviceId();
          }
          return imei;
      }
      
      /**
       * Get device ID type
       */
      private static String getInternalDiviceIdType(Context ctx) {
          String deviceID = getImeiAddr(ctx);
          // Only null counts as missing here, so an empty IMEI still reports imei, just as
          // getInternalDeviceId returns that empty IMEI.
          if (deviceID != null) {
              return "imei";
          }
          String manuName = Build.MANUFACTURER.toLowerCase(Locale.US);
          // This is a substring match on the lowercased manufacturer, so longer names containing
          // the word also qualify.
          if (manuName != null && manuName.toLowerCase(Locale.US).indexOf("lenovo") >= 0) {
              deviceID = getSnAddr();
              // A serial equal to unknown, in any case, counts as absent, matching the test in
              // getInternalDeviceId.
              if ((deviceID != null) && (!deviceID.equalsIgnoreCase("unknown"))) {
                  return "sn";
              }
          }
          // Every device that reaches here reports mac, the same source getInternalDeviceId falls
          // back to.
          return "mac";
      }

      /**
       * Get device id
       */
      private static String getInternalDeviceId(Context ctx) {
        String deviceID = getImeiAddr(ctx);
        if (deviceID == null) {
          String manuName = Build.MANUFACTURER.toLowerCase(Locale.US);
          if (manuName != null && manuName.toLowerCase(Locale.US).indexOf("lenovo") >= 0) {
            deviceID = getSnAddr();
            if ((deviceID == null) || (deviceID.equalsIgnoreCase("unknown"))) {
              // Devices passing the manufacturer check use the MAC only when the serial is null or
              // unknown; other devices go straight to the MAC.
              deviceID = getMacAddr(ctx);
            }
          } else {
            deviceID = getMacAddr(ctx);
          }
        }
        return deviceID;
      }

}
