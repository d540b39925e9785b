/*
 * Holds the metadata of one stored resource: its ids (including a noteId and parentId), name,
 * path, size, download offset, type, times and sync flags. The bean crosses components as a
 * Parcelable and becomes a database row through toContentValues. getRelativePath names its file,
 * and getLocalResourceCache supplies the resource cache required by the AbstractCacheData
 * contract. The copy constructor, writeToParcel, createFromParcel and toContentValues each list
 * fields by hand, so a new field must be added to every one of them that should carry it.
 */
package com.lenovo.peltelio.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.cache.AbstractCache;
import com.lenovo.peltelio.data.cache.ThumbResourceCache;
import com.lenovo.peltelio.utils.IdCreateUtils;
import com.lenovo.peltelio.utils.ResourceType;

import java.io.File;

public class LeResourcesBean extends AbstractCacheData implements
        Parcelable {

    private String _id;
    private String sid;
    private String noteId;
    private String name;
    private String path;
    private long size;
    private long downOffset;
    private int type;
    private long uploadTime;
    private long version;
    private boolean isDelete;
    private String parentId;
    private int startTime;
    private long fullTime;
    private String description;
    private String _mixId;
    private String keyId;
    private String publicLink;
    /**
     * Starts true, so a new bean counts as needing sync until setNeedSync says otherwise.
     */
    private boolean isNeedSync = true;
    /**
     * Built lazily by getTemFile when not set; it is written neither to a parcel nor to
     * ContentValues.
     */
    private File mTempFile;
    private boolean isFromGallery = false;
    private String position;

    /**
     * With isCreateId true, a fresh id comes from IdCreateUtils. With false, _id stays null, which
     * createFromParcel relies on before it reads the id from the parcel.
     */
    public LeResourcesBean(boolean isCreateId) {
        if (isCreateId)
            _id = IdCreateUtils.getResourceId();
    }

    /**
     * Copies field by field from the source bean, sharing String and File references, which are
     * immutable. Calling getTemFile here also fills the source's own mTempFile if it was still
     * null.
     */
    public LeResourcesBean(LeResourcesBean originalResource) {
        this._id = originalResource.getId();
        this.sid = originalResource.getSid();
        this.noteId = originalResource.getNoteId();
        this.name = originalResource.getName();
        this.path = originalResource.getPath();
        this.size = originalResource.getSize();
        this.downOffset = originalResource.getDownOffset();
        this.type = originalResource.getType();
        this.uploadTime = originalResource.getUploadTime();
        this.version = originalResource.getVersion();
        this.isDelete = originalResource.isDelete();
        this.parentId = originalResource.getParentId();
        this.startTime = originalResource.getStartTime();
        this.fullTime = originalResource.getFullTime();
        this.description = originalResource.getDescription();
        this._mixId = originalResource.getMixId();
        this.keyId = originalResource.getKeyId();
        this.publicLink = originalResource.getPublicLink();
        this.isNeedSync = originalResource.isNeedSync();
        this.mTempFile = originalResource.getTemFile();
        this.isFromGallery = originalResource.isFromGallery();
        this.position = originalResource.getPosition();
    }

    public boolean isFromGallery() {
        return isFromGallery;
    }

    public void setFromGallery(boolean isFromGallery) {
        this.isFromGallery = isFromGallery;
    }

    public String getMixId() {
        return _mixId;
    }

    public void setMixId(String mixId) {
        this._mixId = mixId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public void setPublicLink(String publicLink) {
        this.publicLink = publicLink;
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

    public void setNoteId(String nodeId) {
        this.noteId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Integer form used for stored flags: 0 gives false, and every other value, e.g. 1 or -1,
     * gives true.
     */
    public void setDelete(int isDelete) {
        if (isDelete == 0) {
            this.isDelete = false;
        } else {
            this.isDelete = true;
        }
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Built once, on the first call, from the app store directory and the current _id; e.g. id
     * "r42" gives storeDir/r42.tmp. Later changes to _id do not change a File already cached here.
     */
    public File getTemFile() {
        if (mTempFile == null) {
            mTempFile = new File(LeApp.getInstance().getStoreDir(), _id
                    + ".tmp");
        }
        return mTempFile;
    }

    public void setTempFile(File file) {
        this.mTempFile = file;
    }

    public long getDownOffset() {
        return downOffset;
    }

    public void setDownOffset(long downOffset) {
        this.downOffset = downOffset;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    /**
     * Only exactly 1 yields true; 0, 2 or -1 all yield false. This differs from setDelete(int),
     * which treats any nonzero value as true.
     */
    public void setNeedSync(int isNeedSync) {
        this.isNeedSync = isNeedSync == 1 ? true : false;
    }

    @Override
    protected AbstractCache getLocalResourceCache() {
        return DataManager.getInstance(LeApp.getInstance()).getResourceCache();
    }

    /**
     * The suffix comes first from ResourceType for the type narrowed to short; only when that is
     * empty does the name's extension count. E.g. an unmapped type with name "photo.jpg" gives
     * "jpg", so id "r42" returns "r42.jpg". For a name with no dot, lastIndexOf is -1, so the
     * whole name is used: "readme" gives "r42.readme".
     */
    @Override
    public String getRelativePath() {
        String suffixTemp = ResourceType.getInstance()
                .getSuffixByResourceType((short) type);
        if (TextUtils.isEmpty(suffixTemp)) {
            suffixTemp = getName().substring(getName().lastIndexOf(".") + 1);
        }
        String suffix = "." + suffixTemp;

        return new StringBuilder(String.valueOf(getId())).append(suffix)
                .toString();
    }

    /**
     * 0 declares that no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new ThumbResourceCache on each call and resolves this bean's relative path in it,
     * so the thumbnail uses the same file name as the resource.
     */
    public String getThumbAbslutePath(Context context) {
        return new ThumbResourceCache(context).getAbsolutePath(getRelativePath());
    }

    /**
     * The order here must match createFromParcel exactly, since Parcel values are read back by
     * position. Booleans go out as "true"/"false" strings and come back through Boolean.valueOf.
     * isFromGallery and mTempFile are not written, so a received copy has isFromGallery false and
     * rebuilds its temp file from _id.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(_id);
        parcel.writeString(sid);
        parcel.writeString(noteId);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeLong(size);
        parcel.writeLong(downOffset);
        parcel.writeInt(type);
        parcel.writeLong(uploadTime);
        parcel.writeLong(version);
        parcel.writeString(String.valueOf(isDelete));
        parcel.writeString(parentId);
        parcel.writeInt(startTime);
        parcel.writeLong(fullTime);
        parcel.writeString(description);
        parcel.writeString(_mixId);
        parcel.writeString(keyId);
        parcel.writeString(publicLink);
        parcel.writeString(String.valueOf(isNeedSync));
        parcel.writeString(position);
    }

    public static final Creator<LeResourcesBean> CREATOR = new Creator<LeResourcesBean>() {

        @Override
        public LeResourcesBean createFromParcel(Parcel source) {
            // Passing false avoids generating an id that the next line overwrites anyway.
            LeResourcesBean resource = new LeResourcesBean(false);
            resource._id = source.readString();
            resource.sid = source.readString();
            resource.noteId = source.readString();
            resource.name = source.readString();
            resource.path = source.readString();
            resource.size = source.readLong();
            resource.downOffset = source.readLong();
            resource.type = source.readInt();
            resource.uploadTime = source.readLong();
            resource.version = source.readLong();
            resource.isDelete = Boolean.valueOf(source.readString());
            resource.parentId = source.readString();
            resource.startTime = source.readInt();
            resource.fullTime = source.readLong();
            resource.description = source.readString();
            resource._mixId = source.readString();
            resource.keyId = source.readString();
            resource.publicLink = source.readString();
            resource.isNeedSync = Boolean.valueOf(source.readString());
            resource.position = source.readString();
            return resource;
        }

        @Override
        public LeResourcesBean[] newArray(int size) {
            return new LeResourcesBean[size];
        }
    };

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Column keys mirror the field names except uploadTime, which is stored under "updateTime".
     * Booleans are put as Boolean values; isFromGallery and the temp file have no column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("isDelete", isDelete);
        values.put("name", name);
        values.put("noteId", noteId);
        values.put("parentId", parentId);
        values.put("path", path);
        values.put("sid", sid);
        values.put("size", size);
        values.put("downOffset", downOffset);
        values.put("type", type);
        values.put("startTime", startTime);
        values.put("description", description);
        values.put("_mixId", _mixId);
        values.put("fullTime", fullTime);
        values.put("updateTime", uploadTime);
        values.put("version", version);
        values.put("keyId", keyId);
        values.put("publicLink", publicLink);
        values.put("isNeedSync", isNeedSync);
        values.put("position", position);
        return values;
    }

}
