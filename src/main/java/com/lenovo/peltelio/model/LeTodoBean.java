package com.lenovo.peltelio.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Todo item of a note, a row of le_todo. Each todo is also a resource of its note, so both share
 * the same id; an alarm Intent carries the bean as a Parcelable.
 */
public class LeTodoBean implements Parcelable {

    private String _id;
    private String sid;
    private String noteId;
    /**
     * checked stays an int rather than a boolean, so the stored value is kept exactly as given.
     * For example, 2 stays 2 in the column while isChecked reports true.
     */
    private int checked;
    private int index;
    /**
     * remind, startTime, endTime, createTime and version are longs, so values beyond the int range
     * fit; each is 0 until set.
     */
    private long remind;
    private String title;
    private String content;
    private long startTime;
    private long endTime;
    private long createTime;
    private long version;
    private String bookId;
    private int page;
    private boolean isNeedSync;
    private boolean isDelete;

    /**
     * With createId false the id stays null until it is set. A new id is a resource id, since the
     * todo is stored as a resource of the note as well.
     */
    public LeTodoBean(boolean createId) {
        if (createId) {
            _id = IdCreateUtils.getResourceId();
        }
    }

    /**
     * Named get_id, unlike getId on the other beans.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * 0 while the item is open; any other value counts as done.
     */
    public int getChecked() {
        return checked;
    }

    public boolean isChecked() {
        // For example, checked 1 or 2 gives true and 0 gives false; comparing getChecked() to 1
        // would miss a stored 2.
        return checked != 0;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    /**
     * Position of the item in the note's list, stored in the "lindex" column.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getRemind() {
        return remind;
    }

    public void setRemind(long remind) {
        this.remind = remind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    public void setNeedSync(boolean isNeedSync) {
        this.isNeedSync = isNeedSync;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Keys are the column names of the todo table; the index goes to "lindex".
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // _id goes in as null if it was neither generated nor set, and the other strings likewise
        // go in as null when they are unset.
        values.put("_id", _id);
        values.put("sid", sid);
        values.put("noteId", noteId);
        values.put("checked", checked);
        values.put("lindex", index);
        values.put("remind", remind);
        values.put("title", title);
        values.put("content", content);
        values.put("startTime", startTime);
        values.put("endTime", endTime);
        values.put("createTime", createTime);
        values.put("version", version);
        values.put("bookId", bookId);
        values.put("page", page);
        // ContentValues keeps these two as Booleans; SQLite stores them as 1 or 0.
        values.put("isNeedSync", isNeedSync);
        values.put("isDelete", isDelete);
        return values;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and numbers, with no file descriptors.
        return 0;
    }

    /**
     * The field order must match createFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also carries null, so a missing title, content or bookId comes back as null
        // on read.
        dest.writeString(_id);
        dest.writeString(sid);
        dest.writeString(noteId);
        dest.writeInt(checked);
        dest.writeInt(index);
        dest.writeLong(remind);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(createTime);
        dest.writeLong(version);
        dest.writeString(bookId);
        dest.writeInt(page);
        // Each boolean is sent as 1 or 0 so that the == 1 test in createFromParcel restores it.
        dest.writeInt(isNeedSync ? 1 : 0);
        dest.writeInt(isDelete ? 1 : 0);
    }

    public static final Parcelable.Creator<LeTodoBean> CREATOR = new Creator<LeTodoBean>() {

        @Override
        public LeTodoBean createFromParcel(Parcel source) {
            // Passing false avoids generating a resource id that the next line would replace with
            // the parceled one.
            LeTodoBean todo = new LeTodoBean(false);
            todo._id = source.readString();
            todo.sid = source.readString();
            todo.noteId = source.readString();
            todo.checked = source.readInt();
            todo.index = source.readInt();
            todo.remind = source.readLong();
            todo.title = source.readString();
            todo.content = source.readString();
            todo.startTime = source.readLong();
            todo.endTime = source.readLong();
            todo.createTime = source.readLong();
            todo.version = source.readLong();
            todo.bookId = source.readString();
            todo.page = source.readInt();
            todo.isNeedSync = source.readInt() == 1;
            // The reads follow the write order one for one. A new field has to be added at the
            // same position on both sides; otherwise every later value is read from the wrong
            // slot.
            todo.isDelete = source.readInt() == 1;
            return todo;
        }

        @Override
        public LeTodoBean[] newArray(int size) {
            return new LeTodoBean[size];
        }

    };

}
