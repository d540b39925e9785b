/*
 * Keeps the times of recent background tasks as long values in one shared-preferences file, one
 * key per task. Each getter returns 0 when its key was never written, and each setter writes
 * through apply, which returns before the value is persisted to disk. On Honeycomb and later the
 * file is opened in multi-process mode so a value written by another process of the app is picked
 * up when the file is opened again.
 */
package com.lenovo.peltelio.guard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class GuardPreferenceUtils {
	/**
	 * Key strings are what is stored on the device; renaming one makes its saved value
	 * unreachable.
	 */
	private static final String	LAST_OPE_TIME		= "lastOpenTime";

	private static final String	LAST_PULL_MESSAGE_TIME	= "lastPullMessageTime";

	private static final String	LAST_SYNC_TIME		= "lastSyncTime";

    private static final String LAST_SHOW_LIVE_NOTIFY_TIME = "lastShowLiveNotifyTime";
	
	private static final String LAST_UPGRADE_TIME = "lastUpgradeTime";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static SharedPreferences getSharedPreferences(Context context){
		// Below Honeycomb the same file is opened in private mode.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? context.getSharedPreferences("guard_preferences", Context.MODE_MULTI_PROCESS) : context.getSharedPreferences("guard_preferences", Context.MODE_PRIVATE);
	}
	
	public static long getLastPullMessageTime(Context context) {
		// 0 for a time never recorded, so the elapsed time since then is the whole current clock
		// value.
		return getSharedPreferences(context).getLong(LAST_PULL_MESSAGE_TIME, 0);
	}

	public static void setLastPullMessageTime(Context context, long lastPullMessageTime) {
		getSharedPreferences(context).edit().putLong(LAST_PULL_MESSAGE_TIME, lastPullMessageTime).apply();
	}

	public static long getLastSyncTime(Context context) {
		return getSharedPreferences(context).getLong(LAST_SYNC_TIME, 0);
	}

	public static void setLastSyncTime(Context context, long lastSyncTime) {
		getSharedPreferences(context).edit().putLong(LAST_SYNC_TIME, lastSyncTime).apply();
	}

	public static long getLastOpenTime(Context context) {
		return getSharedPreferences(context).getLong(LAST_OPE_TIME, 0);
	}

	/**
	 * The parameter is named lastSyncTime but is stored under the open-time key.
	 */
	public static void setLastOpenTime(Context context, long lastSyncTime) {
		getSharedPreferences(context).edit().putLong(LAST_OPE_TIME, lastSyncTime).apply();
	}

    public static long getLastShowLiveNotifyTime(Context context) {
        return getSharedPreferences(context).getLong(LAST_SHOW_LIVE_NOTIFY_TIME, 0);
    }

    public static void setLastShowLiveNotifyTime(Context context, long time) {
        getSharedPreferences(context).edit().putLong(LAST_SHOW_LIVE_NOTIFY_TIME, time).apply();
    }
	
    /**
     * Reads and writes the LAST_UPGRADE_TIME key.
     */
    public static long getLastUpdateTime(Context context){
    	return getSharedPreferences(context).getLong(LAST_UPGRADE_TIME, 0);
    }
    
    public static void setLastUpdateTime(Context context, long time){
    	getSharedPreferences(context).edit().putLong(LAST_UPGRADE_TIME, time).apply();
    }
}
