/*
 * Holds one record's fields as a mutable object that can be copied, sent through an Android
 * Parcel, and turned into ContentValues for a database row. Built with true, a record gets its id
 * from IdCreateUtils.getNoteId. The Parcel creator builds with false because the id arrives in the
 * stream. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order. The copy constructor, the parcel pair and toContentValues each list the fields by hand,
 * so a new field has to be added to all of them. The cache methods tie the record to DataManager's
 * note cache, keyed by the id.
 */
package com.lenovo.peltelio.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.cache.AbstractCache;
import com.lenovo.peltelio.utils.IdCreateUtils;

public class GarsaViaBean extends AbstractCacheData implements Parcelable {
    /**
     * Values meant for deleteState; setDeleteState does not check that a value is one of these
     * four, so any int passes through to the parcel and the row.
     */
    public static final int STATE_LOCKED = 0x0;
    public static final int STATE_NORMAL = 0x1;
    public static final int STATE_HAS_DELETE = 0x2;
    public static final int STATE_COMPLETE_DELETE = 0x3;

	private String _id;
    private String sid;
    private long originalTime;
    private long createTime;
    private long updateTime;
    private String title;
    private String htmlBody;
    private boolean starred;
    private String cateId;
    private String _cateId;
    private int styleType;
    private String summary;
    private String tag;
    private int backgroundImage;
    private long version;
    private int deleteState;
    private boolean isNeedSync;
    private String password;
    private String passwordHint;
    private boolean encrypted;
    private String hashContent;
    private String hashTitle;
    private long lastViewTime;
    private String thmurl;
    private double locationX;
    private double locationY;
    private int cityCode;
    private String street;
    private int weatherCode;
    private int temper;
    private int mood;
    private String accountId;
    private String templateId;
    private long size;
    private double sticked;
    private String noteAudioTime;

    /**
     * Starts at 0 and, like the other fields, is carried through the copy constructor, the parcel
     * and toContentValues, where it comes last each time.
     */
    private int thumbnailState = 0;

    public int getThumbnailState() {
        return thumbnailState;
    }

    public void setThumbnailState(int thumbnailState) {
        this.thumbnailState = thumbnailState;
    }

    /**
     * With false the id stays null until setId is called, which createFromParcel relies on before
     * it reads the id; with true the id comes from IdCreateUtils.getNoteId at construction.
     */
    public GarsaViaBean(boolean createId) {
        if (createId) {
            _id = IdCreateUtils.getNoteId();
        }
    }

