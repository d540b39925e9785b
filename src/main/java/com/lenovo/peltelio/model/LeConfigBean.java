/*
 * Holds the configuration of the logged-in account as a lazily created singleton, loaded once from
 * the database row that LeDB returns for the logged-in config. The app version is then overlaid
 * from the installed package. Boolean settings stored as integers in the database or parcel go
 * through int overloads of their setters, which map 0 to false and any other value to true.
 * Parcelable support writes and reads every field in one fixed sequence, so writeToParcel and
 * createFromParcel must always be changed together. Only the first getInstance call uses its
 * Context; later calls return the same object.
 */
package com.lenovo.peltelio.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.IdCreateUtils;
import com.lenovo.peltelio.utils.Utils;

public class LeConfigBean implements Parcelable{
    /**
     * Candidate values for listSort; setListSort stores any int without checking it against these.
     */
    public static final int LIST_SORT_UPDATE_TIME = 0;
    public static final int LIST_SORT_LAST_VIEW_TIME = 1;
    public static final int LIST_SORT_CREATE_TIME= 2;
    public static final int LOGIN_NOT_IN = 0;
    public static final int LOGIN_IN = 1;
    private String _id;
    private String accountId;
    private String userName;
    private String thirdName;
    private String token;
    private long rootVersion;
    private String rootCategoryId;
    private int currentAccount;
    private double usedSpace;
    private double totalSpace;
    private String appVersion;
    private int listSort;
    private boolean passEnable;
    private String passLocal;
    private float fontSize;
    private String tokenST;
    private String connector;
    /**
     * Stays 0 until a database row or a parcel overwrites it.
     */
    private int syncInterval = 0;
    private long lastTimeStamp;
    private long lastOperateTime;
    /**
     * Shared singleton created by getInstance; readDB fills it through this static reference
     * rather than through this.
     */
    private static LeConfigBean instance = null;
    /**
     * These defaults only survive on beans that are neither loaded by readDB nor built by
     * createFromParcel, since both overwrite every one of these flags.
     */
    private boolean isSaveAlbum = true;
    private boolean isCountWords = true;
    private boolean autoAddress = false;
    
    private boolean widgetTranslation = true;
    
    private boolean syncAuto = false;
    private boolean syncWifi = true;
    /**
     * Null until a value is set; getNoteListStyle replaces null with SIMPLE_STYLE on first read.
     */
    private Constants.NoteListStyle noteListStyle;

    /**
     * Synchronized so that two threads making the first call cannot build two instances. The
     * database read runs inside the lock, so other callers wait until loading finishes.
     */
    public static synchronized LeConfigBean getInstance(Context context) {
        if (instance == null) {
            instance = new LeConfigBean(false);
            instance.readLeConfigBeanData(context);
        }
        return instance;
    }

