/*
 * Wraps the app's shared preferences behind one process-wide instance, with a typed getter and
 * setter for each key. Every accessor fetches the store again through getSharedPreferences, and
 * every setter writes one key and commits synchronously. Setters that return boolean pass back the
 * commit result; the void ones drop it. Getters fall back to fixed defaults when a key was never
 * written: mostly true for show flags, and false, zero or empty for state that has to be set
 * first. The push state stored here (switch, registered flag, ticket and obsolete-ticket list) is
 * read and written by PushUtils.
 */
package com.lenovo.peltelio.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.peltelio.log.SuperLog;

public class ReadPreferences
{

    /**
     * Always the application context, because getInstance is the only creator and passes
     * getApplicationContext, so the singleton never holds an activity alive.
     */
    private Context context;

    private static ReadPreferences instance = null;

    private static final String FIRST_OPEN = "com.lenovo.peltelio.preference.FIRST_OPEN";
    
    private static final String GESTURE_PASSWORD = "com.lenovo.peltelio.preference.GESTURE_PASSWORD";
    
    private static final String HAS_BEEN_INIT_DATA = "hasBeenInitData";
    
    private static final String IS_SHOW_CARD_NEW = "isShowCardNew";

    private static final String IS_SHOW_MAIN_MENU = "isShowMainMenu";// 判断首页menu

    private static final String IS_SHOW_INTRODUCATION = "isShowIntroducation";

    private static final String IS_SHOW_SYNC_PULL = "isShowSyncPull";// 判断同步页下拉动作
    
    private static final String IS_SHOW_GPS_DIALOG = "isShowGpsDialog";
    
    private static final String USER_ID = "userId";
    
    private static final String SHOW_NEW_FEATURE_LOGO_STRING = "show_new_feature_logo";
    
    private static final String PUSH_SWITCH = "push_switch";
    
    private static final String PUSH_REGISTER_FLAG = "push_registered";
    
    private static final String CREATE_DEFAULT_TODO_NOTE = "createDefaultTodoNote";
    
    private static final String CREATE_DEFAULT_AUDIO_NOTE = "createDefaultAudioNote";
    
    private static final String SHOW_PLAY_CASE = "showPlayCase";
    
    private static final String SHOW_RECORD_CASE = "showRecordCase";
    
    private static final String CLOUD_TOKEN = "cloudToken";
    
    private static final String CLOUD_TOKEN_EXPIRE = "cloudTokenExpire";
    
    private static final String CLOUD_TOKEN_START_TIME = "cloudTokenStartTime";
    
    private static final String LAST_STATISTICS_TIME = "lastStatisticsTime";
    
    private static final String ANALYTICS_ACTIVE = "analyticsActive";
    
    private static final String DEVICE_ACTIVATE = "deviceActivated";

    private static final String SYNC_INTERVAL = "syncInterVal";// 同步设置的时间间隔

    private static final String LenovoToken = "lenovoToken";// 乐云token

    private static final String AUTO_SYNC = "autoSync";// 同步自动还是手动

    private static final String RECOGNITION = "recognition";
    
    private ReadPreferences(Context context)
    {
        this.context = context;

    }

    /**
     * Synchronized so two threads, such as the push runnables and the UI, cannot build separate
     * instances. The first caller's context is kept and later contexts are ignored.
     */
    public static synchronized ReadPreferences getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ReadPreferences(context.getApplicationContext());
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private SharedPreferences getSharedPreferences()
    {
        SharedPreferences sp = null;
        // On Honeycomb and later the store is opened by name with MODE_MULTI_PROCESS, so each
        // fetch can pick up values written by another process. The name is the package plus
        // "_preferences", the same file the default preferences use, so both branches read one
        // store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            sp = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
        else
        {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sp;
    }

    public void setLenovoToken(String lenovoToken)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putString(LenovoToken, lenovoToken);
        edit.commit();
    }

    public String getLenovoToken()
    {
        // Returns an empty string, not null, when no token has been saved.
        return getSharedPreferences().getString(LenovoToken, "");
    }

    public boolean isAnalyticsActived()
    {
        return getSharedPreferences().getBoolean(ANALYTICS_ACTIVE, false);
    }
    
