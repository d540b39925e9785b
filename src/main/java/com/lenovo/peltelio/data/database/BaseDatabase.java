/*
 * Turns rows from Android SQLite cursors into the app's bean objects, and gives subclasses a
 * helper that writes one row with replace semantics. Each bean type has a from* method that reads
 * the row the cursor points at by column name, without moving or closing the cursor. A singular
 * get* method moves to the first row, converts it and closes the cursor. A plural get* method
 * walks forward with moveToNext, collects the beans and closes the cursor in a finally block, so
 * the cursor passes to this class once handed over. The isUsedToDelete and isExistCount flags
 * limit which columns are read, so narrower queries can share the same converters.
 */
package com.lenovo.peltelio.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeMixBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LePluginBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTagRelationBean;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;

/**
 * 总的公共处理类，将Cursor 转换为与表相同的数据模型，对各个表的对应Cursor类数据进行处理
 * 提供3个方式，一是得到单个，二是得到多个，三返回模型类
 */
public class BaseDatabase {

    /**
     * Writes one row with SQLite REPLACE semantics through replaceOrThrow. If the values clash
     * with an existing row on a primary key or unique constraint, that row is removed and the new
     * one inserted; otherwise it is a plain insert. Any exception is caught and logged, so callers
     * learn of a failure only through the false return, never through a thrown error.
     */
    protected boolean replaceValues(SQLiteDatabase writeDb, String tableName,
            ContentValues values) {
        // Starts true and is set false only in the catch block, so a write that finishes without
        // throwing counts as success.
        boolean isSucess = true;
        try {
            writeDb.replaceOrThrow(tableName, null, values);
        } catch (Exception e) {
            isSucess = false;
            SuperLog.e("sn", this, "failed to insert or update data into table(maybe the tag's sid is not unique)", e);
        }
        return isSucess;
    }
    /**
     * Reads the cursor's current row into a resource bean. It neither moves nor closes the cursor,
     * so the caller must position it first. Each column is looked up by name, so the query's
     * projection must include every column read below, including _mixId and isNeedSync.
     */
    protected LeResourcesBean fromResourceCursor(Cursor cursor) {
        // On a cursor with zero rows there is no current row to read, so null is returned. Through
        // the get methods below this case is never reached, because they call this only after a
        // move succeeds.
        if (cursor.getCount() <= 0) {
            return null;
        }
        LeResourcesBean resource = new LeResourcesBean(false);

        resource.setDelete(cursor.getInt(cursor
                .getColumnIndex("isDelete")));
        resource.setId(cursor.getString(cursor.getColumnIndex("_id")));
        resource.setName(cursor.getString(cursor
                .getColumnIndex("name")));
        resource.setNoteId(cursor.getString(cursor
                .getColumnIndex("noteId")));
        resource.setParentId(cursor.getString(cursor
                .getColumnIndex("parentId")));
        resource.setPath(cursor.getString(cursor
                .getColumnIndex("path")));
        resource.setSid(cursor.getString(cursor
                .getColumnIndex("sid")));
        resource.setSize(cursor.getInt(cursor
                .getColumnIndex("size")));
        resource.setDownOffset(cursor.getInt(cursor
                .getColumnIndex("downOffset")));
        resource.setType(cursor.getInt(cursor
                .getColumnIndex("type")));
        resource.setUploadTime(cursor.getLong(cursor
                .getColumnIndex("updateTime")));
        resource.setVersion(cursor.getInt(cursor
                .getColumnIndex("version")));
        resource.setStartTime(cursor.getInt(cursor
                .getColumnIndex("startTime")));
        resource.setFullTime(cursor.getLong(cursor
                .getColumnIndex("fullTime")));
        resource.setDescription(cursor.getString(cursor
                .getColumnIndex("description")));
        resource.setKeyId(cursor.getString(cursor
                .getColumnIndex("keyId")));
        resource.setPublicLink(cursor.getString(cursor
                .getColumnIndex("publicLink")));
        resource.setMixId(cursor.getString(cursor
                .getColumnIndex("_mixId")));
        resource.setNeedSync(cursor.getInt(cursor.getColumnIndex("isNeedSync")));
        resource.setPosition(cursor.getString(cursor
                .getColumnIndex("position")));

        return resource;
    }
    
