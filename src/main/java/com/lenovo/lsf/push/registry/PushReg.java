/*
 * Keeps a shared registry of push clients as a JSON array string in a system settings key, and
 * decides which package should run push. readRegInfo parses the array and saveRegInfo writes it
 * back. Every mutator reads the whole array, edits matching entries in place and saves the result.
 * Entries are matched by sid or package_name and carry status, realtime_level, wifi_only,
 * init_status, pt and expired. getCurrentEngine relies on running services, installed services and
 * registry entries (through getSdkEngine) to pick an engine. The per-app getters and setters act
 * on the calling app's own package name, and the setters broadcast switch-on after a change.
 */
package com.lenovo.lsf.push.registry;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lenovo.lsf.push.log.LsfLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册表，记录第三方App的存活情况
 */
public final class PushReg {
    /**
     * Settings.System key whose string value is the whole registry array; every read and write in
     * this class goes through it.
     */
    private static final String REG_SETTING = "lsf_push_reg";
    private static final String PUSH_FILTER_ACTION_APP = "com.lenovo.lsf.intent.internal.APP_INSTALL";
    private static final String PUSH_FILTER_ACTION_NOTIFICATION = "com.lenovo.leos.push.intent.SYS_NOTIFICATION";
    private static final String PUSH_FILTER_ACTION_CONNECTIVITY = "com.lenovo.lsf.intent.ONLINE_SERVICE";
    /**
     * Cached result of hasFilter: -1 means not yet checked, 0 means no matching service, 1 means
     * found. It is static, so the check runs once per process.
     */
    private static int filterState = -1;
    /**
     * Settings.System key holding a JSON object whose "PushEngine" array lists sid, package and
     * receiver items. It is used as a fallback source by getSidByPackage and copyRegFromEngine.
     */
    private static final String PUSH_ENGINE_VALUE = "lsf_PushEngine";
    /**
     * Prefix that joinOldPackages puts in front of its comma-separated package list, so such a
     * result from getCurrentEngine is not a single package name.
     */
    private static final String FILTER_KEY_PREFIX = "OLD:";
    /**
     * Service class name matched against running services to find packages whose push service is
     * live.
     */
    private static final String ACTIVATION_CLASSNAME = "com.lenovo.lsf.push.service.PushService";

    /**
     * Returns the caller's own package when it is the engine package from IntentFactory. Otherwise
     * it checks whether that engine's push service is running. A running engine is returned as is,
     * except in the offline case below. If the engine is not running, an SDK app is chosen by
     * getSdkEngine instead. The result may be null, "SDAC_LIMIT", a single package, or an "OLD:"
     * list.
     */
    public static String getCurrentEngine(Context context) {
        String engine = IntentFactory.getEnginePackage(context);
        if (!engine.equals(context.getPackageName())) {
            String version = IntentFactory.getVersionName(context, engine);
            ArrayList<String> serviceList = new ArrayList<String>();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Collects every package that has a running service of ACTIVATION_CLASSNAME, looking
            // at up to 1000 running services. This list feeds both the running check and
            // getSdkEngine.
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(1000);
            if (infos != null) {
                for (ActivityManager.RunningServiceInfo info : infos) {
                    if (ACTIVATION_CLASSNAME.equals(info.service.getClassName())) {
                        serviceList.add(info.service.getPackageName());
                    }
                }
            }
            // For an engine whose version starts with V4.0.0, the push_switch setting is set to 0
            // and a switch_on=false broadcast is sent. Control then falls through to getSdkEngine
            // with noInitOnly false, so an SDK app takes over.
            if (version.startsWith("V4.0.0")) {
                Settings.System.putInt(context.getContentResolver(), "push_switch", 0);
                Intent intent = new Intent("android.intent.action.PUSHCONF_UPDATE");
                intent.putExtra("sid", "PushService");
                intent.putExtra("switch_on", false);
                intent.addFlags(32);
                context.sendBroadcast(intent);
            } else if (serviceList.contains(engine)) {
                // The comparison is lexicographic on strings, so "V4.3.2" is greater than "V4.3.1"
                // but "V4.10" is not, because '1' sorts before '3'. The version must also be at
                // least 13 characters with 'p' at index 11, and the network must be disconnected.
                // Only then does an initialized SDK app replace the engine.
                if (version.compareTo("V4.3.1") > 0
                        && version.length() > 12
                        && version.substring(11, 12).equals("p")
                        && !NetworkUtils.isConnected(context)) {
                    engine = getSdkEngine(context, serviceList, true);
                    if (TextUtils.isEmpty(engine)) {
                        // Sentinel returned when the offline case finds no SDK app with
                        // init_status 1; callers comparing against a package name will not match
                        // it.
                        engine = "SDAC_LIMIT";
                    }
                }
                return engine;
            }
            // The engine is installed but its service is not in the running list, so an SDK app is
            // picked from running services or from the registry.
            engine = getSdkEngine(context, serviceList, false);
        }
        return engine;
    }