    /**
     * With true, a fresh id comes from IdCreateUtils; with false, _id stays null until readDB,
     * setId or the parcel supplies one.
     */
    public LeConfigBean(boolean isCreateId) {
        if (isCreateId)

            this._id = IdCreateUtils.getConfigId();

    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getId() {
        return _id;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public int getListSort() {
        return listSort;
    }

    public String getPassLocal() {
        return passLocal;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public long getRootVersion() {
        return rootVersion;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public String getThirdName() {
        return thirdName;
    }

    public String getToken() {
        return token;
    }

    public String getTokenST() {
        return tokenST;
    }

    public double getTotalSpace() {
        return totalSpace;
    }

    public double getUsedSpace() {
        return usedSpace;
    }

    /**
     * Returns an empty string instead of null, so callers can display or compare the name without
     * a null check.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }
    
    public boolean isAutoAddress(){
    	return autoAddress;
    }
    
    public boolean isWidgetTranslation() {
        return widgetTranslation;
    }

    public boolean isCountWords() {
        return isCountWords;
    }

    public boolean isPassEnable() {
        return passEnable;
    }

    public boolean isSaveAlbum() {
        return isSaveAlbum;
    }

    public boolean isSyncAuto() {
        return syncAuto;
    }

    public boolean isSyncWifi() {
        return syncWifi;
    }

    /**
     * Reads columns straight from the cursor without moving it, so it relies on
     * getConfigDataOfLoginInCursor returning a cursor already positioned on a row. A column name
     * missing from the result makes getColumnIndex return -1, and the following getter then fails.
     */
    private void readDB() {
        Cursor cursor = LeDB.getInstance().getConfigDataOfLoginInCursor();
        instance.setId(cursor.getString(cursor.getColumnIndex("_id")));
        instance.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
        instance.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
        instance.setCurrentAccount(cursor.getInt(cursor.getColumnIndex("currentAccount")));
        instance.setFontSize(cursor.getFloat(cursor.getColumnIndex("fontSize")));
        instance.setListSort(cursor.getInt(cursor.getColumnIndex("listSort")));
        // Flag columns are read as ints and go through the int setter overloads, so a stored 0
        // becomes false and any other value becomes true.
        instance.setPassEnable(cursor.getInt(cursor.getColumnIndex("passEnable")));
        instance.setPassLocal(cursor.getString(cursor.getColumnIndex("passLocal")));
        instance.setRootCategoryId(cursor.getString(cursor.getColumnIndex("rootCategoryId")));
        instance.setRootVersion(cursor.getLong(cursor.getColumnIndex("rootVersion")));
        instance.setSyncAuto(cursor.getInt(cursor.getColumnIndex("syncAuto")));
        instance.setSyncInterval(cursor.getInt(cursor.getColumnIndex("syncInterval")));
        instance.setSyncWifi(cursor.getInt(cursor.getColumnIndex("syncWifi")));
        instance.setThirdName(cursor.getString(cursor.getColumnIndex("thirdName")));
        instance.setToken(cursor.getString(cursor.getColumnIndex("token")));
        instance.setTotalSpace(cursor.getDouble(cursor.getColumnIndex("totalSpace")));
        instance.setUsedSpace(cursor.getDouble(cursor.getColumnIndex("usedSpace")));
        instance.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        instance.setLastTimeStamp(cursor.getLong(cursor.getColumnIndex("lastTimeStamp")));
        instance.setSaveAlbum(cursor.getInt(cursor.getColumnIndex("isSaveAlbum")));
        instance.setCountWords(cursor.getInt(cursor.getColumnIndex("isCountWords")));
        instance.setAutoAddress(cursor.getInt(cursor.getColumnIndex("autoAddress")));
        // The field widgetTranslation is filled from the column named autoTranslation, so renaming
        // either one means updating this mapping.
        instance.setWidgetTranslation(cursor.getInt(cursor.getColumnIndex("autoTranslation")));
        
        instance.setTokenST(cursor.getString(cursor.getColumnIndex("tokenST")));
        instance.setLastOperateTime(cursor.getLong(cursor.getColumnIndex("lastOperateTime")));
        // The style is stored as an enum ordinal, so reordering the NoteListStyle constants
        // changes the meaning of rows that are already saved.
        instance.setNoteListStyle(cursor.getInt(cursor.getColumnIndex("noteListStyle")));
    }

    /**
     * readDB runs first so that the version of the running package replaces whatever appVersion
     * the stored row held.
     */
    private void readLeConfigBeanData(Context context) {
        readDB();
        setAppVersion(Utils.getVersionNumber(context));
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAutoAddress(boolean autoAddress) {
        this.autoAddress = autoAddress;
    }
    
    public void setWidgetTranslation(boolean widgetTranslation) {
        this.widgetTranslation = widgetTranslation;
    }
    
    /**
     * Maps a stored integer flag to a boolean, for example 0 to false and 1 or 2 to true.
     */
    public void setAutoAddress(int autoAddress) {
    	if(autoAddress == 0){
    		this.autoAddress = false;
    	}else{
    		this.autoAddress = true;
    	}
    }
    
    /**
     * Same mapping as the other int flag setters; used by readDB and createFromParcel.
     */
    public void setWidgetTranslation(int widgetTranslation) {
        if(widgetTranslation == 0){
            this.widgetTranslation = false;
        }else{
            this.widgetTranslation = true;
        }
    }

    public void setCountWords(boolean isCountWords) {
        this.isCountWords = isCountWords;
    }

    public void setCountWords(int isCountWords) {
        if (isCountWords == 0) {
            this.isCountWords = false;
        } else {
            this.isCountWords = true;
        }
    }

    public void setCurrentAccount(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;

    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public void setListSort(int listSort) {
        this.listSort = listSort;
    }

    public void setPassEnable(boolean passEnable) {
        this.passEnable = passEnable;
    }

    /**
     * Used when reading the flag from the database or a parcel, where writeToParcel encodes it as
     * 1 or 0.
     */
    public void setPassEnable(int passEnable) {
        if (passEnable == 0) {
            this.passEnable = false;
        } else {
            this.passEnable = true;
        }
    }

    public void setPassLocal(String passLocal) {
        this.passLocal = passLocal;
    }

    public void setRootCategoryId(String rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public void setRootVersion(long rootVersion) {
        this.rootVersion = rootVersion;
    }

    public void setSaveAlbum(boolean isSaveAlbum) {
        this.isSaveAlbum = isSaveAlbum;
    }

    public void setSaveAlbum(int isSaveAlbum) {
        if (isSaveAlbum == 0) {
            this.isSaveAlbum = false;
        } else {
            this.isSaveAlbum = true;
        }
    }

    public void setSyncAuto(boolean syncAuto) {
        this.syncAuto = syncAuto;
    }

    public void setSyncAuto(int syncAuto) {
        if (syncAuto == 0) {
            this.syncAuto = false;
        } else {
            this.syncAuto = true;
        }
    }

    public void setSyncInterval(int syncInterval) {
        this.syncInterval = syncInterval;
    }

    public void setSyncWifi(boolean syncWifi) {
        this.syncWifi = syncWifi;
    }

    public void setSyncWifi(int syncWifi) {
        if (syncWifi == 0) {
            this.syncWifi = false;
        } else {
            this.syncWifi = true;
        }
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenST(String tokenST) {
        this.tokenST = tokenST;

    }

    public void setTotalSpace(double totalSpace) {
        this.totalSpace = totalSpace;
        
    }

    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    /**
     * Stores the SIMPLE_STYLE default back into the field, so later reads and writeToParcel always
     * see a non-null value.
     */
    public Constants.NoteListStyle getNoteListStyle() {
        if (noteListStyle == null) {
            noteListStyle = Constants.NoteListStyle.SIMPLE_STYLE;
        }
        return noteListStyle;
    }

    /**
     * Treats the int as an ordinal: 0 selects the first constant of values(). A negative value, or
     * one at or beyond values().length, throws ArrayIndexOutOfBoundsException.
     */
    public void setNoteListStyle(int noteListStyle) {
        this.noteListStyle = Constants.NoteListStyle.values()[noteListStyle];
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading one field out of place
     * would shift every later value into the wrong setter. Boolean fields come back as ints
     * through the int setter overloads. Unlike readDB, this restores connector.
     */
    public static final Creator<LeConfigBean> CREATOR = new Creator<LeConfigBean>() {
        @Override
        public LeConfigBean createFromParcel(Parcel source) {
            // Passing false avoids generating a new id, because the id is read from the parcel on
            // the next line.
            LeConfigBean user = new LeConfigBean(false);
            user.setId(source.readString());
            user.setAccountId(source.readString());
            user.setUserName(source.readString());
            user.setThirdName(source.readString());
            user.setToken(source.readString());
            user.setRootVersion(source.readLong());
            user.setRootCategoryId(source.readString());
            user.setCurrentAccount(source.readInt());
            user.setUsedSpace(source.readDouble());
            user.setTotalSpace(source.readDouble());
            user.setAppVersion(source.readString());
            user.setListSort(source.readInt());
            user.setFontSize(source.readFloat());
            user.setPassEnable(source.readInt());
            user.setPassLocal(source.readString());
            user.setTokenST(source.readString());
            user.setConnector(source.readString());
            user.setSyncInterval(source.readInt());
            user.setLastTimeStamp(source.readLong());
            user.setLastOperateTime(source.readLong());
            user.setSaveAlbum(source.readInt());
            user.setCountWords(source.readInt());
            user.setAutoAddress(source.readInt());
            user.setWidgetTranslation(source.readInt());
            user.setSyncAuto(source.readInt());
            user.setSyncWifi(source.readInt());
            user.setNoteListStyle(source.readInt());
            return user;
        }

        @Override
        public LeConfigBean[] newArray(int size) {
            return new LeConfigBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings, numbers, booleans encoded as 1 or 0, and the list style as an ordinal, in
     * the order createFromParcel expects. Any new field must be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(accountId);
        dest.writeString(userName);
        dest.writeString(thirdName);
        dest.writeString(token);
        dest.writeLong(rootVersion);
        dest.writeString(rootCategoryId);
        dest.writeInt(currentAccount);
        dest.writeDouble(usedSpace);
        dest.writeDouble(totalSpace);
        dest.writeString(appVersion);
        dest.writeInt(listSort);
        dest.writeFloat(fontSize);
        dest.writeInt(passEnable ? 1 : 0);
        dest.writeString(passLocal);
        dest.writeString(tokenST);
        dest.writeString(connector);
        dest.writeInt(syncInterval);
        dest.writeLong(lastTimeStamp);
        dest.writeLong(lastOperateTime);
        dest.writeInt(isSaveAlbum ? 1 : 0);
        dest.writeInt(isCountWords ? 1 : 0);
        dest.writeInt(autoAddress? 1:0);
        dest.writeInt(widgetTranslation? 1:0);
        dest.writeInt(syncAuto ? 1 : 0);
        dest.writeInt(syncWifi ? 1 : 0);
        // Goes through the getter instead of the field, so an unset style is written as the
        // SIMPLE_STYLE ordinal and ordinal() is never called on null.
        dest.writeInt(getNoteListStyle().ordinal());
    }

}