    /**
     * 获取单个资源信息
     */
    protected LeResourcesBean getResourceFromCursor(Cursor cursor) {
        // moveToFirst puts the cursor on row 0 whatever its current position, so only the first
        // row is converted and any further rows are ignored. On an empty cursor the move returns
        // false and null comes back. The finally block closes the cursor on every path, including
        // when a column read throws, so the caller must not use the cursor after this call.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            return fromResourceCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取多个资源信息
     */
    protected ArrayList<LeResourcesBean> getResourcesFromCursor(Cursor cursor) {
        // Built before the loop, so a cursor with no rows yields an empty list, never null.
        ArrayList<LeResourcesBean> list = new ArrayList<LeResourcesBean>();
        try {
            // moveToNext goes forward from wherever the cursor stands. A freshly queried cursor
            // sits before the first row, so a 3-row result returns true three times and false on
            // the fourth call, giving a 3-element list. If the caller has already moved the
            // cursor, the rows before its position are skipped.
            while (cursor.moveToNext()) {
                LeResourcesBean resource = fromResourceCursor(cursor);
                // The converter returns null only for a zero-row cursor, which this loop never
                // reaches once a move succeeds, so every visited row is added.
                if (resource != null) {
                    list.add(resource);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the current row into a mix bean from seven columns, with version read as a long. Like
     * the other converters it leaves the cursor's position and open state untouched.
     */
    protected LeMixBean fromMixCursor(Cursor cursor) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LeMixBean sdkMix = new LeMixBean(false);

        sdkMix.setId(cursor.getString(cursor
                .getColumnIndex("_id")));
        sdkMix.setSid(cursor.getString(cursor
                .getColumnIndex("sid")));
        sdkMix.setNoteId(cursor.getString(cursor
                .getColumnIndex("noteId")));
        sdkMix.setTimestamp(cursor.getLong(cursor
                .getColumnIndex("timestamp")));
        sdkMix.setAuthor(cursor.getString(cursor
                .getColumnIndex("author")));
        sdkMix.setTitle(cursor.getString(cursor
                .getColumnIndex("title")));
        sdkMix.setVersion(cursor.getLong(cursor
                .getColumnIndex("version")));

        return sdkMix;
    }

    protected LeMixBean getMixFromCursor(Cursor cursor) {
        // Same single-row pattern as the resource getter: row 0 only, null when empty, and the
        // cursor is always closed afterwards.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return fromMixCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected ArrayList<LeMixBean> getMixsFromCursor(Cursor cursor) {
        // Collects one mix bean per remaining row. The result is empty rather than null when
        // nothing is left to read.
        ArrayList<LeMixBean> list = new ArrayList<LeMixBean>();
        try {
            while (cursor.moveToNext()) {
                LeMixBean sdkMix = fromMixCursor(cursor);
                if (sdkMix != null) {
                    list.add(sdkMix);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    protected GarsaViaBean fromNoteCursor(Cursor cursor) {
        // Delegates with isUsedToDelete false, so the full set of note columns is read and must
        // all be present in the query.
        return fromNoteCursor(cursor, false);
    }

    /**
     * When isUsedToDelete is true, only sid and version are read, so the query may select just
     * those two columns. Every other field keeps the default set by the GarsaViaBean constructor.
     */
    protected GarsaViaBean fromNoteCursor(Cursor cursor, boolean isUsedToDelete) {
        // Empty-cursor guard, as in the other converters. A cursor reached through the list getter
        // always has a current row here.
        if (cursor.getCount() <= 0) {
            return null;
        }

        GarsaViaBean note = new GarsaViaBean(false);
        // sid and version are read before the mode check because both the full mode and the delete
        // mode need them.
        note.setSid(cursor.getString(cursor
                .getColumnIndex("sid")));
        note.setVersion(cursor.getInt(cursor
                .getColumnIndex("version")));
        // In delete mode every setter in this block is skipped, so a query selecting only sid and
        // version is enough. For example, a 2-row cursor with just those two columns gives two
        // beans whose other fields keep their constructor defaults.
        if (!isUsedToDelete) {
            note.setId(cursor.getString(cursor
                    .getColumnIndex("_id")));
            note.setDeleteState(cursor.getInt(cursor
                    .getColumnIndex("deleteState")));
            note.setAccountId(cursor.getString(cursor
                    .getColumnIndex("accountId")));
            note.setSize(cursor.getLong(cursor
                    .getColumnIndex("size")));
            note.setEncrypted(cursor.getInt(cursor
                    .getColumnIndex("encrypted")));
            note.setBackgroundImage(cursor.getInt(cursor
                    .getColumnIndex("backgroundImage")));
            note.setCityCode(cursor.getInt(cursor
                    .getColumnIndex("cityCode")));
            note.setMood(cursor.getInt(cursor
                    .getColumnIndex("mood")));
            note.setStyleType(cursor.getInt(cursor
                    .getColumnIndex("styleType")));
            note.setTemper(cursor.getInt(cursor
                    .getColumnIndex("temper")));
            note.setWeatherCode(cursor.getInt(cursor
                    .getColumnIndex("weatherCode")));

            note.setCateId(cursor.getString(cursor
                    .getColumnIndex("cateId")));
            note.setTag(cursor.getString(cursor
                    .getColumnIndex("tag")));
            note.setCreateTime(cursor.getLong(cursor
                    .getColumnIndex("createTime")));
            note.setHashTitle(cursor.getString(cursor
                    .getColumnIndex("hashTitle")));
            note.setHashContent(cursor.getString(cursor
                    .getColumnIndex("hashContent")));
            note.setLastViewTime(cursor.getLong(cursor
                    .getColumnIndex("lastViewTime")));
            // _cateId is a separate column from cateId and fills a separate local field, so a full
            // note query must select both.
            note.setLocalCateId(cursor.getString(cursor.getColumnIndex("_cateId")));
            note.setLocationX(cursor.getDouble(cursor.getColumnIndex("locationX")));
            note.setLocationY(cursor.getDouble(cursor.getColumnIndex("locationY")));
            note.setOriginalTime(cursor.getLong(cursor.getColumnIndex("originalTime")));
            note.setPassword(cursor.getString(cursor
                    .getColumnIndex("password")));
            note.setPasswordHint(cursor.getString(cursor.getColumnIndex("passwordHint")));
            note.setStreet(cursor
                    .getString(cursor
                            .getColumnIndex("street")));
            note.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            note.setThmurl(cursor.getString(cursor
                    .getColumnIndex("thmurl")));
            note.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            note.setUpdateTime(cursor.getLong(cursor
                    .getColumnIndex("updateTime")));
            note.setNeedSync(cursor.getInt(cursor
                    .getColumnIndex("isNeedSync")));
            note.setStarred(cursor.getInt(cursor
                    .getColumnIndex("starred")));
            note.setTemplateId(cursor.getString(cursor
                    .getColumnIndex("templateId")));
            // sticked is read with getDouble rather than getInt, so any fractional value stored in
            // that column reaches the setter unchanged.
            note.setSticked(cursor.getDouble(cursor
                    .getColumnIndex("sticked")));
            note.setNoteAudioTime(cursor.getString(cursor
                    .getColumnIndex("noteAudioTime")));
            note.setThumbnailState(cursor.getInt(cursor
                    .getColumnIndex("thumbnailState")));
        }
        return note;
    }

    /**
     * 获取单个笔记信息
     */
    protected GarsaViaBean getNoteFromCurosr(Cursor cursor) {
        try {
            // Single note getter: converts row 0 in full mode and closes the cursor whether or not
            // a row exists.
            if (!cursor.moveToFirst()) {
                return null;
            }

            return fromNoteCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取多个笔记信息
     */
    protected ArrayList<GarsaViaBean> getNotesFromCurosr(Cursor cursor) {
        // Defaults to full-row reading. Callers that selected only sid and version must use the
        // two-argument form with true.
        return getNotesFromCurosr(cursor, false);
    }

    protected ArrayList<GarsaViaBean> getNotesFromCurosr(Cursor cursor,
            boolean isUsedToDelete) {
        ArrayList<GarsaViaBean> list = new ArrayList<GarsaViaBean>();
        try {
            // The same flag is passed for every row, so all beans in one list are either full or
            // limited to sid and version.
            while (cursor.moveToNext()) {
                GarsaViaBean note = fromNoteCursor(cursor, isUsedToDelete);
                if (note != null) {
                    list.add(note);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the current row into a config bean, picking a getter type per column: fontSize as
     * float, totalSpace and usedSpace as double, the timestamps and rootVersion as long. Every
     * column named below must be in the projection.
     */
    protected LeConfigBean fromConfigCursor(Cursor cursor) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LeConfigBean mLeConfig = new LeConfigBean(false);

        mLeConfig
                .setId(cursor.getString(cursor
                        .getColumnIndex("_id")));
        mLeConfig
                .setAccountId(cursor.getString(cursor
                        .getColumnIndex("accountId")));
        mLeConfig
                .setAppVersion(cursor.getString(cursor
                        .getColumnIndex("appVersion")));
        mLeConfig
                .setCurrentAccount(cursor.getInt(cursor
                        .getColumnIndex("currentAccount")));
        mLeConfig
                .setFontSize(cursor.getFloat(cursor
                        .getColumnIndex("fontSize")));
        mLeConfig
                .setListSort(cursor.getInt(cursor
                        .getColumnIndex("listSort")));
        mLeConfig
                .setPassEnable(cursor.getInt(cursor
                        .getColumnIndex("passEnable")));
        mLeConfig
                .setPassLocal(cursor.getString(cursor
                        .getColumnIndex("passLocal")));
        mLeConfig
                .setRootCategoryId(cursor.getString(cursor
                        .getColumnIndex("rootCategoryId")));
        mLeConfig
                .setRootVersion(cursor.getLong(cursor
                        .getColumnIndex("rootVersion")));
        mLeConfig
                .setSyncAuto(cursor.getInt(cursor
                        .getColumnIndex("syncAuto")));
        mLeConfig
                .setSyncInterval(cursor.getInt(cursor
                        .getColumnIndex("syncInterval")));
        mLeConfig
                .setSyncWifi(cursor.getInt(cursor
                        .getColumnIndex("syncWifi")));
        mLeConfig
                .setThirdName(cursor.getString(cursor.getColumnIndex("thirdName")));
        mLeConfig
                .setToken(cursor.getString(cursor.getColumnIndex("token")));
        mLeConfig
                .setTotalSpace(cursor.getDouble(cursor.getColumnIndex("totalSpace")));
        mLeConfig
                .setUsedSpace(cursor.getDouble(cursor.getColumnIndex("usedSpace")));
        mLeConfig
                .setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
        mLeConfig
                .setLastTimeStamp(cursor.getLong(cursor
                        .getColumnIndex("lastTimeStamp")));
        mLeConfig
                .setSaveAlbum(cursor.getInt(cursor
                        .getColumnIndex("isSaveAlbum")));
        mLeConfig
                .setCountWords(cursor.getInt(cursor
                        .getColumnIndex("isCountWords")));
        mLeConfig
                .setAutoAddress(cursor.getInt(cursor
                        .getColumnIndex("autoAddress")));
        mLeConfig
                .setTokenST(cursor
                        .getString(cursor
                                .getColumnIndex("tokenST")));
        mLeConfig
                .setConnector(cursor
                        .getString(cursor
                                .getColumnIndex("connector")));
        mLeConfig
                .setLastOperateTime(cursor
        .getLong(cursor
                .getColumnIndex("lastOperateTime")));
        mLeConfig
                .setNoteListStyle(cursor
                        .getInt(cursor
                    				.getColumnIndex("noteListStyle")));
        return mLeConfig;
    }

    protected LeConfigBean getConfigFromCursor(Cursor cursor) {
        // Returns only the first config row. The cursor is closed even when that row cannot be
        // read.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            return fromConfigCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected LePluginBean getPluginFromCursor(Cursor cursor) {
        // Plugins have only this single-row entry point. Its converter is private, so subclasses
        // read plugin rows through this method.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            return fromPluginCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the current row into a plugin bean using the column names exactly as written here,
     * such as appkey, appvercode and downloadsize. It leaves the cursor open and in place.
     */
    private LePluginBean fromPluginCursor(Cursor cursor) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LePluginBean mLePlugin = new LePluginBean(false);

        mLePlugin.setId(cursor.getString(cursor
                .getColumnIndex("_id")));
        mLePlugin.setAppKey(cursor.getString(cursor
                .getColumnIndex("appkey")));
        mLePlugin
                .setAppVercode(cursor
                        .getInt(cursor
                                .getColumnIndex("appvercode")));
        mLePlugin.setChannel(cursor.getString(cursor
                .getColumnIndex("channel")));
        mLePlugin
                .setDownloadSize(cursor
                        .getLong(cursor
                                .getColumnIndex("downloadsize")));
        mLePlugin
                .setDownloadTime(cursor
                        .getLong(cursor
                                .getColumnIndex("downloadtime")));
        mLePlugin.setFileName(cursor.getString(cursor
                .getColumnIndex("filename")));
        mLePlugin.setName(cursor.getString(cursor
                .getColumnIndex("name")));
        mLePlugin
                .setPackageName(cursor
                        .getString(cursor
                                .getColumnIndex("packagename")));
        mLePlugin.setSize(cursor.getLong(cursor
                .getColumnIndex("size")));
        mLePlugin.setState(cursor.getInt(cursor
                .getColumnIndex("state")));
        mLePlugin
                .setUninstallable(cursor
                        .getInt(cursor
                                .getColumnIndex("uninstallable")));
        
        return mLePlugin;
    }

    /**
     * 获取多个设置信息
     */
    protected ArrayList<LeConfigBean> getConfigsFromCursor(Cursor cursor) {
        // Each remaining row becomes one config bean, and the cursor is closed on exit.
        ArrayList<LeConfigBean> list = new ArrayList<LeConfigBean>();
        try {
            while (cursor.moveToNext()) {
                LeConfigBean config = fromConfigCursor(cursor);
                if (config != null) {
                    list.add(config);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Two flags control the columns read. isUsedToDelete reads only sid and version, while
     * isExistCount adds the count column. Because the count read sits inside the full-mode branch,
     * a call with both flags true reads no count. For example, (cursor, true, true) sets only sid
     * and version.
     */
    protected LeCategoryBean fromCategoryCursor(Cursor cursor, boolean isExistCount, boolean isUsedToDelete) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LeCategoryBean mLeCategory = new LeCategoryBean(false);
        mLeCategory.setSid(cursor.getString(cursor
                .getColumnIndex("sid")));
        mLeCategory.setVersion(cursor.getInt(cursor
                .getColumnIndex("version")));
        // Outside delete mode the query must provide every category column below, including icon,
        // _parentId and _default.
        if (!isUsedToDelete) {
            mLeCategory.setId(cursor.getString(cursor
                    .getColumnIndex("_id")));
            mLeCategory
                    .setCanBeDelete(cursor.getInt(cursor
                            .getColumnIndex("canBeDelete")));
            mLeCategory.setDelete(cursor.getInt(cursor
                    .getColumnIndex("isDelete")));
            mLeCategory.setIconId(cursor.getInt(cursor
                    .getColumnIndex("icon")));
            mLeCategory.setPath(cursor.getString(cursor
                    .getColumnIndex("path")));
            mLeCategory.setEncrypt(cursor.getInt(cursor
                    .getColumnIndex("isEncrypt")));
            mLeCategory
                    .setNeedSync(cursor.getInt(cursor
                            .getColumnIndex("isNeedSync")));
            mLeCategory.setName(cursor.getString(cursor.getColumnIndex("name")));
            mLeCategory.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
            // _parentId is a separate column from parentId and is stored as the local parent id.
            mLeCategory.setLocalParentId(cursor.getString(cursor
                            .getColumnIndex("_parentId")));
            mLeCategory.setPassEncrypt(cursor.getString(cursor
                    .getColumnIndex("passEncrypt")));
            mLeCategory.setOriginalTime(cursor.getLong(cursor.getColumnIndex("originalTime")));
            mLeCategory.setCreateTime(cursor.getLong(cursor
                    .getColumnIndex("createTime")));
            mLeCategory.setUpdateTime(cursor.getLong(cursor
                    .getColumnIndex("updateTime")));
            mLeCategory.setDefault(cursor.getInt(cursor
                    .getColumnIndex("_default")));
            mLeCategory.setAccessPasswordHint(cursor.getString(cursor.getColumnIndex("accessPasswordHint")));
            // Read only when the caller says the query provides a count column; otherwise the
            // bean's count keeps its default.
            if (isExistCount) {
                mLeCategory
                        .setCount(cursor.getInt(cursor.getColumnIndex("count")));
            }
        }
        return mLeCategory;
    }

    /**
     * 获取单个笔记本信息
     */
    protected LeCategoryBean getCategoryFromCursor(Cursor cursor, boolean isExistCount) {
        try {
            // The single-category getter always passes false for isUsedToDelete, so its query
            // needs the full column set, plus count when isExistCount is true.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return fromCategoryCursor(cursor, isExistCount, false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取多个笔记本信息
     */
    protected ArrayList<LeCategoryBean> getCategorysFromCursor(
            Cursor cursor, boolean isExistCount) {
        // Defaults to full-row mode. The three-argument overload is the only way to read category
        // rows limited to sid and version.
        return getCategorysFromCursor(cursor, isExistCount, false);
    }

    protected ArrayList<LeCategoryBean> getCategorysFromCursor(
            Cursor cursor, boolean isExistCount, boolean isUsedToDelete) {
        ArrayList<LeCategoryBean> list = new ArrayList<LeCategoryBean>();
        try {
            // Both flags are applied to every row, so all beans in the list share the same set of
            // filled fields.
            while (cursor.moveToNext()) {
                LeCategoryBean note = fromCategoryCursor(cursor, isExistCount,
                        isUsedToDelete);
                if (note != null) {
                    list.add(note);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the current row into a tag bean from six fixed columns. Tags have no delete mode, so
     * all six must always be selected.
     */
    protected LeTagBean fromTagCursor(Cursor cursor, boolean isExistCount) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LeTagBean tag = new LeTagBean(false);
        tag.setId(cursor.getString(cursor
                .getColumnIndex("_id")));
        tag.setName(cursor.getString(cursor
                .getColumnIndex("name")));
        tag.setSid(cursor.getString(cursor
                .getColumnIndex("sid")));
        tag.setTagIcon(cursor.getInt(cursor
                .getColumnIndex("tagIcon")));
        tag.setType(cursor.getInt(cursor.getColumnIndex("type")));
        tag.setDelete(cursor.getInt(cursor
                .getColumnIndex("isDelete")));

        // The count column is needed only when isExistCount is true. Passing true for a query
        // without it would require a column the projection lacks.
        if (isExistCount) {
            tag.setCount(cursor.getInt(cursor
                    .getColumnIndex("count")));
        }

        return tag;
    }
    
    /**
     * 获取单个标签
     */
    protected LeTagBean getTagFromCursor(Cursor cursor, boolean isExistCount) {
        try {
            // Converts row 0 only and closes the cursor afterwards, as the other single getters
            // do.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return fromTagCursor(cursor, isExistCount);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取多个标签
     */
    protected ArrayList<LeTagBean> getTagsFromCursor(Cursor cursor,
            boolean isExistCount) {
        ArrayList<LeTagBean> list = new ArrayList<LeTagBean>();
        // Returns an empty list for an empty result. Rows before the cursor's current position are
        // not revisited.
        try {
            while (cursor.moveToNext()) {
                LeTagBean note = fromTagCursor(cursor, isExistCount);
                if (note != null) {
                    list.add(note);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A tag relation holds just noteId and tagId, so a query selecting those two columns is
     * enough. This bean is built with its no-argument constructor, unlike the others.
     */
    protected LeTagRelationBean fromTagRelationCursor(Cursor cursor) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        LeTagRelationBean tagRelation = new LeTagRelationBean();
        tagRelation.setNoteId(cursor.getString(cursor
                .getColumnIndex("noteId")));
        tagRelation.setTagId(cursor.getString(cursor
                .getColumnIndex("tagId")));

        return tagRelation;
    }

    protected LeTagRelationBean getTagRelationFromCursor(Cursor cursor) {
        // Returns the relation in row 0, or null when there are no rows. The cursor is closed in
        // both cases.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return fromTagRelationCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected ArrayList<LeTagRelationBean> getTagRelationsFromCursor(Cursor cursor) {
        // Collects one relation per remaining row, for example every tag link of a note when the
        // query filters by noteId. The cursor is closed on exit.
        ArrayList<LeTagRelationBean> list = new ArrayList<LeTagRelationBean>();
        try {
            while (cursor.moveToNext()) {
                LeTagRelationBean note = fromTagRelationCursor(cursor);
                if (note != null) {
                    list.add(note);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
