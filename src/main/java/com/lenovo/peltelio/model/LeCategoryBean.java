/*
 * Holds one category row, with its ids, parent links, password fields, flags and timestamps, and
 * carries it between components by writing every field to a Parcel and reading it back in CREATOR
 * in the same order. The constructor gives new categories a local id and a negative _default;
 * beans built with createId false are filled through the setters or, in CREATOR, field by field.
 * Most flags have an int setter next to the boolean one, so values stored as integers can be set
 * directly.
 */
package com.lenovo.peltelio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Category (notebook) row of le_categories; it is passed between components as a Parcelable.
 * The id "0" stands for all notes and "-1" for the trash.
 */
public class LeCategoryBean implements Parcelable {

    /**
     * Local id, made by IdCreateUtils for categories created with createId true.
     */
    private String _id;
    private String sid;
    private String name;
    private String parentId;
    private String _parentId;
    private String path;
    private String passEncrypt;
    private String accessPasswordHint;
    private int iconId;
    private int _default;
    private long version;
    private long originalTime;
    private long createTime;
    private long updateTime;
    /**
     * Travels through the Parcel with the other fields, so a count survives being passed between
     * components.
     */
    private int count;
    private boolean isDelete;
    private boolean canBeDelete;
    private boolean isEncrypt;
    private boolean isNeedSync;

    /**
     * With createId false the id stays null until it is set.
     */
    public LeCategoryBean(boolean createId) {
        // With createId false, _default also stays at 0, so only categories made here start marked
        // as user-created.
        if (createId) {
            _id = IdCreateUtils.getCategoryId();
            _default = -1; // made by the user: sync sends categories with a negative _default as new
        }
    }

    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Server id of the parent category.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Local id of the parent category.
     */
    public String getLocalParentId() {
        return _parentId;
    }

    public void setLocalParentId(String localParentId) {
        this._parentId = localParentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPassEncrypt() {
        return passEncrypt;
    }

    public void setPassEncrypt(String passEncrypt) {
        this.passEncrypt = passEncrypt;
    }

    public String getAccessPasswordHint() {
        return accessPasswordHint;
    }

    public void setAccessPasswordHint(String accessPasswordHint) {
        this.accessPasswordHint = accessPasswordHint;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * 1..6 for the server's default categories, below 0 for the ones the user created.
     */
    public int getDefault() {
        return _default;
    }

    public void setDefault(int _default) {
        this._default = _default;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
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

    /**
     * Number of notes; only set when the query selected a count column.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Any nonzero value counts as true, here and in the other int setters of the flags.
     */
    public void setDelete(int isDelete) {
        this.isDelete = isDelete != 0;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isCanBeDelete() {
        return canBeDelete;
    }

    public void setCanBeDelete(int canBeDelete) {
        this.canBeDelete = canBeDelete != 0;
    }

    public void setCanBeDelete(boolean canBeDelete) {
        this.canBeDelete = canBeDelete;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt != 0;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    public void setNeedSync(int isNeedSync) {
        this.isNeedSync = isNeedSync != 0;
    }

    public void setNeedSync(boolean isNeedSync) {
        this.isNeedSync = isNeedSync;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The field order must match createFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; Parcel's writeString and readString carry null
        // through.
        dest.writeString(_id);
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeString(_parentId);
        dest.writeString(path);
        dest.writeString(passEncrypt);
        dest.writeString(accessPasswordHint);
        dest.writeInt(iconId);
        dest.writeInt(_default);
        dest.writeLong(version);
        dest.writeLong(originalTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(count);
        // Booleans go out as 1 or 0 and come back with == 1, so each flag round-trips unchanged.
        dest.writeInt(isDelete ? 1 : 0);
        dest.writeInt(canBeDelete ? 1 : 0);
        dest.writeInt(isEncrypt ? 1 : 0);
        dest.writeInt(isNeedSync ? 1 : 0);
    }

    /**
     * The Android framework finds this public static field by name to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<LeCategoryBean> CREATOR = new Creator<LeCategoryBean>() {

        @Override
        public LeCategoryBean createFromParcel(Parcel source) {
            // Built with createId false, so no new id is generated before the parcel's _id fills
            // it; _default is read from the parcel as well.
            LeCategoryBean category = new LeCategoryBean(false);
            category._id = source.readString();
            category.sid = source.readString();
            category.name = source.readString();
            category.parentId = source.readString();
            category._parentId = source.readString();
            category.path = source.readString();
            category.passEncrypt = source.readString();
            category.accessPasswordHint = source.readString();
            category.iconId = source.readInt();
            category._default = source.readInt();
            category.version = source.readLong();
            category.originalTime = source.readLong();
            category.createTime = source.readLong();
            category.updateTime = source.readLong();
            category.count = source.readInt();
            category.isDelete = source.readInt() == 1;
            category.canBeDelete = source.readInt() == 1;
            category.isEncrypt = source.readInt() == 1;
            category.isNeedSync = source.readInt() == 1;
            return category;
        }

        @Override
        public LeCategoryBean[] newArray(int size) {
            // Used when a Parcel reads an array of categories.
            return new LeCategoryBean[size];
        }

    };

}