    /**
     * Looks for any service in this app that answers one of the three filter actions, then caches
     * the answer in filterState. filterState is set to 0 before querying, so an exception during
     * the queries leaves it at 0 and the check is not retried.
     */
    public static boolean hasFilter(Context context) {
        if (filterState < 0) {
            filterState = 0;
            String[] FILTER_ACTIONS = { PUSH_FILTER_ACTION_APP, PUSH_FILTER_ACTION_CONNECTIVITY,
                    PUSH_FILTER_ACTION_NOTIFICATION };
            Intent intent = new Intent();
            String pkg = context.getPackageName();
            intent.setPackage(pkg);
            for (String action : FILTER_ACTIONS) {
                intent.setAction(action);
                List<ResolveInfo> filters = context.getPackageManager().queryIntentServices(intent, 16384);
                // The first action that resolves to at least one service is enough; the remaining
                // actions are not queried.
                if (filters.size() > 0) {
                    LsfLogger.info(context, "PushReg.hasFilter", "Has filter action = " + action);
                    filterState = 1;
                    break;
                }
            }

            // Engine packages also seed an empty registry from the PushEngine setting. Because of
            // the filterState guard, this happens only on the first call in a process.
            if (IntentFactory.isEnginePackage(pkg)) {
                copyRegFromEngine(context);
            }

        } 
        return filterState == 1;
    }

    /**
     * Broadcasts the switch-on action so listeners reread their settings. The setters below call
     * it only after they have actually changed a stored value.
     */
    public static void sendSwitchOn(Context context) {
        LsfLogger.keyLog(context, "keyPushLog", "PushReg.updateEngine" + " : send ACTION_SWITCH_ON.");
        Intent intent = new Intent("com.lenovo.lsf.intent.SWITCH_ON_SERVICE");
        intent.addFlags(32);
        context.sendBroadcast(intent);
    }

