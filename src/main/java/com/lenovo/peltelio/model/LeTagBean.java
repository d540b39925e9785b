/*
 * Carries one tag between the tag table, a note's JSON tag list and Android components.
 * toContentValues turns the bean into a row for insert or update, the setters fill it back in, and
 * writeToParcel with CREATOR moves it through a Parcel with every field, count included. isDelete
 * goes out as 1 or 0 on both paths, and setDelete(int) accepts that integer form from a column.
 */
package com.lenovo.peltelio.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Tag row of le_tags. A note keeps its tags as a Gson JSON list of these beans in le_notes.tag,
 * so the field names are stored data: renaming one loses that field in the notes already saved.
 */
public class LeTagBean implements Parcelable {

    private String id;
    private String sid;
    private String name;
    private int tagIcon;
    private int type;
    private long createTime;
    /**
     * count has no column in toContentValues but does travel in the Parcel, so a tag passed
     * between components keeps the number it was given.
     */
    private int count;
    private boolean isDelete;

    /**
     * With createId false the id stays null until it is set.
     */
    public LeTagBean(boolean createId) {
        if (createId) {
            id = IdCreateUtils.getTagId();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(int tagIcon) {
        this.tagIcon = tagIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Number of notes with this tag; only set when the query selected a count column.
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
     * Any nonzero value counts as deleted.
     */
    public void setDelete(int isDelete) {
        // For example, a stored 1 or 2 both give true, and only 0 gives false.
        this.isDelete = isDelete != 0;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Keys are the column names of the tag table; count is not stored.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("sid", sid);
        values.put("name", name);
        values.put("tagIcon", tagIcon);
        values.put("type", type);
        values.put("createTime", createTime);
        // ContentValues keeps a Boolean here; SQLite stores it as 1 or 0, the form setDelete(int)
        // turns back into a boolean.
        values.put("isDelete", isDelete);
        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings and numbers, with no file descriptors.
        return 0;
    }

    /**
     * The field order must match createFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeInt(tagIcon);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeInt(count);
        // The boolean is written as an int, 1 for true and 0 for false, to match the == 1 test on
        // read.
        dest.writeInt(isDelete ? 1 : 0);
    }

    public static final Parcelable.Creator<LeTagBean> CREATOR = new Creator<LeTagBean>() {

        @Override
        public LeTagBean createFromParcel(Parcel source) {
            // Passing false keeps the constructor from generating a tag id that the next line
            // would overwrite.
            LeTagBean tag = new LeTagBean(false);
            tag.id = source.readString();
            tag.sid = source.readString();
            tag.name = source.readString();
            tag.tagIcon = source.readInt();
            tag.type = source.readInt();
            tag.createTime = source.readLong();
            tag.count = source.readInt();
            tag.isDelete = source.readInt() == 1;
            return tag;
        }

        @Override
        public LeTagBean[] newArray(int size) {
            return new LeTagBean[size];
        }

    };

}
