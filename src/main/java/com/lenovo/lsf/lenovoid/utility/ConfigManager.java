/*
 * Loads SDK switches from the host app's manifest meta-data into a lazily built singleton, and
 * reads a separate static oversea flag the same way. Callers take the object from getInstance,
 * then call init with a Context to fill in the realm ID, the QQ, Weibo and multi-user flags and
 * the third-party app name. Until init runs, the getters return the field defaults. clean drops
 * the singleton, so the next getInstance starts again from those defaults.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.util.LenovoUtil;

public class ConfigManager {
    /**
     * Guarded by the ConfigManager.class monitor, because getInstance is static synchronized and
     * clean locks the class explicitly.
     */
    private static ConfigManager instance = null;

    private String realmID;

    private String thirdPartyAppName;
    /**
     * getMetaData only ever moves a flag away from its default, so a second init on the same
     * instance cannot switch one back.
     */
    private boolean hasTencentQQ = true;
    private boolean hasSinaWeibo = true;
    private boolean hasMultiUser = false;
    
    private static boolean isOverSea = false;
    private static boolean isOverSeaChecked = false;
    
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Instances already handed out keep their values; only later getInstance calls get a fresh
     * one.
     */
    public void clean() {
        synchronized (ConfigManager.class) {
            instance = null;
        }
    }

    public void init(Context context) {
        getMetaData(context);
    }

    private void getMetaData(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // The second realm key is read only when the first is absent, and toString means a
                // numeric meta-data value is stored as its decimal text.
                Object obj = metaData.get(Constants.REALM_FIRST_KEY);
                if (obj == null) {
                    obj = metaData.get(Constants.REALM_SECOND_KEY);
                }
                if (obj != null) {
                    realmID = obj.toString();
                }
                obj = metaData.get(Constants.HAS_TENCENT_QQ);
                // Only false, in any letter case, turns this off; a missing key or a value such as
                // 0 leaves it on.
                if (obj != null
                        && "false".equalsIgnoreCase(obj.toString())) {
                    hasTencentQQ = false;
                }
                obj = metaData.get(Constants.HAS_SINA_WEIBO);
                if (obj != null
                        && "false".equalsIgnoreCase(obj.toString())) {
                    hasSinaWeibo = false;
                }
                obj = metaData.get(Constants.HAS_MULTI_USER);
                if (obj != null
                        && "true".equalsIgnoreCase(obj.toString())) {
                    hasMultiUser = true;
                }
                obj = metaData
                        .get(Constants.THIRDPARTY_APP_NAME);
                if (obj != null) {
                    thirdPartyAppName = obj.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failures are printed and swallowed, so init does not throw and the fields keep the
            // values they already had.
            e.printStackTrace();
        } catch (Exception otherException) {
            otherException.printStackTrace();
        }
    }

    public boolean hasTencentQQ() {
        return hasTencentQQ;
    }

    public boolean hasSinaWeibo() {
        return hasSinaWeibo;
    }

    public boolean hasMultiUser() {
        return hasMultiUser;
    }

    public String getRealmID() {
        return realmID;
    }
    
    public String getThirdPartyAppName() {
        return thirdPartyAppName;
    }

    public static boolean isCanSSO(Context ctx) {
        return LenovoUtil.isLenovoAccountInstalled(ctx);
    }
    
    public static synchronized boolean isOversea(Context ctx) {
        if (!isOverSeaChecked) {
            // Reset first, so a missing key, absent meta-data or a lookup failure all give false.
            isOverSea = false;
            Bundle metaData;
            try {
                metaData = ctx.getPackageManager().getApplicationInfo(
                        ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    Object obj = metaData.get(Constants.LENOVO_ID_OVERSEA);
                    // This check is case-sensitive, unlike getMetaData: only lowercase true
                    // enables it, and TRUE does not.
                    if (obj != null && "true".equals(obj.toString())) {
                        isOverSea = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOverSea;
    }

    private ConfigManager() {
    }
}