    /**
     * Copies each field declared in this class from the source, including the id, so the copy
     * stands for the same record rather than a new one. Strings are shared references, which is
     * harmless because String is immutable. A null argument throws NullPointerException on the
     * first getter call.
     */
    public GarsaViaBean(GarsaViaBean garsaViaBean) {
    	_id = garsaViaBean.getId();
        sid = garsaViaBean.getSid();
        originalTime = garsaViaBean.getOriginalTime();
        createTime = garsaViaBean.getCreateTime();
        updateTime = garsaViaBean.getUpdateTime();
        title = garsaViaBean.getTitle();
        htmlBody = garsaViaBean.getHtmlBody();
        starred = garsaViaBean.isStarred();
        cateId = garsaViaBean.getCateId();
        _cateId = garsaViaBean.getLocalCateId();
        styleType = garsaViaBean.getStyleType();
        summary = garsaViaBean.getSummary();
        tag = garsaViaBean.getTag();
        backgroundImage = garsaViaBean.getBackgroundImage();
        version = garsaViaBean.getVersion();
        deleteState = garsaViaBean.getDeleteState();
        isNeedSync = garsaViaBean.isNeedSync();
        password = garsaViaBean.getPassword();
        passwordHint = garsaViaBean.getPasswordHint();
        encrypted = garsaViaBean.isEncrypted();
        hashContent= garsaViaBean.getHashContent();
        hashTitle= garsaViaBean.getHashTitle();
        lastViewTime= garsaViaBean.getLastViewTime();
        thmurl=garsaViaBean.getThmurl();
        locationX=garsaViaBean.getLocationX();
        locationY=garsaViaBean.getLocationY();
        cityCode=garsaViaBean.getCityCode();
        street=garsaViaBean.getStreet();
        weatherCode=garsaViaBean.getWeatherCode();
        temper=garsaViaBean.getTemper();
        mood=garsaViaBean.getMood();
        backgroundImage=garsaViaBean.getBackgroundImage();
        accountId =garsaViaBean.getAccountId();
        size=garsaViaBean.getSize();
        templateId=garsaViaBean.getTemplateId();
        sticked=garsaViaBean.getSticked();
        noteAudioTime=garsaViaBean.getNoteAudioTime();
        // A field added to the class but left out of this list would come back at its default
        // value in every copy.
        thumbnailState=garsaViaBean.getThumbnailState();

    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHashContent() {
        return hashContent;
    }

    public void setHashContent(String hashContent) {
        this.hashContent = hashContent;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return _id;
    }

    /**
     * Replaces the id that getRelativePath returns and toContentValues writes as _id, so changing
     * it points the bean at a different cache entry and row.
     */
    public void setId(String _id) {
        this._id = _id;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * Maps a stored int to the flag: 0 gives false and any other value, such as 1 or -1, gives
     * true. createFromParcel uses this overload with the 1 or 0 written by writeToParcel.
     */
    public void setStarred(int starred) {
        if (starred == 0) {
            this.starred = false;
        } else {
            this.starred = true;
        }
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Returns _cateId, which is kept apart from cateId; both are copied, parcelled and stored
     * under their own keys, "_cateId" and "cateId".
     */
    public String getLocalCateId() {
        return _cateId;
    }

    public void setLocalCateId(String _cateId) {
        this._cateId = _cateId;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    /**
     * Same rule as setStarred(int): 0 is false and anything else is true, used when the flag is
     * read back from a Parcel.
     */
    public void setNeedSync(int isNeedSync) {
        if (isNeedSync == 0) {
            this.isNeedSync = false;
        } else {
            this.isNeedSync = true;
        }
    }

    public void setNeedSync(boolean isNeedSync) {
        this.isNeedSync = isNeedSync;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Same 0-is-false rule, applied to the encrypted flag read from a Parcel.
     */
    public void setEncrypted(int encrypted) {
        if (encrypted == 0) {
            this.encrypted = false;
        } else {
            this.encrypted = true;
        }
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getHashTitle() {
        return hashTitle;
    }

    public void setHashTitle(String title) {
        this.hashTitle = title;
    }

    public long getLastViewTime() {
        return lastViewTime;
    }

    public void setLastViewTime(long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public String getThmurl() {
        return thmurl;
    }

    public void setThmurl(String thmurl) {
        this.thmurl = thmurl;
    }

    public double getLocationX() {
        return locationX;
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getTemper() {
        return temper;
    }

    public void setTemper(int temper) {
        this.temper = temper;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    @Override
    public String getRelativePath() {
        return getId();
    }

    @Override
    protected AbstractCache getLocalResourceCache() {
        return DataManager.getInstance(LeApp.getInstance()).getNoteCache();
    }


    /**
     * 0 means the parcel holds no file descriptors, only the plain values written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(sid);
        dest.writeString(htmlBody);
        dest.writeString(title);
        dest.writeLong(originalTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // Booleans travel as ints, 1 for true and 0 for false, and the int setters turn them back.
        dest.writeInt(starred ? 1 : 0);
        dest.writeString(cateId);
        dest.writeString(_cateId);
        dest.writeString(tag);
        dest.writeInt(styleType);
        dest.writeLong(version);
        dest.writeString(summary);
        dest.writeInt(deleteState);
        dest.writeInt(isNeedSync ? 1 : 0);
        dest.writeString(password);
        dest.writeString(passwordHint);
        dest.writeInt(encrypted ? 1 : 0);
        dest.writeString(hashTitle);
        dest.writeString(hashContent);
        dest.writeLong(lastViewTime);
        dest.writeString(thmurl);
        dest.writeDouble(locationX);
        dest.writeDouble(locationY);
        dest.writeInt(cityCode);
        dest.writeString(street);
        dest.writeInt(weatherCode);
        dest.writeInt(temper);
        dest.writeInt(mood);
        dest.writeInt(backgroundImage);
        dest.writeString(accountId);
        dest.writeString(templateId);
        dest.writeLong(size);
        dest.writeDouble(sticked);
        dest.writeString(noteAudioTime);

        // Written last to match the last read in createFromParcel; appending new fields after it
        // on both sides keeps the earlier positions intact.
        dest.writeInt(thumbnailState);

    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel in this class.
     */
    public static final Parcelable.Creator<GarsaViaBean> CREATOR = new Creator<GarsaViaBean>() {

        @Override
        public GarsaViaBean createFromParcel(Parcel source) {
            // Built with false so no new id is generated; the id read next replaces the null.
            GarsaViaBean garsaViaBean = new GarsaViaBean(false);
            garsaViaBean.setId(source.readString());
            garsaViaBean.setSid(source.readString());
            garsaViaBean.setHtmlBody(source.readString());
            garsaViaBean.setTitle(source.readString());
            garsaViaBean.setOriginalTime(source.readLong());
            garsaViaBean.setCreateTime(source.readLong());
            garsaViaBean.setUpdateTime(source.readLong());
            // readInt gives the 1 or 0 written for starred, and setStarred(int) maps it back, so 1
            // becomes true.
            garsaViaBean.setStarred(source.readInt());
            garsaViaBean.setCateId(source.readString());
            garsaViaBean.setLocalCateId(source.readString());
            garsaViaBean.setTag(source.readString());
            garsaViaBean.setStyleType(source.readInt());
            garsaViaBean.setVersion(source.readLong());
            garsaViaBean.setSummary(source.readString());
            garsaViaBean.setDeleteState(source.readInt());
            garsaViaBean.setNeedSync(source.readInt());
            garsaViaBean.setPassword(source.readString());
            garsaViaBean.setPasswordHint(source.readString());
            garsaViaBean.setEncrypted(source.readInt());
            garsaViaBean.setHashTitle(source.readString());
            garsaViaBean.setHashContent(source.readString());
            garsaViaBean.setLastViewTime(source.readLong());
            garsaViaBean.setThmurl(source.readString());
            garsaViaBean.setLocationX(source.readDouble());
            garsaViaBean.setLocationY(source.readDouble());
            garsaViaBean.setCityCode(source.readInt());
            garsaViaBean.setStreet(source.readString());
            garsaViaBean.setWeatherCode(source.readInt());
            garsaViaBean.setTemper(source.readInt());
            garsaViaBean.setMood(source.readInt());
            garsaViaBean.setBackgroundImage(source.readInt());
            garsaViaBean.setAccountId(source.readString());
            garsaViaBean.setTemplateId(source.readString());
            garsaViaBean.setSize(source.readLong());
            garsaViaBean.setSticked(source.readDouble());
            garsaViaBean.setNoteAudioTime(source.readString());

            garsaViaBean.setThumbnailState(source.readInt());

            return garsaViaBean;
        }

        @Override
        public GarsaViaBean[] newArray(int size) {
            return new GarsaViaBean[size];
        }

    };

    public double getSticked() {
        return sticked;
    }

    public void setSticked(double sticked) {
        this.sticked = sticked;
    }

    public String getNoteAudioTime() {
        return noteAudioTime;
    }

    public void setNoteAudioTime(String noteAudioTime) {
        this.noteAudioTime = noteAudioTime;
    }

    /**
     * Builds the row values for this bean, with one key per field named exactly after the field,
     * so a caller inserting them needs columns of these names. Every field except htmlBody gets a
     * key. Booleans are put as Boolean, and locationX, locationY and sticked as Double.
     */
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        // _id carries the string id, so a bean created with false and never given an id yields a
        // null _id.
        values.put("_id", this._id);
        values.put("_cateId", this._cateId);
        values.put("backgroundImage", this.backgroundImage);
        values.put("cateId", this.cateId);
        values.put("accountId", this.accountId);
        values.put("size", this.size);
        values.put("cityCode", this.cityCode);
        values.put("createTime", this.createTime);
        values.put("hashContent", this.hashContent);
        values.put("hashTitle", this.hashTitle);
        values.put("deleteState", this.deleteState);
        values.put("encrypted", this.encrypted);
        values.put("isNeedSync", this.isNeedSync);
        values.put("lastViewTime", this.lastViewTime);
        values.put("tag", this.tag);
        values.put("locationX", this.locationX);
        values.put("locationY", this.locationY);
        values.put("mood", this.mood);
        values.put("originalTime", this.originalTime);
        values.put("password", this.password);
        values.put("passwordHint", this.passwordHint);
        values.put("sid", this.sid);
        values.put("starred", this.starred);
        values.put("street", this.street);
        values.put("styleType", this.styleType);
        values.put("summary", this.summary);
        values.put("temper", this.temper);
        values.put("thmurl", this.thmurl);
        values.put("title", this.title);
        values.put("updateTime", this.updateTime);
        values.put("version", this.version);
        values.put("weatherCode", weatherCode);
        values.put("templateId", this.templateId);
        values.put("sticked", this.sticked);
        values.put("noteAudioTime", this.noteAudioTime);

        // thumbnailState is the last key, mirroring its place at the end of the parcel.
        values.put("thumbnailState", this.thumbnailState);
        return values;
    }

}