    /**
     * Returns 0 when any entry has realtime_level 1 or 2, otherwise 1. For example, levels [3, 2]
     * give 0 and levels [0, 3] give 1. An entry without realtime_level throws, which ends the scan
     * and keeps the result reached so far.
     */
    public static int getAlarmType(Context context) {
        int result = 1;
        JSONArray array = readRegInfo(context);
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int level = obj.getInt("realtime_level");
                if (level == 1 || level == 2) {
                    result = 0;
                    break;
                }
            }
        } catch (RuntimeException e) {
            LsfLogger.info(context, "PushReg.getAlarmType", e.toString());
        } catch (JSONException e) {
            LsfLogger.info(context, "PushReg.getAlarmType", e.toString());
        }
        return result;
    }

    /**
     * Returns true when any entry has realtime_level 1 or 3. Combined with getAlarmType, level 1
     * means alarm 0 with polling, level 2 means alarm 0 without polling, and level 3 means alarm 1
     * with polling.
     */
    public static boolean isRealTimePoll(Context context) {
        JSONArray array = readRegInfo(context);
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int level = obj.getInt("realtime_level");
                if (level == 1 || level == 3) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            LsfLogger.info(context, "PushReg.isRealTimePoll", e.toString());
        } catch (JSONException e) {
            LsfLogger.info(context, "PushReg.isRealTimePoll", e.toString());
        }
        return false;
    }

    /**
     * Inserts or updates the entry for the intent's sid and saves the array. New entries start
     * with status 1. Existing entries keep their status, init_status, wifi_only and pt. The
     * returned object is the in-memory entry, so it is returned even if saveRegInfo drops it
     * because its package is not enabled. It is null when an exception occurs before the entry is
     * found or created.
     */
    public static JSONObject addRegInfo(Context context, Intent intent) {
        JSONObject sObj = null;
        try {
            String sid = intent.getStringExtra("sid");
            String pkg = intent.getStringExtra("package_name");
            String rcv = intent.getStringExtra("receiver_name");
            // Missing realtime_level or engine_code extras are stored as 0.
            int realTimeLevel = intent.getIntExtra("realtime_level", 0);
            int engineCode = intent.getIntExtra("engine_code", 0);
            JSONArray nArr = readRegInfo(context);
            for (int i = 0; i < nArr.length(); i++) {
                JSONObject obj = nArr.optJSONObject(i);
                // The loop does not break, so when several entries share the sid, the last one is
                // updated.
                if (obj != null && sid.equals(obj.optString("sid"))) {
                    sObj = obj;
                }
            }
            if (sObj == null) {
                sObj = new JSONObject();
                sObj.put("sid", sid);
                sObj.put("status", 1);
                nArr.put(sObj);
            }
            sObj.put("package_name", pkg);
            sObj.put("receiver_name", rcv);
            sObj.put("realtime_level", realTimeLevel);
            sObj.put("engine_code", engineCode);
            saveRegInfo(context, nArr);
        } catch (RuntimeException e) {
            LsfLogger.info(context, "PushReg.addRegInfo", e.toString());
        } catch (JSONException e) {
            LsfLogger.info(context, "PushReg.addRegInfo", e.toString());
        }
        return sObj;
    }
    
    /**
     * Updates only an entry that already exists for the sid and never inserts one. sid,
     * package_name, receiver_name and realtime_level are required: if any is missing, a
     * JSONException is logged and nothing is saved. A missing pt is stored as "" and a missing
     * expired as 0. engine_code is not touched.
     */
    public static void updateRegInfo(Context context, JSONObject jObj) {
        try {
            String sid = jObj.getString("sid");
            String pkg = jObj.getString("package_name");
            String rcv = jObj.getString("receiver_name");
            int realTimeLevel = jObj.getInt("realtime_level");
            String pt = jObj.optString("pt");
            long expired = jObj.optLong("expired");
            JSONArray nArr = readRegInfo(context);
            for (int i = 0; i < nArr.length(); i++) {
                JSONObject obj = nArr.optJSONObject(i);
                if (obj != null && sid.equals(obj.optString("sid"))) {
                    obj.put("package_name", pkg);
                    obj.put("receiver_name", rcv);
                    obj.put("realtime_level", realTimeLevel);
                    obj.put("expired", expired);
                    obj.put("pt", pt);
                    saveRegInfo(context, nArr);
                    break;
                }
            }
        } catch (RuntimeException e) {
            LsfLogger.info(context, "PushReg.updateRegInfo", e.toString());
        } catch (JSONException e) {
            LsfLogger.info(context, "PushReg.updateRegInfo", e.toString());
        }
    }

    /**
     * Looks up the sid first in the registry, then in the PushEngine setting's "package" items. It
     * returns "" when neither source has a match. If the setting is absent or fails to parse, the
     * exception is swallowed and "" is returned.
     */
    public static String getSidByPackage(Context context, String pkg) {
        String sid = "";
        JSONObject obj = getRegByPkg(context, pkg);
        if (obj != null) {
            sid = obj.optString("sid", "");
        }
        if (TextUtils.isEmpty(sid)) {
            String pJS = Settings.System.getString(context.getContentResolver(), PUSH_ENGINE_VALUE);
            try {
                JSONArray engines = new JSONObject(pJS).getJSONArray("PushEngine");
                for (int i = 0; i < engines.length(); i++) {
                    JSONObject pushObj = engines.getJSONObject(i);
                    String packageName = pushObj.optString("package", "");
                    if (packageName.equals(pkg)) {
                        sid = pushObj.optString("sid", "");
                        break;
                    }
                }
            } catch (JSONException e) {
            } catch (RuntimeException e) {
            }
        }
        return sid;
    }
    
    /**
     * Returns the first entry whose sid equals the given one, or null for an empty sid or no
     * match. An entry without a sid key throws from get; it is logged and skipped, and the scan
     * continues.
     */
    public static JSONObject getRegBySid(Context context, String sid) {
        if (!TextUtils.isEmpty(sid)) {
            JSONArray nArr = readRegInfo(context);
            for (int i = 0; i < nArr.length(); i++) {
                try {
                    JSONObject obj = nArr.getJSONObject(i);
                    if (sid.equals(obj.get("sid"))) {
                        return obj;
                    }
                } catch (JSONException e) {
                    LsfLogger.debug(context, "PushReg.getRegBySid", "e=" + e);
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first entry whose package_name equals pkg, or null. Because opt is used, entries
     * without package_name simply do not match instead of being logged.
     */
    public static JSONObject getRegByPkg(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            JSONArray nArr = readRegInfo(context);
            for (int i = 0; i < nArr.length(); i++) {
                try {
                    JSONObject obj = nArr.getJSONObject(i);
                    if (pkg.equals(obj.opt("package_name"))) {
                        return obj;
                    }
                } catch (JSONException e) {
                    LsfLogger.debug(context, "PushReg.getRegByPkg", "e=" + e);
                }
            }
        }
        return null;
    }
    
    /**
     * True when the registry setting is unset, empty, unparsable or an empty array, since
     * readRegInfo returns an empty array in all those cases.
     */
    public static boolean isPushRegEmpty(Context context) {
        return readRegInfo(context).length() <= 0;
    }

    /**
     * Does not delete entries. It blanks package_name on every entry matching either the sid or
     * the package, then saves. saveRegInfo keeps an entry only if isPackageEnabled accepts its
     * package_name.
     */
    public static String removeRegInfo(Context context, String sid, String pkg) {
        // package name of the last matching entry
        String removedPkg = "";
        try {
            String rPkg = "";
            JSONArray nArr = readRegInfo(context);
            for (int i = 0; i < nArr.length(); i++) {
                JSONObject obj = nArr.getJSONObject(i);
                String jSid = obj.optString("sid", "");
                rPkg = obj.optString("package_name", "");
                if (jSid.equals(sid) || rPkg.equals(pkg)) {
                    removedPkg = rPkg;
                    obj.put("package_name", "");
                }
            }
            saveRegInfo(context, nArr);
            return removedPkg;
        } catch (RuntimeException e) {
            LsfLogger.info(context, "PushReg.removeRegInfo", e.toString());
        } catch (JSONException e) {
            LsfLogger.info(context, "PushReg.removeRegInfo", e.toString());
        }
        return removedPkg;
    }

    /**
     * Never returns null: when the setting is unset or empty, or parsing fails, an empty array is
     * returned. Every occurrence of the text "null" is removed before parsing.
     */
    private static JSONArray readRegInfo(Context context) {
        JSONArray nArr = new JSONArray();
        try {
            String rJS = Settings.System.getString(context.getContentResolver(), REG_SETTING);
            if (!TextUtils.isEmpty(rJS)) {
                rJS = rJS.replace("null", "");
                nArr = new JSONArray(rJS);
            }
        } catch (JSONException e) {
            LsfLogger.error(context, "PushReg.readRegInfo", "e = " + e);
        }
        return nArr;
    }

    /**
     * Rebuilds the stored array in a fixed order and drops entries whose package isn't enabled.
     * The groups are: status 1 and not wifi-only with realtime 1, status 1 and not wifi-only with
     * other levels, wifi-only with realtime 1, other wifi-only entries, then all entries with
     * status other than 1. For example, B(status 0) followed by A(status 1, wifi 0, realtime 1) is
     * stored as [A,B].
     */
    private static void saveRegInfo(Context context, JSONArray nArr) {
        StringBuilder ss1 = new StringBuilder();
        StringBuilder ss2 = new StringBuilder();
        StringBuilder ss3 = new StringBuilder();
        StringBuilder ss4 = new StringBuilder();
        StringBuilder ss5 = new StringBuilder();
        int size = nArr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = nArr.optJSONObject(i);
            if (obj != null) {
                String pkg = obj.optString("package_name", "");
                if (isPackageEnabled(context, pkg)) {
                    int wifiOnly = obj.optInt("wifi_only", 0);
                    int realtime = obj.optInt("realtime_level", 0);
                    int status = obj.optInt("status", 0);
                    // Entries whose status is not 1 go last without having wifi_only normalized.
                    if (status != 1) {
                        ss5.append(obj).append(",");
                    } else if (wifiOnly == 1) {
                        if (realtime == 1) {
                            ss3.append(obj).append(",");
                        } else {
                            ss4.append(obj).append(",");
                        }
                    } else {
                        try {
                            // Any wifi_only value other than 1, for example 2 from setWifiOnly, is
                            // rewritten to 0 for active entries.
                            obj.put("wifi_only", 0);
                        } catch (JSONException e) {
                        }
                        if (realtime == 1) {
                            ss1.append(obj).append(",");
                        } else {
                            ss2.append(obj).append(",");
                        }
                    }
                }
            }
        }
        String strContent = "[" + ss1.toString() + ss2.toString() + ss3.toString() + ss4.toString() + ss5.toString() + "]";
        // Each object is followed by a comma, so the last one is trimmed. With no surviving
        // entries the result is "[]".
        if (strContent.endsWith("},]")) {
            strContent = strContent.replace("},]", "}]");
        }
        // entries carry tickets, so only the size is logged
        LsfLogger.keyLog(context, "keyPushLog", "Save regInfo : " + strContent.length() + " chars");
        Settings.System.putString(context.getContentResolver(), REG_SETTING, strContent);
    }

    /**
     * True only when the package has a positive version code and its enabled setting is anything
     * but DISABLED, so the default state counts as enabled. A RuntimeException, such as from an
     * unknown package, gives false.
     */
    private static boolean isPackageEnabled(Context context, String pkg) {
        boolean enabled = false;
        try {
            if (IntentFactory.getVersionCode(context, pkg) > 0) {
                enabled = context.getPackageManager().getApplicationEnabledSetting(pkg) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }
        } catch (RuntimeException ignored) {
        }
        return enabled;
    }

    /**
     * Blanks pt on every entry, then saves, which also reorders and filters the entries. It then
     * blanks three other settings keys. After this, getOutdatedApps lists every remaining sid,
     * because an empty pt counts as outdated.
     */
    public static void clearTickets(Context context) {
        LsfLogger.keyLog(context, "keyPushLog", "PushReg.clearTickets" + " : PT, ST, TGT and PID");
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                jObj.put("pt", "");
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.clearTickets", "e=" + e);
            }
        }
        PushReg.saveRegInfo(context, array);
        Settings.System.putString(context.getContentResolver(), "lsf_push_st", "");
        Settings.System.putString(context.getContentResolver(), "lsf_push_tgt", "");
        Settings.System.putString(context.getContentResolver(), "cm_lnv_lsf_pid_share", "");
    }

    /**
     * Changes status on the first entry for the calling package, saving and broadcasting only when
     * the value differs. If there is no matching entry, nothing is written. An entry without
     * package_name throws from get; it is logged and the scan moves on. synchronized guards
     * callers in this process only.
     */
    public static synchronized void setPushStatus(Context context, int status) {
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.get("package_name"))) {
                    if (jObj.optInt("status") != status) {
                        jObj.put("status", status);
                        PushReg.saveRegInfo(context, array);
                        PushReg.sendSwitchOn(context);
                    }
                    return;
                }
            } catch (JSONException e) {
                LsfLogger.keyLog(context, "keyPushLog", "PushReg.setPushStatus e=" + e);
            }
        }
    }

    /**
     * Returns the stored status for the calling package, or 0 both when there is no entry and when
     * the entry has no status.
     */
    public static synchronized int getPushStatus(Context context) {
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.optString("package_name"))) {
                    return jObj.optInt("status", 0);
                }
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.getPushStatus", "e=" + e);
            }
        }

        return 0;
    }

    /**
     * Only the current engine can be real-time. An engine package checks the whole registry for
     * level 1 or 3. An SDK app checks only its own entry for level 1. A null or sentinel result
     * from getCurrentEngine never equals the package, so it gives false.
     */
    public static boolean isRealTimeEnabled(Context context) {
        String pkg = context.getPackageName();
        if (pkg.equals(getCurrentEngine(context))) {
            if (IntentFactory.isEnginePackage(pkg)) {
                return isRealTimePoll(context);
            }
            final JSONObject obj = getRegByPkg(context, pkg);
            return obj != null && obj.optInt("realtime_level") == 1;
        }
        return false;
    }

    /**
     * True only when the calling package's first entry has init_status 1. A missing entry or key
     * gives false.
     */
    public static synchronized boolean isInitialized(Context context) {
        boolean initialized = false;
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.optString("package_name"))) {
                    initialized = jObj.optInt("init_status", 0) == 1;
                    break;
                }
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.getInitStatus", "e=" + e);
            }
        }
        return initialized;
    }

    /**
     * Stores 1 or 0 on the calling package's first entry. As with setPushStatus, it saves and
     * broadcasts only on a change, and does nothing when the package has no entry.
     */
    public static synchronized void setInitStatus(Context context, boolean initialized) {
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.get("package_name"))) {
                    int status = initialized ? 1 : 0;
                    if (jObj.optInt("init_status") != status) {
                        jObj.put("init_status", status);
                        PushReg.saveRegInfo(context, array);
                        PushReg.sendSwitchOn(context);
                    }
                    return;
                }
            } catch (JSONException e) {
                LsfLogger.keyLog(context, "keyPushLog", "PushReg.setInitStatus e=" + e);
            }
        }
    }

    /**
     * Stores the value as given. saveRegInfo keeps only 1 as wifi-only for active entries, so
     * setting 2 on a status-1 entry is persisted as 0. Saving and broadcasting happen only when
     * the value differs.
     */
    public static void setWifiOnly(Context context, int value) {
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.get("package_name"))) {
                    if (jObj.optInt("wifi_only") != value) {
                        jObj.put("wifi_only", value);
                        PushReg.saveRegInfo(context, array);
                        PushReg.sendSwitchOn(context);
                    }
                    return;
                }
            } catch (JSONException e) {
                LsfLogger.keyLog(context, "keyPushLog", "PushReg.setWifiOnly e=" + e);
            }
        }
    }

    /**
     * Returns the calling package's wifi_only, or 0 when there is no entry or no key.
     */
    public static int getWifiOnly(Context context) {
        String pkg = context.getPackageName();
        JSONArray array = readRegInfo(context);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                if (pkg.equals(jObj.optString("package_name"))) {
                    return jObj.optInt("wifi_only", 0);
                }
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.getWifiOnly", "e=" + e);
            }
        }
        return 0;
    }

    /**
     * Builds a comma-separated list of sids whose pt is empty or which expire within the next day.
     * For example, expired = now + 12h is listed, while now + 2 days is not. A missing expired
     * defaults to 0, so that entry is always listed. Entries without a sid are logged and skipped.
     */
    public static String getOutdatedApps(Context context) {
        StringBuilder sb = new StringBuilder();
        JSONArray nArr = readRegInfo(context);
        for (int i = 0; i < nArr.length(); i++) {
            try {
                JSONObject obj = nArr.getJSONObject(i);
                String sid = obj.getString("sid");
                String pt = obj.optString("pt", "");
                long expired = obj.optLong("expired", 0);
                long now = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
                if (TextUtils.isEmpty(pt) || now > expired) {
                    if (sb.length() == 0) {
                        sb.append(sid);
                    } else {
                        sb.append(",").append(sid);
                    }
                }
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.getOutdatedApps", "e=" + e);
            }
        }
        return sb.toString();
    }

    /**
     * Runs only when the registry setting is empty and the PushEngine setting is present. It turns
     * each item that has both sid and package into an entry with realtime_level 0 and status 1,
     * and skips the rest. It writes with nArr.toString() directly, so saveRegInfo's ordering and
     * enabled-package filter are not applied here.
     */
    private static void copyRegFromEngine(Context context) {
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            final String reg = Settings.System.getString(contentResolver, REG_SETTING);
            final String engine = Settings.System.getString(contentResolver, PUSH_ENGINE_VALUE);
            if (TextUtils.isEmpty(reg) && !TextUtils.isEmpty(engine)) {
                final JSONObject jO = new JSONObject(engine);
                final org.json.JSONArray pArr = jO.getJSONArray("PushEngine");
                final JSONArray nArr = new JSONArray();
                for (int i = 0, cnt = pArr.length(); i < cnt; i++) {
                    JSONObject pushObj = pArr.getJSONObject(i);
                    String sid = pushObj.optString("sid", "");
                    String pkg = pushObj.optString("package", "");
                    String rcv = pushObj.optString("receiver", "");
                    if (pkg.length() > 0 && sid.length() > 0) {
                        LsfLogger.info(context, "PushReg.copyReg", "CopyReg : " + pkg);
                        final JSONObject obj = new JSONObject();
                        obj.put("sid", sid);
                        obj.put("package_name", pkg);
                        obj.put("receiver_name", rcv);
                        obj.put("realtime_level", 0);
                        obj.put("status", 1);
                        nArr.put(obj);
                    }
                }
                Settings.System.putString(contentResolver, REG_SETTING, nArr.toString());
            }
        } catch (JSONException e) {
            LsfLogger.debug(context, "PushReg.copyReg", "CopyReg : " + e);
        } catch (RuntimeException e) {
            LsfLogger.debug(context, "PushReg.copyReg", "CopyReg : " + e);
        }
    }

    /**
     * Lists installed non-engine packages that have a service for the START_ALL_SERVICE action. If
     * both this list and serviceList are non-empty, it returns the "OLD:" list of packages found
     * in both. Otherwise it scans the registry for the first entry with status 1, not in that
     * installed list, and enabled. With noInitOnly, that entry must also have init_status 1. It
     * returns null when nothing matches.
     */
    private static String getSdkEngine(Context context, ArrayList<String> serviceList, boolean noInitOnly) {
        final ArrayList<String> installedList = new ArrayList<String>();
        Intent intent = new Intent("com.lenovo.lsf.intent.internal.START_ALL_SERVICE");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> engines = pm.queryIntentServices(intent, 16384);
        for (ResolveInfo engine : engines) {
            String pkg = engine.serviceInfo.packageName;
            if (!IntentFactory.isEnginePackage(pkg)) {
                installedList.add(pkg);
            }
        }
        String sdkEngine = null;
        if (serviceList.size() > 0 && installedList.size() > 0) {
            // For example, serviceList [a, b] with installedList [b, c] gives "OLD:b". If there is
            // no overlap, the result is "", which leads to the registry scan.
            sdkEngine = joinOldPackages(installedList, serviceList);
        }
        if (TextUtils.isEmpty(sdkEngine)) {
            final JSONArray array = readRegInfo(context);
            try {
                for (int i = 0, cnt = array.length(); i < cnt; i++) {
                    final JSONObject obj = array.getJSONObject(i);
                    final String pkg = obj.optString("package_name", "");
                    if (obj.optInt("status", 0) == 1 && !installedList.contains(pkg) && isPackageEnabled(context, pkg)) {
                        if (!noInitOnly) {
                            sdkEngine = pkg;
                            break;
                        }
                        if (obj.optInt("init_status", 0) == 1) {
                            sdkEngine = pkg;
                            LsfLogger.info(context, "PushReg.getSdkEngine", "init_status==1, pkg=" + sdkEngine);
                            break;
                        }
                    }
                }
            } catch (RuntimeException e) {
                LsfLogger.debug(context, "PushReg.getSdkEngine", "e=" + e);
            } catch (JSONException e) {
                LsfLogger.debug(context, "PushReg.getSdkEngine", "e=" + e);
            }
        }
        return sdkEngine;
    }

    /**
     * Keeps the order of activeList and any duplicates it holds. For example, ["x", "y"] with both
     * installed gives "OLD:x,y", and no overlap gives "".
     */
    private static String joinOldPackages(ArrayList<String> installList, ArrayList<String> activeList) {
        final StringBuilder oldPkg = new StringBuilder();
        for (String pkg : activeList) {
            if (installList.contains(pkg)) {
                if (oldPkg.length() == 0) {
                    oldPkg.append(FILTER_KEY_PREFIX);
                } else {
                    oldPkg.append(",");
                }
                oldPkg.append(pkg);
            }
        }
        return oldPkg.toString();
    }
}