    /**
     * The returned value tells the caller whether the commit was written to storage.
     */
    public boolean setAnalyticsActived(boolean value)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(ANALYTICS_ACTIVE, value);
        return edit.commit();
    }
    
    public void setShowMainMenu(boolean isShowMainMenu)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(IS_SHOW_MAIN_MENU, isShowMainMenu);
        edit.commit();
    }

    public boolean IsShowMainMenu()
    {
        // Defaults to true, so the menu counts as shown until a false is committed.
        return getSharedPreferences().getBoolean(IS_SHOW_MAIN_MENU, true);
    }
    
    public boolean isHasBeenInitData()
    {
        // Stays false until setHasBeenInitData(true) is committed, so a fresh install reads as not
        // yet initialised.
        return getSharedPreferences().getBoolean(HAS_BEEN_INIT_DATA, false);
    }
    
    public void setHasBeenInitData(boolean hasBeenInitData)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(HAS_BEEN_INIT_DATA, hasBeenInitData);
        edit.commit();
    }

    public void setIsShowIntroducation(boolean isShowIntroducation)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(IS_SHOW_INTRODUCATION, isShowIntroducation);
        edit.commit();
    }

    public boolean IsShowIntroducation()
    {
        return getSharedPreferences().getBoolean(IS_SHOW_INTRODUCATION, true);
    }

    public boolean IsShowCardNew()
    {
        return getSharedPreferences().getBoolean(IS_SHOW_CARD_NEW, true);
    }

    public void setShowCardNew(boolean isShowCardNew)
    {
        Editor edit2 = getSharedPreferences().edit();
        edit2.putBoolean(IS_SHOW_CARD_NEW, isShowCardNew);
        edit2.commit();
    }

    public void setPullSyncActivity(int intIntroducation)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putInt(IS_SHOW_SYNC_PULL, intIntroducation);
        edit.commit();

    }

    public int getIntPullSyncActivity()
    {
        // 99 is returned when no int has been stored. The cast has no effect because getInt
        // already returns an int.
        int number = (int) getSharedPreferences().getInt(IS_SHOW_SYNC_PULL, 99);
        return number;
    }
    
    public void setUserId(String userId)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putString(USER_ID, userId);
        edit.commit();
    }
    
    public String getUserId()
    {
        return getSharedPreferences().getString(USER_ID, "");
    }
    
    public boolean isDeviceActiveted()
    {
        // False until setDeviceActivated(true) has been committed.
        return getSharedPreferences().getBoolean(DEVICE_ACTIVATE, false);
    }
    
    public void setDeviceActivated(boolean activated)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(DEVICE_ACTIVATE, activated);
        editor.commit();
    }
    
    public boolean getShowNewFeatureLogo()
    {
        return getSharedPreferences().getBoolean(SHOW_NEW_FEATURE_LOGO_STRING, true);
    }
    
    public void setShowNewFeatureLogo(boolean show)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(SHOW_NEW_FEATURE_LOGO_STRING, show);
        editor.commit();
    }
    
    public boolean getPushSwitch()
    {
        // Defaults to true. PushUtils.registerPushService combines this with the manifest
        // PUSH_FLAG and writes the result back, which can turn it false.
        return getSharedPreferences().getBoolean(PUSH_SWITCH, true);
    }
    
    public void setPushSwitch(boolean value)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PUSH_SWITCH, value);
        editor.commit();
    }
    
    public boolean getPushRegisterFlag()
    {
        // Set true only after the cloud accepts a ticket and reset to false on unregister. While
        // it is true, registerPushService returns without registering.
        return getSharedPreferences().getBoolean(PUSH_REGISTER_FLAG, false);
    }
    
    public void setPushRegisterFlag(boolean value)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PUSH_REGISTER_FLAG, value);
        editor.commit();
    }

    public int getSyncInterVal()
    {
        // 2 is returned when no interval has been saved.
        return getSharedPreferences().getInt(SYNC_INTERVAL, 2);
    }

    public void setSyncInterVal(int interval)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(SYNC_INTERVAL, interval);
        editor.commit();
    }

    public boolean isAutoSync()
    {
        return getSharedPreferences().getBoolean(AUTO_SYNC, true);
    }

    public void setAutoSync(boolean autoSync)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(AUTO_SYNC, autoSync);
        editor.commit();
    }

    public boolean isRecognition()
    {
        return getSharedPreferences().getBoolean(RECOGNITION, true);
    }

    public void setRecognition(boolean autoRecognition)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(RECOGNITION, autoRecognition);
        editor.commit();
    }

    public boolean isShowGpsDialog()
    {
        return getSharedPreferences().getBoolean(IS_SHOW_GPS_DIALOG, true);
    }

    public void setShowGpsDialog(boolean showDialog)
    {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(IS_SHOW_GPS_DIALOG, showDialog);
        editor.commit();
    }
    
    public void setPushTicket(String pt)
    {
        Editor editor = getSharedPreferences().edit();
        // Uses a literal key instead of one of the constants above, so getPushTicket has to use
        // the same string.
        editor.putString("push_ticket", pt);
        editor.commit();
    }
    
    public String getPushTicket()
    {
        // Returns an empty string when no ticket is stored, and unRegisterPushService passes this
        // value straight to addObsoletePT.
        return getSharedPreferences().getString("push_ticket", "");
    }
    
    public void addObsoletePT(String obsoletePt)
    {
        // Obsolete tickets are kept as one comma-separated string. With "a" stored, adding "b"
        // writes "a,b", and an empty store takes the new ticket alone, so no leading comma is
        // written.
        String obsoletePts = getSharedPreferences().getString("obsolete_pts", "");
        if(TextUtils.isEmpty(obsoletePts))
        {
            obsoletePts = obsoletePt;
        }
        else 
        {
            obsoletePts = obsoletePts + "," + obsoletePt;
        }
        
        Editor editor = getSharedPreferences().edit();
        editor.putString("obsolete_pts", obsoletePts);
        editor.commit();
    }
    
    public String[] getObsoletePts()
    {
        String obsoletePts = getSharedPreferences().getString("obsolete_pts", "");
        // A missing or empty list gives null rather than an empty array, and PushUtils checks for
        // both.
        if(TextUtils.isEmpty(obsoletePts))
        {
            return null;
        }
        else
        {
            SuperLog.i("sn", ReadPreferences.class, "unregister pts: " + obsoletePts);
            // Splits the stored string back into tickets, so "a,b" becomes ["a","b"].
            return obsoletePts.split(",");
        }
    }
    
    public void clearObsoletePts()
    {
        Editor editor = getSharedPreferences().edit();
        // Writes an empty string instead of removing the key, and getObsoletePts reads that as no
        // tickets.
        editor.putString("obsolete_pts", "");
        editor.commit();
    }
    
    public boolean isCreateDefaultTodoNote()
    {
        return getSharedPreferences().getBoolean(CREATE_DEFAULT_TODO_NOTE, true);
    }
    
    public boolean setCreateDefaultTodoNote(boolean value)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(CREATE_DEFAULT_TODO_NOTE, value);
        return edit.commit();
    }
    
    public boolean isCreateDefaultAudioNote()
    {
        return getSharedPreferences().getBoolean(CREATE_DEFAULT_AUDIO_NOTE, true);
    }
    
    public boolean setCreateDefaultAudioNote(boolean value)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(CREATE_DEFAULT_AUDIO_NOTE, value);
        return edit.commit();
    }
    
    public boolean isShowPlayCase()
    {
        return getSharedPreferences().getBoolean(SHOW_PLAY_CASE, true);
    }
    
    public boolean setShowPlayCase(boolean showCase)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(SHOW_PLAY_CASE, showCase);
        return edit.commit();
    }
    
    public boolean isShowRecordCase()
    {
        return getSharedPreferences().getBoolean(SHOW_RECORD_CASE, true);
    }
    
    public boolean setShowRecordCase(boolean showCase)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(SHOW_RECORD_CASE, showCase);
        return edit.commit();
    }
    
    public String getCloudToken()
    {
        // Unlike the other string getters this defaults to null, so callers see null, not an empty
        // string, when nothing is saved.
        return getSharedPreferences().getString(CLOUD_TOKEN, null);
    }
    
    public boolean setCloudToken(String cloudToken)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putString(CLOUD_TOKEN, cloudToken);
        return edit.commit();
    }
    
    public long getCloudTokenExpire()
    {
        // 0 when never set. Expiry and start time are stored as separate plain longs, and this
        // class does no time arithmetic on them.
        return getSharedPreferences().getLong(CLOUD_TOKEN_EXPIRE, 0L);
    }
    
    public boolean setCloudTokenExpire(long expire)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putLong(CLOUD_TOKEN_EXPIRE, expire);
        return edit.commit();
    }
    
    public long getColudTokenStartTime()
    {
        return getSharedPreferences().getLong(CLOUD_TOKEN_START_TIME, 0L);
    }
    
    public boolean setCloudTokenStartTime(long time)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putLong(CLOUD_TOKEN_START_TIME, time);
        return edit.commit();
    }
    
    public boolean isFirstOpen(){
        // True until setFirstOpen(false) is committed.
        return getSharedPreferences().getBoolean(FIRST_OPEN, true);
    }
    
    public boolean setFirstOpen(boolean value){
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(FIRST_OPEN, value);
        return edit.commit();
    }
    
    public long getLastStatisticsTime()
    {
        return getSharedPreferences().getLong(LAST_STATISTICS_TIME, 0L);
    }
    
    public boolean setLastStatisticsTime(long time)
    {
        Editor edit = getSharedPreferences().edit();
        edit.putLong(LAST_STATISTICS_TIME, time);
        return edit.commit();
    }
    
    public boolean isFirstOpenGesturePassword(){
        // Kept under the GESTURE_PASSWORD key and, like the other first-time flags, reads true
        // until a false is committed.
        return getSharedPreferences().getBoolean(GESTURE_PASSWORD, true);
    }
    
    public boolean setFirstOpenGesturePassword(boolean value){
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(GESTURE_PASSWORD, value);
        return edit.commit();
    }
}
