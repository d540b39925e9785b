/*
 * Stores and queries the note app's local SQLite data through one shared writable connection.
 * Account config and plugins live in shared tables. Notes, categories, resources, tags, tag
 * relations and mixes live in tables whose names getTableName suffixes with the current account
 * id. Rows are soft-deleted and flagged for sync: notes use deleteState 1, 2 or 3, the other
 * tables use isDelete, and isNeedSync marks changes. The sync-facing queries pick new rows by a
 * null sid and changed rows by a set sid with isNeedSync = 1. Readers hand cursors to BaseDatabase
 * helpers that build beans, writers pass ContentValues to replaceValues, and getInstance(Context)
 * must run before anything else.
 */
package com.lenovo.peltelio.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.model.ResourceModel;
import com.garsavia.lenoteandroidsdk.model.SynData;
import com.lenovo.peltelio.LeApp;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LeDB extends BaseDatabase {
    private Context mContext = null;
    /**
     * True from beginTransaction until endTransaction has returned, and isLocked reports it; it
     * only tracks transactions opened through this class, not ones opened on the connection
     * elsewhere.
     */
    private AtomicBoolean locked = new AtomicBoolean(false);
    
    /**
     * Process-wide instance, created by the first getInstance(Context) call; nothing in this class
     * clears it, closeDB included.
     */
    private static LeDB instance = null;

    /**
     * Writable connection taken once in the constructor; nearly every query and update uses it,
     * while a few methods ask mDaoHelper for a connection again.
     */
    private SQLiteDatabase mSQLiteDatabase = null;

    private DaoHelper mDaoHelper = null;

    /**
     * The helper is obtained first because the connection is opened from it; the constructor is
     * private so instances only come from getInstance.
     */
    private LeDB(Context paramContext) {
        this.mContext = paramContext;
        mDaoHelper = DaoHelper.getInstance(paramContext);
        mSQLiteDatabase = mDaoHelper.getWritableDatabase();
    }

    /**
     * Lazily creates the singleton; later calls ignore their Context argument and return the first
     * instance unchanged.
     */
    public static LeDB getInstance(Context paramContext) {
        if (instance == null)
            instance = new LeDB(paramContext);
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once, so only code that runs after the
     * instance exists can rely on it.
     */
    public static LeDB getInstance() {
        return instance;
    }
    
    /**
     * Reads the flag raised by beginTransaction and cleared by endTransaction; it is false
     * whenever no batch opened here is in progress.
     */
    public boolean isLocked() {
        return locked != null ? locked.get() : false;
    }

    /**
     * Closes the helper and drops the reference so a second call does nothing; mSQLiteDatabase and
     * the singleton instance keep their references.
     */
    public void closeDB() {
        if (mDaoHelper != null) {
            mDaoHelper.close();
            mDaoHelper = null;
        }
    }

    /**
     * The flag is raised before the transaction opens and must be paired with endTransaction,
     * which clears it. Nested begin calls share this one flag, so the first endTransaction clears
     * it even while an outer transaction is still open.
     */
    public void beginTransaction() {
        locked.set(true);
        mSQLiteDatabase.beginTransaction();
    }

    /**
     * Without this call, endTransaction rolls back everything done since beginTransaction,
     * following the SQLiteDatabase transaction contract.
     */
    public void setTransactionSuccessful() {
        mSQLiteDatabase.setTransactionSuccessful();
    }

    /**
     * Commits or rolls back depending on whether setTransactionSuccessful ran, then clears the
     * flag; if endTransaction throws, the flag stays true.
     */
    public void endTransaction() {
        mSQLiteDatabase.endTransaction();
        locked.set(false);
    }

    /**
     * Looks up the signed-in account's config by the currentAccount = 1 marker that
     * insertOrUpdateConfigData stores and markUserLoginout clears, and converts the cursor with
     * getConfigFromCursor.
     */
    public LeConfigBean getConfigDataOfLoginIn() {
        Cursor cursor = getConfigDataOfLoginInCursor();
        return getConfigFromCursor(cursor);
    }

    /**
     * The open cursor goes back to the caller, who owns it and must close it; le_config is a
     * shared table, so no account suffix is added.
     */
    public Cursor getConfigDataOfLoginInCursor() {
        Cursor cursor = mSQLiteDatabase.query("le_config",
                null, "currentAccount=?",
                new String[] { String.valueOf(1) },
                null, null, null);
        return cursor;
    }

    /**
     * Queries by account id in the shared config table; getConfigByAccountId near the end runs the
     * same query.
     */
    public LeConfigBean getConfigDataByAccountId(String accountId) {
        Cursor cursor = mSQLiteDatabase.query("le_config", null, "accountId= ?",
                new String[] { accountId }, null, null, null);
        return getConfigFromCursor(cursor);
    }
    
    /**
     * Removes every config row for the account; the id is written into the SQL text between single
     * quotes rather than bound as an argument.
     */
    public void deleteConfigDataByAccountId(String accountId) {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from ");
        sb.append("le_config");
        sb.append(" where ");
        sb.append("accountId");
        sb.append(" = '");
        sb.append(accountId);
        sb.append("'");
        mSQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Clears the signed-in marker so getConfigDataOfLoginIn no longer finds this account; the row
     * itself is kept. It asks mDaoHelper for a writable database instead of using the cached
     * connection.
     */
    public void markUserLoginout(String userId) {
        String sql = "update le_config set currentAccount = 0 where accountId = '" + userId + "'";
        mDaoHelper.getWritableDatabase().execSQL(sql);
    }

    /**
     * Writes every config field into le_config through replaceValues and returns its result.
     * ContentValues stores booleans such as syncAuto as 1 or 0, and a currentAccount of 1 is what
     * getConfigDataOfLoginInCursor selects.
     */
    public boolean insertOrUpdateConfigData(LeConfigBean paramConfig) {
        ContentValues values = new ContentValues();
        values.put("_id", paramConfig.getId());
        values.put("accountId", paramConfig.getAccountId());
        values.put("currentAccount", paramConfig.getCurrentAccount());
        values.put("userName", paramConfig.getUserName());
        values.put("thirdName", paramConfig.getThirdName());
        values.put("token", paramConfig.getToken());
        values.put("rootVersion", paramConfig.getRootVersion());
        values.put("rootCategoryId", paramConfig.getRootCategoryId());
        values.put("usedSpace", paramConfig.getUsedSpace());
        values.put("totalSpace", paramConfig.getTotalSpace());
        values.put("appVersion", paramConfig.getAppVersion());
        values.put("listSort", paramConfig.getListSort());
        values.put("fontSize", paramConfig.getFontSize());
        values.put("syncAuto", paramConfig.isSyncAuto());
        values.put("syncWifi", paramConfig.isSyncWifi());
        values.put("syncInterval", paramConfig.getSyncInterval());
        values.put("lastTimeStamp", paramConfig.getLastTimeStamp());
        values.put("isSaveAlbum", paramConfig.isSaveAlbum());
        values.put("isCountWords", paramConfig.isCountWords());
        values.put("autoAddress", paramConfig.isAutoAddress());
        values.put("tokenST", paramConfig.getTokenST());
        values.put("connector", paramConfig.getConnector());
        values.put("lastOperateTime", paramConfig.getLastOperateTime());
        // The list style is stored as its enum ordinal, so reordering or inserting constants in
        // that enum changes how existing rows read back; getNoteListStyle must not return null
        // here.
        values.put("noteListStyle", paramConfig.getNoteListStyle().ordinal());
        values.put("passEnable", paramConfig.isPassEnable());
        values.put("passLocal", paramConfig.getPassLocal());

        return replaceValues(mSQLiteDatabase, "le_config", values);
    }

    /**
     * Plugins go into the shared le_plugin table without an account suffix, and
     * getPluginDataByChannelKey reads them back by channel.
     */
    public boolean insertOrUpdatePluginData(LePluginBean pluginBean) {
        ContentValues values = new ContentValues();
        values.put("_id", pluginBean.getId());
        values.put("name", pluginBean.getName());
        values.put("appkey", pluginBean.getAppKey());
        values.put("appvercode", pluginBean.getAppVercode());
        values.put("channel", pluginBean.getChannel());
        values.put("filename", pluginBean.getFileName());
        values.put("size", pluginBean.getSize());
        values.put("downloadsize", pluginBean.getDownloadSize());
        values.put("downloadtime", pluginBean.getDownloadTime());

        return replaceValues(mSQLiteDatabase, "le_plugin", values);
    }

    /**
     * Generic note query on the current account's notes table with caller-supplied selection,
     * order and limit; unlike getNotesData it adds no deleteState filter. Rows that fromNoteCursor
     * turns into null are skipped, and the cursor is closed in finally even if conversion throws.
     */
    public ArrayList<GarsaViaBean> queryNotesData(String selection, String[] selectionArgs,
            String orderby, String limit) {
        ArrayList<GarsaViaBean> dataList = new ArrayList<GarsaViaBean>();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(getTableName("le_notes"), null, selection,
                    selectionArgs, null, null, orderby, limit);
            while (cursor.moveToNext()) {
                GarsaViaBean noteBean = fromNoteCursor(cursor);
                if (noteBean != null) {
                    dataList.add(noteBean);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Fetches by local _id and lets getNoteFromCurosr build the bean from the cursor.
     */
    public GarsaViaBean getNoteDataById(String id) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null,
                "_id" + "=?", new String[] { id }, null, null,
                null, null);
        return getNoteFromCurosr(cursor);
    }

    /**
     * count(size) counts the rows whose size is not null, leaving out notes in deleteState 3, so
     * the value returned is a row count.
     */
    public long getAllNotesSize() {
        String sql = "select count(size) from ";
        sql += getTableName("le_notes");
        sql += " where  deleteState <> 3";
        SQLiteStatement localSQLiteStatement = mSQLiteDatabase
                .compileStatement(sql);
        try {
            long count = localSQLiteStatement.simpleQueryForLong();
            return count;
        } finally {
            // Closing in finally releases the compiled statement even when the query throws.
            localSQLiteStatement.close();
        }
    }

    /**
     * Looks up by server id; notes whose sid is null never match, since sid=? is not true for
     * NULL.
     */
    public GarsaViaBean getNoteDataBySid(String sid) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null,
                "sid" + "=?", new String[] { sid }, null, null,
                null, null);
        return getNoteFromCurosr(cursor);
    }

    /**
     * Counts only deleteState 1 notes in the local category, with the id quoted into the SQL text;
     * the long from simpleQueryForLong is narrowed to int.
     */
    public int getNotesCountByLocalCategoryId(String localCategoryId) {
        SQLiteStatement localSQLiteStatement = mSQLiteDatabase
                .compileStatement("select count(_id) from "
                        + getTableName("le_notes")
                        + "  where  _cateId"
                        + "='" + localCategoryId + "' and deleteState=1");
        try {
            long count = localSQLiteStatement.simpleQueryForLong();
            return (int) count;
        } finally {
            localSQLiteStatement.close();
        }
    }

    /**
     * Counts undeleted categories with exactly this name; a non-empty otherLimit is appended after
     * an and as raw SQL. Example: name Bob's with otherLimit _parentId='p' gives where
     * name='Bob''s' and isDelete = 0 and _parentId='p'. A null name becomes the text null inside
     * the quotes.
     */
    public int getCategoryCountByLocalCategoryName(String name, String otherLimit) {
        // Quotes in the name are doubled so the literal stays intact
        String escapedName = name == null ? null : name.replace("'", "''");
        String sql = "select count(_id) from "
                + getTableName("le_categories")
                + "  where name='" + escapedName
                + "' and isDelete = 0";
        if (!TextUtils.isEmpty(otherLimit)) {
            sql += " and " + otherLimit;
        }
        SQLiteStatement localSQLiteStatement = mSQLiteDatabase.compileStatement(sql);
        try {
            long count = localSQLiteStatement.simpleQueryForLong();
            return (int) count;
        } finally {
            localSQLiteStatement.close();
        }
    }

    /**
     * Notes with a null sid that are not in deleteState 3; getRelatedResourcesForNewCreateNotes
     * uses the same note set, while the tag, relation and mix variants narrow it to deleteState 1.
     */
    public ArrayList<GarsaViaBean> getNewCreateNotesData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null,
                "sid IS NULL AND deleteState != 3",
                null, null, null, null);
        return getNotesFromCurosr(cursor);
    }

    /**
     * Unlike getNewCreateNotesData there is no deleteState filter, so trashed and deleteState 3
     * notes with a null sid in the category are included.
     */
    public ArrayList<GarsaViaBean> getNewCreateNotesByCategoryId(String cateId) {
        StringBuffer sb = new StringBuffer();
        sb.append("sid").
           append(" is null and ").
           append("_cateId").append(" = '").
           append(cateId).
           append("'");
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null, sb.toString(), 
                null, null, null, null);
        return getNotesFromCurosr(cursor);
    }

    /**
     * Returns every note in deleteState 3, the state set by markCompleteDeleteNoteData and
     * markBatchDelTrashNotesData; it is the only note query here that passes true as the second
     * argument of getNotesFromCurosr.
     */
    public ArrayList<GarsaViaBean> getDeleteNotesData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null,
                "deleteState = 3",
                null, null, null, null);
        return getNotesFromCurosr(cursor, true);
    }

    /**
     * Changed notes: flagged isNeedSync, already holding a server sid, and not in deleteState 3.
     * The getRelated...ForUpdateNotes queries below pick their child rows with these same note
     * conditions.
     */
    public ArrayList<GarsaViaBean> getUpdateNotesData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_notes"), null,
                "isNeedSync = ?  and sid IS NOT NULL  and deleteState <> ?",
                new String[] {
                "1",
                String.valueOf(3)
        },
                null, null, null);
        return getNotesFromCurosr(cursor);
    }

    public boolean insertOrUpdateNoteData(GarsaViaBean paramNote) {
        return insertOrUpdateNoteData(paramNote, null);
    }

    /**
     * With a non-empty userId the row goes into that account's table, e.g. userId 7 writes
     * le_notes_7, instead of the current account's; a null or empty userId falls back to
     * getTableName.
     */
    public boolean insertOrUpdateNoteData(GarsaViaBean paramNote, String userId) {
        boolean result = false;
        if (!TextUtils.isEmpty(userId)) {
            result = replaceValues(mSQLiteDatabase, "le_notes" + "_"
                    + userId, paramNote.toContentValues());
        } else {
            result = replaceValues(mSQLiteDatabase,
                    getTableName("le_notes"), paramNote.toContentValues());
        }
        return result;
    }

    /**
     * Returns false for a null or empty id without querying; otherwise true when an undeleted
     * category has this local id. Only the first row is read before the cursor is closed.
     */
    public boolean isExistCategory(String localParentId) {
        if (TextUtils.isEmpty(localParentId))
            return false;

        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "_id=? and isDelete=?",
                new String[] {
                localParentId, "0"
        },
                null, null, null);
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    /**
     * Trashes the category's live notes: deleteState 1 rows become 2 and are flagged for sync. It
     * returns true whatever the update count is.
     */
    public boolean recyleNotesDataByLocalCategoryId(String localCategoryId) {
        ContentValues values = new ContentValues();
        values.put("isNeedSync", true);
        values.put("deleteState", 2);
        mSQLiteDatabase.update(getTableName("le_notes"), values, "deleteState=? and _cateId=?",
                new String[] {
                String.valueOf(1), localCategoryId
        });
        return true;
    }

    /** Marks the notes that carry the tag for sync, so the next sync commits their tag list. */
    public void markNotesNeedSyncByTagId(String tagId) {
        ContentValues values = new ContentValues();
        values.put("isNeedSync", true);
        // The subquery takes every relation of the tag, including ones whose isDelete is set.
        mSQLiteDatabase.update(getTableName("le_notes"), values, "_id in (select noteId from "
                + getTableName("le_tagrelation") + " where tagId=?)", new String[] { tagId });
    }

    /**
     * Mutates the passed bean before saving it, with state 3, the sync flag and a fresh
     * updateTime, so the caller's object matches the stored row.
     */
    public boolean markCompleteDeleteNoteData(GarsaViaBean paramNote) {
        paramNote.setDeleteState(3);
        paramNote.setNeedSync(true);
        paramNote.setUpdateTime(System.currentTimeMillis());
        return insertOrUpdateNoteData(paramNote);
    }
    
    
    /**
     * Moves every note in deleteState 2 to 3 in one statement, stamping all of them with the same
     * updateTime and flagging them for sync; notes in other states are untouched.
     */
    public void markBatchDelTrashNotesData(){
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(getTableName("le_notes"));
        sb.append(" set ");
        sb.append("deleteState");
        sb.append(" = '");
        sb.append(3);
        sb.append("', ");
        sb.append("updateTime").append(" = '")
         .append(System.currentTimeMillis()).append("', ").append("isNeedSync").append(" = '1'");
        sb.append(" where deleteState = '2'");
        mSQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Removes only the note row; its resources, mixes and tag relations are left for their own
     * delete methods.
     */
    public void deleteNoteData(GarsaViaBean note) {
        deleteNoteDataById(note.getId());
    }

    /**
     * Returns the number of rows removed, which is 0 when no note has that id.
     */
    public int deleteNoteDataById(String localId) {
        return mSQLiteDatabase.delete(getTableName("le_notes"), "_id=?",
                new String[] { localId });
    }

    /**
     * Deletes notes whose sid is among the node ids, with one bound placeholder per node; the
     * trailing comma is cut before the list is closed, so two nodes give sid in (?,?). The list
     * must hold at least one node, because with none the cut removes the opening parenthesis
     * instead.
     */
    public void deleteBatchNoteDataBySid(List<SynData.DefaultNode> aDeleteNote) {
        String whereClause = "delete from " + getTableName("le_notes") + " where sid in (";
        Object[] args = new Object[aDeleteNote.size()];
        int index = 0;
        for (SynData.DefaultNode defaultNode : aDeleteNote) {
            args[index++] = defaultNode.getId();
            whereClause += "?,";
        }
        whereClause = whereClause.substring(0, whereClause.length() - 1);
        whereClause += ")";
        mSQLiteDatabase.execSQL(whereClause, args);
    }

    public void deleteNoteDataBySid(String noteId) {
        mSQLiteDatabase.delete(getTableName("le_notes"), "sid = ?",
                new String[] { noteId });
    }

    /**
     * Physical delete of every note in the local category, whatever its deleteState.
     */
    public void deleteNotesDataByLocalCategoryId(String localCategoryId) {
        mSQLiteDatabase.delete(getTableName("le_notes"), "_cateId=?",
                new String[] { localCategoryId });
    }

    /**
     * Reads another account's notes table by building its name from userId, bypassing
     * getTableName, over a readable connection from mDaoHelper.
     */
    public ArrayList<GarsaViaBean> getNotesDataByUserId(String userId) {
        Cursor cursor = mDaoHelper.getReadableDatabase().query("le_notes" + "_" + userId,
                null, null, null, null, null, null);
        return getNotesFromCurosr(cursor);
    }

    /**
     * Reassigns notes with a null sid whose local category row no longer exists to the given
     * default category, setting both the server id cateId and the local id _cateId. The correlated
     * subquery yields NULL when no category has the note's _cateId as its _id, which is what the
     * is null test picks.
     */
    public void updateLoseCategoryNewNotesToDefaultCategory(LeCategoryBean defaultCategory) {
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(getTableName("le_notes"));
        sb.append(" set ");
        sb.append("cateId").append(" = '").append(defaultCategory.getSid()).append("', ");
        sb.append("_cateId").append(" = '").append(defaultCategory.getId()).append("'");
        String sql = " where (select _id from " + getTableName("le_categories") + " where _id = _cateId) is null";
        sb.append(sql+" and ").append("sid").append(" is null");
        mSQLiteDatabase.execSQL(sb.toString());
    }
    
    /**
     * Same reassignment without the sid filter, so synced notes move too. Notes with a NULL
     * _cateId are not matched while any category exists, because NOT IN against NULL is not true
     * in SQL.
     */
    public void updateLoseCategoryNotesToDefaultCategory(LeCategoryBean defaultCategory) {
        StringBuffer sb = new StringBuffer();
        sb.append("update ");
        sb.append(getTableName("le_notes"));
        sb.append(" set ");
        sb.append("cateId").append(" = '").append(defaultCategory.getSid()).append("', ");
        sb.append("_cateId").append(" = '").append(defaultCategory.getId()).append("'");
        sb.append(" where ").append("_cateId").append(" not in (select ");
        sb.append("_id").append(" from ").append(getTableName("le_categories"));
        sb.append(")");
        mSQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Undeleted categories ordered by sid; those with a null sid sort first, since SQLite places
     * NULL before other values in ascending order.
     */
    public ArrayList<LeCategoryBean> getAllCategorysData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "isDelete=?",
                new String[] { "0" },
                null, null, "sid");
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Undeleted children of a local parent, oldest first by createTime.
     */
    public ArrayList<LeCategoryBean> getAllCategorysDataByLocalParentId(
            String localParentId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "isDelete=? and _parentId=?",
                new String[] { "0", localParentId },
                null, null, "createTime ASC");
        return getCategorysFromCursor(cursor, false);
    }

    public LeCategoryBean getCategoryDataById(String id) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "_id=?", new String[] { id }, null, null, null);
        return getCategoryFromCursor(cursor, false);
    }

    public LeCategoryBean getCategoryDataBySid(String sid) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "sid=?", new String[] { sid }, null, null,
                null);
        return getCategoryFromCursor(cursor, false);
    }

    /**
     * Matches on the server parent id only and has no isDelete filter, so deleted children are
     * included.
     */
    public ArrayList<LeCategoryBean> getCategoriesDataByParentCategorySid(String parentSid) {
        String whereClause = "parentId = '" + parentSid + "'";
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                whereClause, null, null, null, null);
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Same as the server-id variant above but on the local _parentId column.
     */
    public ArrayList<LeCategoryBean> getCategoriesDataByParentCategoryLocalId(String localParentId) {
        String whereClause = "_parentId = '" + localParentId + "'";
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                whereClause, null, null, null, null);
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Finds a child by either its local or its server parent id, so children linked only one way
     * are still found, deleted ones included. A parent with a null sid puts the text null into the
     * quoted comparison.
     */
    public ArrayList<LeCategoryBean> getCategoriesDataByParentCategory(
            LeCategoryBean parentData) {
        String whereClause = "_parentId = '" + parentData.getId()
                + "' or "
                + "parentId = '" + parentData.getSid() + "'";
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null, whereClause,
                null, null, null, null);
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Categories with a null sid that are flagged for sync and whose _default code is below 0 or
     * equal to 2.
     */
    public ArrayList<LeCategoryBean> getNewCreatetCategorysData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "sid IS NULL AND (_default < ? or _default = 2) and isNeedSync = 1",
                new String[] { "0" }, null, null, null);
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Synced categories with local changes: flagged for sync, holding a sid and not deleted.
     */
    public ArrayList<LeCategoryBean> getUpdateCategorysData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "isNeedSync = 1  and sid IS NOT NULL and isDelete = 0",
                null, null, null, null);
        return getCategorysFromCursor(cursor, false);
    }

    /**
     * Soft-deleted categories still flagged for sync, as recyleCategoryData leaves them.
     */
    public ArrayList<LeCategoryBean> getDeleteCategorysData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "isDelete= 1 and isNeedSync = 1",
                null, null, null, null);
        return getCategorysFromCursor(cursor, false, true);
    }

    /**
     * Finds the category with this _default code; recyleNotesByCategoryLid uses code 1 as the
     * target for the notes it moves.
     */
    public LeCategoryBean getCategoryDataByDefault(String defaultCode) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_categories"), null,
                "_default=?",
                new String[] { defaultCode },
                null, null, null);
        return getCategoryFromCursor(cursor, false);
    }

    /**
     * Deletes categories not flagged for sync whose canBeDelete is 1; rows with canBeDelete 0 stay
     * whatever their sync flag.
     */
    public void deleteNoNeedSyncCategoriesExceptDefault() {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from ");
        sb.append(getTableName("le_categories"));
        sb.append(" where ");
        sb.append("isNeedSync").append(" = 0 and ");
        sb.append("canBeDelete").append(" = 1");
        mSQLiteDatabase.execSQL(sb.toString());
    }
    
    /**
     * Fills parentId with rooId only where parentId is still null and the local _parentId equals
     * the fixed id in the argument array; other rows keep their parentId.
     */
    public void updateCategoryRootId(String rooId){
        ContentValues values = new ContentValues();
        values.put("parentId", rooId);
        mSQLiteDatabase.update(getTableName("le_categories"), values, "_parentId=? and parentId is null",
                new String[] { "00000000-0000-0000-0000-000000000000" });
    }

    /**
     * Writes every category column, both parent ids and the _default code included; booleans are
     * stored as 1 or 0, which the isDelete = 0 and isNeedSync = 1 filters in this class compare
     * against.
     */
    public boolean insertOrUpdateCategoryData(LeCategoryBean paramCategory) {
        ContentValues values = new ContentValues();
        values.put("_id", paramCategory.getId());
        values.put("canBeDelete", paramCategory.isCanBeDelete());
        values.put("isDelete", paramCategory.isDelete());
        values.put("isEncrypt", paramCategory.isEncrypt());
        values.put("isNeedSync", paramCategory.isNeedSync());
        values.put("icon", paramCategory.getIconId());
        values.put("name", paramCategory.getName());
        values.put("parentId", paramCategory.getParentId());
        values.put("_parentId", paramCategory.getLocalParentId());
        values.put("passEncrypt", paramCategory.getPassEncrypt());
        values.put("path", paramCategory.getPath());
        values.put("sid", paramCategory.getSid());
        values.put("version", paramCategory.getVersion());
        values.put("originalTime", paramCategory.getOriginalTime());
        values.put("createTime", paramCategory.getCreateTime());
        values.put("updateTime", paramCategory.getUpdateTime());
        values.put("_default", paramCategory.getDefault());
        values.put("accessPasswordHint", paramCategory.getAccessPasswordHint());
        return replaceValues(mSQLiteDatabase, getTableName("le_categories"), values);
    }

    /**
     * Soft delete: flags the bean as deleted and for sync, then saves it, so
     * getDeleteCategorysData returns it until the row is physically removed.
     */
    public boolean recyleCategoryData(LeCategoryBean paramCategory) {
        paramCategory.setDelete(true);
        paramCategory.setNeedSync(true);
        return insertOrUpdateCategoryData(paramCategory);
    }

    /**
     * Physical delete of the category row only; its notes, resources and relations are not touched
     * here.
     */
    public void deleteCategoryData(LeCategoryBean category) {
        deleteCategoryDataById(category.getId());
    }

    public void deleteCategoryDataById(String id) {
        mSQLiteDatabase.delete(getTableName("le_categories"), "_id = ?",
                new String[] { id });
    }

    public void deleteCategoryDataBySid(String sid) {
        mSQLiteDatabase.delete(getTableName("le_categories"), "sid=?",
                new String[] { sid });
    }

    /**
     * Sets the sid of default categories from server nodes in one UPDATE with a CASE on _default.
     * Example: nodes (code 1, id a) and (code 3, id b) give CASE _default when 1 THEN ? when 3
     * THEN ? ELSE sid END with args a, b, so a row with _default 2 keeps its sid. Only rows with
     * _default 1 to 6 are touched, and a null list does nothing.
     */
    public void updateCategorySidByDefaultCode(List<SynData.DefaultNode> aDefaultCategoryList) {
        if (aDefaultCategoryList != null) {
            StringBuffer buf = new StringBuffer("UPDATE ");
            buf.append(getTableName("le_categories")).append(" set ");
            buf.append("sid")
               .append(" = CASE ")
               .append("_default").append(" ");
            String whereClause = buf.toString();
            Object[] args = new Object[aDefaultCategoryList.size()];
            int index = 0;
            
            for (SynData.DefaultNode defaultCategory : aDefaultCategoryList) {
                int defaultCode = defaultCategory.getCode();
                args[index++] = defaultCategory.getId();
                whereClause += "when " + defaultCode + " THEN ? ";
            }
            whereClause += " ELSE sid END WHERE _default IN (1,2,3,4,5,6)";
            // SQL errors are logged and swallowed here, so the caller gets no signal that the sids
            // stayed unchanged.
            try {
                mSQLiteDatabase.execSQL(whereClause, args);
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
    }

    /**
     * Same placeholder building as deleteBatchNoteDataBySid, applied to categories, and it
     * likewise needs a non-empty list.
     */
    public void deleteBatchCategoryDataBySid(List<SynData.DefaultNode> aDeleteCategory) {
        String whereClause = "delete from " + getTableName("le_categories") + " where sid in (";
        Object[] args = new Object[aDeleteCategory.size()];
        int index = 0;
        for (SynData.DefaultNode defaultCategory : aDeleteCategory) {
            args[index++] = defaultCategory.getId();
            whereClause += "?,";
        }
        whereClause = whereClause.substring(0, whereClause.length() - 1);
        whereClause += ")";
        mSQLiteDatabase.execSQL(whereClause, args);
    }

    /**
     * The resource lookups below query the current account's resources table and hand the cursor
     * to getResourceFromCursor or getResourcesFromCursor.
     */
    public LeResourcesBean getResourceDataByIdAndNoteId(String id, String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "_id = ? and noteId = ?",
                new String[] { id, noteId }, null, null, null);
        return getResourceFromCursor(cursor);
    }

    public LeResourcesBean getResourceDataById(String id) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "_id=?", new String[] { id }, null, null, null);
        return getResourceFromCursor(cursor);
    }

    public LeResourcesBean getResourceDataBySid(String sid) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "sid=?",
                new String[] { sid }, null, null, null);
        return getResourceFromCursor(cursor);
    }

    /**
     * Undeleted resources of a note ordered by updateTime ascending; the next method differs only
     * in ordering by startTime.
     */
    public ArrayList<LeResourcesBean> getResourcesDataByNoteId(String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and isDelete=? ",
                new String[] { noteId, "0" }, null, null,
                "updateTime");
        return getResourcesFromCursor(cursor);
    }
    
    public ArrayList<LeResourcesBean> getResourcesDataByNoteIdSortByStartTime(String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and isDelete=? ",
                new String[] { noteId, "0" }, null, null,
                "startTime asc");
        return getResourcesFromCursor(cursor);
    }
    
    /**
     * The open cursor goes to the caller to close. The excluded type codes are the same seven that
     * getAllResourcesDataCursorForAttach excludes, so the two lists hold the same set.
     */
    public Cursor getEntityResourcesByNoteId(String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and isDelete=? and type not in(768,1920,1408,1536,1792,2048,1664)",
            new String[] { noteId, "0" }, null, null,null);
        return cursor;
      }

    /**
     * Undeleted resources of one mix within a note, in startTime order; the bound arguments are in
     * noteId, mixId order to match the selection, not the parameter order.
     */
    public ArrayList<LeResourcesBean> getResourcesDataByMixIdAndNoteId(
            String mixId, String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and _mixId=? and isDelete=?",
                new String[] { noteId, mixId, "0" }, null, null,
                "startTime ASC");
        return getResourcesFromCursor(cursor);
    }

    /**
     * Passes the caller's selection and order straight through, with no isDelete filter added.
     */
    public ArrayList<LeResourcesBean> queryResourceData(String selection,
            String[] selectionArgs, String orderby) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null, selection,
                selectionArgs, null, null, orderby);
        return getResourcesFromCursor(cursor);
    }

    /**
     * Joins each resource to its note, keeping only undeleted resources of deleteState 1 notes and
     * dropping the excluded type codes. The filters sit in the ON clause, which for this inner
     * join acts like a WHERE. Notes with the latest originalTime come first, and the caller must
     * close the returned cursor.
     */
    public Cursor getAllResourcesDataCursorForAttach() {
        String sql = "SELECT a._id, a.name, a.size, a.downOffset, a.type, a.noteId, a.updateTime, b.title, b.originalTime, b.templateId"
                + " FROM " + getTableName("le_resources") + " as a JOIN " + getTableName("le_notes") + " as b "
                + "ON a.noteId=b._id and b.deleteState=1 and a.isDelete=0"
                + " and a.type!=768 and a.type!=1920 and a.type!=1408 and a.type!=1536"
                + " and a.type!=1792 and a.type!=1664 and a.type!=2048"
                + "   order by b.originalTime DESC";
        return mSQLiteDatabase.rawQuery(sql, null);
    }

    /**
     * Undeleted resources that have no keyId yet.
     */
    public ArrayList<LeResourcesBean> getAllResourcesDataForNoKeyID() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "keyId is null  and isDelete=?", new String[] { "0" }, null, null, null);
        return getResourcesFromCursor(cursor);
    }

    /**
     * Resources whose note has a null sid and is not in deleteState 3, the same note set as
     * getNewCreateNotesData; the resource's own isDelete is not checked, unlike the update variant
     * below.
     */
    public ArrayList<LeResourcesBean> getRelatedResourcesForNewCreateNotes() {
        String sql = "select * from " + getTableName("le_resources") + " where noteId in (select _id from "
                + getTableName("le_notes") + " where sid is null and deleteState <> ?)";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[] { String.valueOf(3) });
        return getResourcesFromCursor(cursor);
    }

    /**
     * Undeleted resources of the notes that getUpdateNotesData's conditions select.
     */
    public ArrayList<LeResourcesBean> getRelatedResourcesForUpdateNotes() {
        String sql = "select * from " + getTableName("le_resources") + " where noteId in (select _id from "
                + getTableName("le_notes")
                + " where sid is not null and deleteState <> ? and isNeedSync = ?) and isDelete = '0'";
        
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] {
                String.valueOf(3),
                "1"
        });
        return getResourcesFromCursor(cursor);
    }

    /**
     * Sums the sizes of a note's undeleted resources; with no matching rows sum yields NULL, which
     * simpleQueryForLong reads back as 0.
     */
    public long getResourcesSizeByNoteId(String noteId) {
        SQLiteStatement localSQLiteStatement = mSQLiteDatabase
                .compileStatement("select sum(size) from "
                        + getTableName("le_resources")
                        + " where noteId='" + noteId
                        + "' and isDelete=0");
        try {
            long count = localSQLiteStatement.simpleQueryForLong();
            return count;
        } finally {
            localSQLiteStatement.close();
        }
    }

    /**
     * Total size of all undeleted resources of the current account, read the same way, so an empty
     * table gives 0.
     */
    public long getAllResourcesSize() {
        SQLiteStatement localSQLiteStatement = mSQLiteDatabase
                .compileStatement("select sum(size) from "
                        + getTableName("le_resources")
                        + " where  isDelete = 0");
        try {
            long count = localSQLiteStatement.simpleQueryForLong();
            return count;
        } finally {
            localSQLiteStatement.close();
        }
    }

    /**
     * The bean builds its own ContentValues, so the columns written are whatever toContentValues
     * supplies.
     */
    public boolean insertOrUpdateResourceData(
            LeResourcesBean leResourcesBean) {
        return replaceValues(mSQLiteDatabase, getTableName("le_resources"),
                leResourcesBean.toContentValues());
    }

    public ArrayList<LeResourcesBean> getDeleteResourcesData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "isDelete=?", new String[] { "1" }, null, null, null);
        return getResourcesFromCursor(cursor);
    }

    /**
     * Soft delete of one resource: flags the bean and saves it, after which getDeleteResourcesData
     * returns it; the sync flag is not changed.
     */
    public boolean markDeleteResourceData(LeResourcesBean paramResource) {
        paramResource.setDelete(true);
        return insertOrUpdateResourceData(paramResource);
    }

    public void deleteResourceData(LeResourcesBean paramResourceBean) {
        deleteResourceDataById(paramResourceBean.getId());
    }

    public void deleteResourceDataById(String id) {
        mSQLiteDatabase.delete(getTableName("le_resources"), "_id=?",
                new String[] { id });
    }

    /**
     * Removes every resource row of the note, deleted or not.
     */
    public void deleteResourcesDataByNoteId(String noteId) {
        mSQLiteDatabase.delete(getTableName("le_resources"), "noteId=?",
                new String[] { noteId });
    }
    
    /**
     * Lists the note's resources whose sid is not among the given resource ids, binding each id as
     * a string through String.valueOf. With a null or empty list the clause becomes sid not in (),
     * which SQLite accepts as true, so every resource of the note is returned. With a non-empty
     * list, rows with a null sid are not returned, since NOT IN yields NULL for them.
     */
    public ArrayList<LeResourcesBean> getDeleteResourcesByServer(String noteID, List<ResourceModel> paramResourceList) {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(getTableName("le_resources"));
        String sql = sb.toString() + " where noteId = ? and ";
        ArrayList<String> args = new ArrayList<String>();
        args.add(noteID);
        sb = new StringBuffer();
        sb.append("sid");
        sb.append(" not in (");
        if (paramResourceList != null && paramResourceList.size() > 0) {
            for (int i = 0; i < paramResourceList.size(); i++) {
                ResourceModel rModel = paramResourceList.get(i);
                sb.append("?");
                args.add(String.valueOf(rModel.getResourceId()));
                if (i != paramResourceList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");
        sql += sb.toString();
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
        return getResourcesFromCursor(cursor);
    }

    /**
     * Deletes the set that getDeleteResourcesByServer lists, binding the ids as the objects
     * getResourceId returns. A null or empty list leaves sid not in (), so every resource of the
     * note is deleted.
     */
    public void deleteResourcesByServer(String noteID, List<ResourceModel> paramResourceList) {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from ");
        sb.append(getTableName("le_resources"));
        sb.append(" where ");
        sb.append("noteId");
        sb.append(" = ? and ");
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(noteID);
        sb.append("sid");
        sb.append(" not in (");
        if (paramResourceList != null && paramResourceList.size() > 0) {
            for (int i = 0; i < paramResourceList.size(); i++) {
                ResourceModel rModel = paramResourceList.get(i);
                sb.append("?");
                args.add(rModel.getResourceId());
                if (i != paramResourceList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");
        mSQLiteDatabase.execSQL(sb.toString(), args.toArray());
    }

    /**
     * Removes the given resources by quoted local id in one statement, e.g. ids r1 and r2 give _id
     * in ('r1','r2'); an empty list runs nothing.
     */
    public void deleteResourcesInArrAy(
            ArrayList<LeResourcesBean> arrayOfRemovedResources) {
        if (arrayOfRemovedResources.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("delete from ");
            sb.append(getTableName("le_resources"));
            sb.append(" where ");
            sb.append("_id");
            sb.append(" in (");
            for(int i=0; i<arrayOfRemovedResources.size(); i++) {
                LeResourcesBean resource = arrayOfRemovedResources.get(i);
                sb.append("'");
                sb.append(resource.getId());
                sb.append("'");
                if (i != arrayOfRemovedResources.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
            mSQLiteDatabase.execSQL(sb.toString());
        }
    }

    /**
     * Reads another account's resources table directly, in the same way as getNotesDataByUserId.
     */
    public ArrayList<LeResourcesBean> getAllResourcesDataByUserId(String userId) {
        Cursor cursor = mDaoHelper.getReadableDatabase().query(
                "le_resources" + "_" + userId, null, null, null, null,
                null, null);
        return getResourcesFromCursor(cursor);
    }

    /**
     * Newest undeleted resource of the note whose type is at least 256 and below 384 and whose
     * downOffset equals its size; limit 1 offset 0 keeps one row, or none.
     */
    public LeResourcesBean getOneImageResourcesBeanByNoteId(String noteId) {
        StringBuffer sb = new StringBuffer("select * from ");
        sb.append(getTableName("le_resources"));
        sb.append(" where ");
        sb.append("type").append(" >= ").append(256).append(" and ");
        sb.append("type").append(" < ").append(384);
        
        sb.append(" and ").append("downOffset").append(" = ").append("size");
        sb.append(" and ").append("noteId").append(" = ").append("'").append(noteId).append("'");
        sb.append(" and isDelete = 0 order by ");
        sb.append("updateTime").append(" desc ").append(" limit 1 offset 0");
        Cursor cursor = mDaoHelper.getReadableDatabase().rawQuery(sb.toString(), null);
        return getResourceFromCursor(cursor);
    }

    /**
     * Resources of every note in the local category, with no isDelete or deleteState filter.
     */
    public ArrayList<LeResourcesBean> getResourcesDataByCategoryId(String cateId) {
        StringBuffer sb = new StringBuffer();
        sb.append("noteId").append(" in (select ").append("_id")
                .append(" from ").append(getTableName("le_notes")).append(" where ")
                .append("_cateId").append(" = '").append(cateId)
                .append("')");
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                sb.toString(),
                null, null, null, null);
        return getResourcesFromCursor(cursor);
    }

    /**
     * Physically removes those resources and returns the row count; it must run before the notes
     * are deleted, because the subquery finds them through le_notes.
     */
    public int deleteResourcesDataByCategoryId(String cateId) {
        StringBuffer sb = new StringBuffer();
        sb.append("noteId").append(" in (select ").append("_id")
            .append(" from ").append(getTableName("le_notes")).append(" where ")
            .append("_cateId").append(" = '").append(cateId)
            .append("')");
        return mSQLiteDatabase.delete(getTableName("le_resources"),
                sb.toString(), null);
    }

    /**
     * Undeleted type 1152 resource of the note; no ordering is applied, so with several matches
     * the order is whatever SQLite returns.
     */
    public LeResourcesBean getToDoResourcesBeanByNoteId(String noteId) {
        StringBuffer sb = new StringBuffer("select * from ");
        sb.append(getTableName("le_resources"));
        sb.append(" where ");
        sb.append("type").append(" = ")
                .append(1152).append(" and ");
        sb.append("noteId").append(" = ").append("'").append(noteId).append("'");
        sb.append(" and isDelete = 0");
        Cursor cursor = mDaoHelper.getReadableDatabase().rawQuery(sb.toString(), null);
        return getResourceFromCursor(cursor);
    }

    /**
     * Writes the tag columns; isDelete is stored as 1 or 0, which the tag queries compare against.
     */
    public boolean insertOrUpdateTagData(LeTagBean paramTag) {
        ContentValues values = new ContentValues();
        values.put("_id", paramTag.getId());
        values.put("name", paramTag.getName());
        values.put("sid", paramTag.getSid());
        values.put("createTime", paramTag.getCreateTime());
        values.put("tagIcon", paramTag.getTagIcon());
        values.put("type", paramTag.getType());
        values.put("isDelete", paramTag.isDelete());
        return replaceValues(mSQLiteDatabase, getTableName("le_tags"), values);
    }

    public LeTagBean getTagDataById(String id) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_tags"), null,
                "_id=?", new String[] { id }, null, null, null);
        return getTagFromCursor(cursor, false);
    }
    
    /**
     * Compares names across all tags, soft-deleted ones included; only the _id column is fetched,
     * and the cursor is closed in finally.
     */
    public boolean isExistTagDataByTitle(String title) {
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(getTableName("le_tags"), new String[]{"_id"},
                    "name=?", new String[] { title }, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                return true;
            else
                return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public LeTagBean getTagDataBySid(String sid) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_tags"), null,
                "sid=?", new String[] { sid }, null, null, null);
        return getTagFromCursor(cursor, false);
    }

    /**
     * Tags with a null sid, with no isDelete filter.
     */
    public ArrayList<LeTagBean> getNewCreateTagsData() {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_tags"), null,
                "sid is null", null, null, null, null);
        return getTagsFromCursor(cursor, false);
    }

    /**
     * Tags linked to notes that have a null sid and deleteState 1; trashed new notes are left out
     * here, although getNewCreateNotesData includes them.
     */
    public ArrayList<LeTagBean> getRelatedTagsForNewCreateNotes() {
        String sql = "select * from " + getTableName("le_tags") +
                " where _id in (select tagId from "
                + getTableName("le_tagrelation") 
                + " where noteId in (select _id from " + getTableName("le_notes")
                + " where sid is null and deleteState = ?))";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[] { String.valueOf(1) });
        return getTagsFromCursor(cursor, false);
    }

    /**
     * All tags linked to the note, counting relations and tags whose isDelete is set.
     */
    public ArrayList<LeTagBean> getTagsDataByNoteId(String noteId) {
        String sql = "select * from " + getTableName("le_tags") +
                " where _id in (select tagId from "
                + getTableName("le_tagrelation") +
                " where noteId=?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { noteId });
        return getTagsFromCursor(cursor, false);
    }
    
    /**
     * Deletes every tag that no relation row points to; a relation marked isDelete still counts
     * and keeps its tag. The correlated count compares each relation's tagId with the outer tag's
     * _id.
     */
    public void deleteTagByNoTagRelation() {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from ");
        sb.append(getTableName("le_tags"));
        sb.append(" where (select count(").append("noteId").append(") from ").append(getTableName("le_tagrelation")).append(" where ").append("tagId")
           .append(" = ").append("_id").append(") = 0 ");
        mSQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Tags linked to the notes that getUpdateNotesData's conditions select; the isDelete flags of
     * relations and tags are ignored.
     */
    public ArrayList<LeTagBean> getRelatedTagsForUpdateNotes() {
        String sql = "select * from " + getTableName("le_tags")
                + " where _id in (select tagId from "
                + getTableName("le_tagrelation")
                + " where noteId in (select _id from " + getTableName("le_notes")
                + " where isNeedSync=? and sid is not null and deleteState <> ?))";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] {
                "1",
                String.valueOf(3)
        });
        return getTagsFromCursor(cursor, false);
    }

    /**
     * Soft delete: flags and saves the bean, and the relations pointing at the tag stay as they
     * are.
     */
    public boolean markDeleteTagData(LeTagBean paramTag) {
        paramTag.setDelete(true);
        return insertOrUpdateTagData(paramTag);
    }

    public void deleteTagData(LeTagBean paramTag) {
        deleteTagDataById(paramTag.getId());
    }

    public void deleteTagDataById(String id) {
        mSQLiteDatabase.delete(getTableName("le_tags"), "_id=?",
                new String[] { id });
    }

    /**
     * With hasTagCount, each undeleted tag gets the number of its undeleted relations through a
     * left join, highest first. Tags with no live relations get a NULL count and sort last, since
     * SQLite orders NULL lowest. The bare isDelete in the outer where can only be the tags column,
     * because the derived table b exposes only count and tagId. Without counts, tags come newest
     * first.
     */
    public ArrayList<LeTagBean> getAllTagsData( boolean hasTagCount) {
        Cursor cursor = null;
        if (hasTagCount) {
            String sql = "select " + getTableName("le_tags") + ".*, b.count as count"
                    + " from " + getTableName("le_tags")
                    + " left join (select count(tagId) as count ,tagId"
                    + " from " + getTableName("le_tagrelation")
                    + " where isDelete = 0 group by tagId) as b on "
                    + getTableName("le_tags") + "._id=b.tagId"
                    + " where isDelete=? order by b.count desc";

            cursor = mSQLiteDatabase.rawQuery(sql, new String[] { "0" });
        } else {
            cursor = mSQLiteDatabase.query(getTableName("le_tags"), null,
                    "isDelete = ?", new String[] {
                        "0"
                    }, null, null, "createTime DESC");
        }

        return getTagsFromCursor(cursor, hasTagCount);
    }
    
    /**
     * Fix tag relation data for the tag which sid is same 
     * but local id is different.
     * @param slid Same tag with special local id
     * @param llid Same tag with local id which should be 
     * deleted later.
     */
    public void fixTagRelationForSameTag(String slid, String llid) {
        // After this update no relation refers to llid, so deleting that tag leaves no relation
        // pointing at a missing tag; the id is quoted into the where text.
        ContentValues values = new ContentValues();
        values.put("tagId", slid);
        String whereClause = "tagId = '" + llid + "'";
        mSQLiteDatabase.update(getTableName("le_tagrelation"), 
                values, 
                whereClause, 
                null);
    }

    public boolean insertOrUpdateTagRelationData(LeTagRelationBean paramTagRelation) {
        ContentValues values = new ContentValues();
        values.put("tagId",
                paramTagRelation.getTagId());
        values.put("noteId",
                paramTagRelation.getNoteId());
        values.put("isDelete",
                paramTagRelation.isDelete());
        return replaceValues(mSQLiteDatabase,
                getTableName("le_tagrelation"), values);
    }

    /**
     * Relations of notes with a null sid in deleteState 1, the same note set as
     * getRelatedTagsForNewCreateNotes.
     */
    public ArrayList<LeTagRelationBean> getRelatedTagRelationsForNewCreateNotes() {
        String sql = "select * from " + getTableName("le_tagrelation") +
                " where noteId in (select _id from "
                + getTableName("le_notes") +
                " where sid is null and deleteState=?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[] { String.valueOf(1) });
        return getTagRelationsFromCursor(cursor);
    }

    /**
     * Relations of the notes that getUpdateNotesData's conditions select, whatever the relation's
     * own isDelete.
     */
    public ArrayList<LeTagRelationBean> getRelatedTagRelationsForUpdateNotes() {
        String sql = "select * from " + getTableName("le_tagrelation") +
                " where noteId in (select _id from "
                + getTableName("le_notes")
                + " where sid is not null and deleteState <> ? and isNeedSync=?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] {
                String.valueOf(3),
                "1"
        });
        return getTagRelationsFromCursor(cursor);
    }

    public void deleteTagRelationData(LeTagRelationBean paramTagRelation) {
        deleteTagRelationDataByNoteIdAndTagId(paramTagRelation.getNoteId(),
                paramTagRelation.getTagId());
    }

    public void deleteTagRelationDataByNoteId(String noteId) {
        mSQLiteDatabase.delete(getTableName("le_tagrelation"),
                "noteId = ?", new String[] { noteId });
    }
    
    /**
     * Physical delete of the relations of every note in the category; it must run while those
     * notes still exist, because the subquery reads le_notes.
     */
    public void deleteTagRelationDataByCategoryId(String cateId){
        String sql = "delete from " + getTableName("le_tagrelation")
                + " where noteId in (select _id from "
                + getTableName("le_notes") + " where _cateId = ?)";
        
        mSQLiteDatabase.execSQL(sql, new String[]{cateId});
    }

    public void deleteTagRelationDataByTagId(String tagId) {
        mSQLiteDatabase.delete(getTableName("le_tagrelation"),
                "tagId=?", new String[] { tagId });
    }

    public void deleteTagRelationDataByNoteIdAndTagId(String noteId, String tagId) {
        mSQLiteDatabase.delete(getTableName("le_tagrelation"),
                "noteId=? and tagId=?",
                new String[] { noteId, tagId });
    }

    /**
     * Selects only tagId and noteId, so the cursor handed to getTagRelationsFromCursor has no
     * isDelete column; live and deleted relations are both returned.
     */
    public ArrayList<LeTagRelationBean> getTagRelationDataByNoteId(String noteId) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("tagId").append(", ");
        sb.append("noteId").append(" from ");
        sb.append(getTableName("le_tagrelation")).append(
                " where noteId = '" +
                        noteId + "'");
        Cursor cursor = mSQLiteDatabase.rawQuery(sb.toString(), null);
        return getTagRelationsFromCursor(cursor);
    }

    /**
     * Marks or unmarks the tag relations of a note as deleted.
     * 
     * @param noteId Note id.
     * @param isDelTagRelation New delete flag of the relations.
     */
    public void recyleOrRestoreTagRelationByNoteId(String noteId, boolean isDelTagRelation){
        // Updates every relation of the note with its id quoted into the where text; true stores 1
        // and false stores 0.
        ContentValues values = new ContentValues();
        values.put("isDelete", isDelTagRelation);
        
        mSQLiteDatabase.update(getTableName("le_tagrelation"), 
                values, 
                "noteId = '" + noteId + "'",
                null);
    }
    /**
     * Marks the relations of every note in the category as deleted and returns how many rows
     * changed; nothing is physically removed.
     */
    public int recyleTagRelationByCategoryId(String cateId){
        ContentValues values = new ContentValues();
        values.put("isDelete", true);
        StringBuffer sb = new StringBuffer();
        sb.append("noteId").append(" in (select ").append("_id")
                .append(" from ").append(getTableName("le_notes")).append(" where ")
                .append("_cateId").append(" = '").append(cateId)
                .append("')");
        return mSQLiteDatabase.update(getTableName("le_tagrelation"), values, sb.toString(), null);
    }

    /**
     * Mixes of a note, with no ordering applied.
     */
    public ArrayList<LeMixBean> getMixsDataByNoteId(String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_mix"), null, "noteId=?",
                new String[] { noteId }, null, null, null);
        return getMixsFromCursor(cursor);
    }

    public LeMixBean getMixDataById(String id) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_mix"), null, "_id=?",
                new String[] { id }, null, null, null);
        return getMixFromCursor(cursor);
    }

    /**
     * Mixes of notes that have a null sid and deleteState 1.
     */
    public ArrayList<LeMixBean> getRelatedMixsForNewCreateNotes() {
        String sql = "select * from " + getTableName("le_mix") +
                " where noteId in (select _id from "
                + getTableName("le_notes") +
                " where sid is null and deleteState=?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[] { String.valueOf(1) });
        return getMixsFromCursor(cursor);
    }

    /**
     * Mixes of the notes that getUpdateNotesData's conditions select.
     */
    public ArrayList<LeMixBean> getRelatedMixsForUpdateNotes() {
        String sql = "select * from " + getTableName("le_mix") +
                " where noteId in (select _id from "
                + getTableName("le_notes")
                + " where sid is not null and deleteState<>? and isNeedSync=?)";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] {
                String.valueOf(3),
                "1"
        });
        return getMixsFromCursor(cursor);
    }

    /**
     * Keeps only the listed mixes of a note and deletes its others. Example: note n with mix ids
     * m1 and m2 gives noteId=? and _id not in (?, ?) with args n, m1, m2. An empty list deletes
     * every mix of the note through deleteMixsDataByNoteId.
     */
    public void deleteMixsDataByNotArrayOfMixId(ArrayList<String> arrayOfLocalMixId, String noteId) {
        if (arrayOfLocalMixId.size() > 0) {
            // One placeholder per mix id, the note id goes first
            String[] args = new String[arrayOfLocalMixId.size() + 1];
            args[0] = String.valueOf(noteId);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < arrayOfLocalMixId.size(); i++) {
                sb.append("?");
                args[i + 1] = String.valueOf(arrayOfLocalMixId.get(i));
                if (i != arrayOfLocalMixId.size() - 1) {
                    sb.append(", ");
                }
            }
            mSQLiteDatabase.delete(getTableName("le_mix"), "noteId=? and _id not in ("
                    + sb.toString() + ")",
                    args);
        } else {
            deleteMixsDataByNoteId(noteId);
        }
    }

    public void deleteMixsDataByNoteId(String noteId) {
        mSQLiteDatabase.delete(getTableName("le_mix"), "noteId=?",
                new String[] { noteId });
    }
    
    /**
     * Physically removes the mixes of every note in the category; like the other category-wide
     * deletes it must run while the notes still exist.
     */
    public int deleteMixsDataByCategoryId(String cateId) {
        StringBuffer sb = new StringBuffer();
        sb.append("noteId").append(" in (select ").append("_id")
            .append(" from ").append(getTableName("le_notes")).append(" where ")
            .append("_cateId").append(" = '").append(cateId)
            .append("')");
        return mSQLiteDatabase.delete(getTableName("le_mix"),
                sb.toString(), null);
    }

    /**
     * Writes the mix columns through replaceValues and returns its result.
     */
    public boolean insertOrUpdateMixData(LeMixBean leMixBean) {
        ContentValues values = new ContentValues();
        values.put("_id", leMixBean.getId());
        values.put("sid", leMixBean.getSid());
        values.put("noteId", leMixBean.getNoteId());
        values.put("timestamp", leMixBean.getTimestamp());
        values.put("author", leMixBean.getAuthor());
        values.put("title", leMixBean.getTitle());
        values.put("version", leMixBean.getVersion());
        return replaceValues(mSQLiteDatabase, getTableName("le_mix"), values);
    }
    
    /**
     * Deletes the mix with the given id when fewer than two resources
     * refer to it.
     * @param noteId Id compared against the mix id.
     */
    public void deleteBadMixsByNoteId(String noteId){
        // Inside the subquery the bracketed [_id] is the outer mix's id. A mix that no resource
        // references is kept, because the grouped subquery then returns no row, its value is NULL,
        // and NULL < 2 is not true.
        String whereClause = "_id = '" + noteId + "'" +
                " and (select count(type) from " + 
                getTableName("le_resources") + " where _mixId" +
                " = " + getTableName("le_mix") + ".[_id]" + " group by " +
                "_mixId) < 2";
        mSQLiteDatabase.delete(getTableName("le_mix"), 
                whereClause,
                null);
    }


    /**
     * Generic delete on any table: exceptions are logged and turned into false, and true means the
     * statement ran, even if it removed no rows.
     */
    public boolean deleteTable(String sTableName, String whereClause,
            String[] arrSelectionArgs) {
        boolean isDeletedTable;
        try {
            mSQLiteDatabase.delete(sTableName, whereClause, arrSelectionArgs);
            isDeletedTable = true;
        } catch (Exception e) {
            SuperLog.e("sn", this, null, e);
            isDeletedTable = false;
        }
        return isDeletedTable;
    }

    /**
     * Counts matching rows by reading a cursor over the _id column, so the table must have an _id
     * column; a null cursor counts as 0.
     */
    public Integer countTable(String sTableName, String selection,
            String[] arrSelectionArgs) {
        int whereCount = 0;
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(sTableName, new String[] { "_id" }, selection,
                    arrSelectionArgs, null, null, null);
            if (cursor != null)
                whereCount = cursor.getCount();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return whereCount;
    }

    /**
     * Renaming and creating per-account tables is done by DaoHelper; this class only forwards the
     * user id.
     */
    public void alertTablesNameByUserId(String userId) {
        mDaoHelper.alertTablesNameByUserId(userId);
    }

    public void createTablesForNewUser(String userId) {
        mDaoHelper.createTablesForNewUser(userId);
    }

    /**
     * Per-account name: the base name, an underscore and the current config's accountId, e.g.
     * le_notes with account 42 gives le_notes_42. LeApp's config is read on every call, so the
     * name follows account switches, and a null accountId yields le_notes_null.
     */
    public String getTableName(String tableName) {
        String userId = LeApp.getInstance().getLeConfig().getAccountId();
        return tableName + "_" + userId;
    }

    public void migrationDataForNewUser(String newUserId, String oldUserId, boolean hasLogin) {
        mDaoHelper.migrationDataForNewUser(newUserId, oldUserId, hasLogin);
    }
    
    public ArrayList<GarsaViaBean> getAllNotesData(String selection, String[] selectionArgs, int limit, int offset, String orderby) {
        return getNotesData(selection, selectionArgs, limit, offset, orderby);
    }
    
    /**
     * Keeps notes with a live relation to the tag, and getNotesData then adds deleteState 1. The
     * tag id is quoted into the text, so selectionArgs bind only the placeholders inside
     * selection.
     */
    public ArrayList<GarsaViaBean> getNotesDataByTagId(String selection, String[] selectionArgs, String tagId, int limit, int offset, String orderby) {
        String whereClause = "_id in (" +
                "select noteId from " + getTableName("le_tagrelation") +
                " where isDelete = 0 and " +
                "tagId = '" + tagId + "')";
        
        if (!TextUtils.isEmpty(selection)) {
            whereClause += " and " + selection;
        }
        return getNotesData(whereClause, selectionArgs, limit, offset, orderby);
    }

    /**
     * Local-category filter plus an optional selection joined with and, passed to getNotesData so
     * only deleteState 1 notes come back.
     */
    public ArrayList<GarsaViaBean> getNotesDataByCategoryId(String selection, String[] selectionArgs,
            String localCategoryId, int limit, int offset, String orderby) {
        String whereClause = "_cateId = '" + localCategoryId
                + "'";
        if (!TextUtils.isEmpty(selection)) {
            whereClause += " and " + selection;
        }
        return getNotesData(whereClause, selectionArgs, limit, offset, orderby);
    }

    /**
     * Starred notes only; updateNoteStar stores starred as 1 or 0.
     */
    public ArrayList<GarsaViaBean> getNotesDataByStarred(String selection,String[] selectionArgs, int limit, int offset, String orderby) {
        String whereClause = "starred = 1";
        if (!TextUtils.isEmpty(selection)) {
            whereClause += " and " + selection;
        }
        return getNotesData(whereClause, selectionArgs, limit, offset, orderby);
    }
    
    /**
     * Matches titles that contain the keywords anywhere; SQLite LIKE ignores ASCII case, and a %
     * or _ in the keywords acts as a wildcard. Example: it's becomes title like '%it''s%'.
     */
    public ArrayList<GarsaViaBean> getNotesDataByKeywords(String selection,String[] selectionArgs, 
            String keywords, int limit, int offset, String orderby) {
        // Quotes in the keywords are doubled so the literal stays intact
        String escapedKeywords = keywords == null ? null : keywords.replace("'", "''");
        String whereClause = "title like '%"
                + escapedKeywords + "%'";
        if (!TextUtils.isEmpty(selection)) {
            whereClause += selection;
        }
        return getNotesData(whereClause, selectionArgs, limit, offset, orderby);
    }

    /**
     * Central list query: it always limits to deleteState 1, then appends selection with and, an
     * order by, and LIMIT with offset when limit is positive. Example: limit 20 and offset 40
     * return rows 41 to 60, while limit 0 returns every row and ignores offset. selectionArgs must
     * match the placeholders in selection.
     */
    public ArrayList<GarsaViaBean> getNotesData(String selection, String[] selectionArgs, int limit, int offset, String orderby) {
        String sql = "select * from "+getTableName("le_notes") 
        		+ " where deleteState = 1";
        if (!TextUtils.isEmpty(selection)) {
        	sql += " and "+selection;
        }
        if (!TextUtils.isEmpty(orderby)) {
        	sql += " order by " + orderby;
        }
        if (limit > 0) {
        	sql += " LIMIT " + limit + " offset " + offset;
        }

        Cursor cursor = mSQLiteDatabase.rawQuery(sql, selectionArgs);
        return getNotesFromCurosr(cursor);
    }
    
    /**
     * Lists trashed notes in deleteState 2. When limit is positive the limit string is
     * offset,limit, which SQLite reads as skip then take, e.g. offset 40 and limit 20 give 40,20
     * and return rows 41 to 60.
     */
    public ArrayList<GarsaViaBean> getNotesDataByTrash(String selection, String[] selectionArgs, int limit, int offset, String orderby) {
        String whereClause = "deleteState = 2";
        if (!TextUtils.isEmpty(selection)) {
            whereClause += selection;
        }
        Cursor cursor;
        if (limit > 0) {
            cursor = mSQLiteDatabase.query(getTableName("le_notes"), null, whereClause,
                    selectionArgs, null, null, orderby, offset + "," + limit);
        } else {
            cursor = mSQLiteDatabase.query(getTableName("le_notes"), null, whereClause,
                    selectionArgs, null, null, orderby);
        }
        return getNotesFromCurosr(cursor);
    }
    
    /**
     * Notes not flagged for sync, leaving out the note with the fixed id in the SQL; every
     * deleteState is included.
     */
    public ArrayList<GarsaViaBean> getNoNeedSyncNotesData() {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(getTableName("le_notes"));
        sb.append(" where ");
        sb.append("isNeedSync").append(" = 0 and ");
        sb.append("_id")
            .append(" != '")
            .append("11111111-1111-1111-1111-111111111111")
            .append("'");
        Cursor cursor = mSQLiteDatabase.rawQuery(sb.toString(), null);
        return getNotesFromCurosr(cursor);
    }
    
    /**
     * Only notes that have a sid are recycled, so notes with a null sid stay in the category
     * untouched.
     */
    public int recyleNotesByCategoryIdExceptNewNotes(String cateId) {
        String whereClause = "sid is not null";
        return recyleNotesByCategoryLid(cateId, whereClause, null);
    }

    /**
     * Recycles the category's notes in four steps, each described at its step. The category with
     * default code 1 must exist, or getId throws. The returned count is the row count of the last
     * update alone.
     */
    public int recyleNotesByCategoryLid(String cateId, String otherLimit,
            String[] otherLimitArgs) {
        // Mark the tag relations of the category's notes as deleted.
        ContentValues valuesRelation = new ContentValues();
        valuesRelation.put("isDelete", true);
        String tagWhereClause = "noteId in (select _id from " + getTableName("le_notes")
                + " where _cateId = '" + cateId + "')";
        // This runs first because its subquery finds notes by _cateId, which they no longer carry
        // after the move below; otherLimit is not applied, so relations of every note in the
        // category are marked.
        mSQLiteDatabase.update(getTableName("le_tagrelation"), valuesRelation, tagWhereClause, null);
        
        // Move the category's undeleted notes to the trash.
        ContentValues valuesNotes = new ContentValues();
        valuesNotes.put("deleteState", 2);
        valuesNotes.put("isNeedSync", true);
        String whereClause = "_cateId = '" + 
                cateId + "' and deleteState = 1";
        if (!TextUtils.isEmpty(otherLimit)) {
            whereClause += " and " + otherLimit;
        }
        // otherLimitArgs is bound only in this update; the later updates pass null for their
        // arguments.
        mSQLiteDatabase.update(getTableName("le_notes"), valuesNotes, whereClause, otherLimitArgs);

        // Move the category's notes to the default category and mark them for sync.
        LeCategoryBean defaultCate = getCategoryDataByDefault("1");
        ContentValues values = new ContentValues();
        values.put("isNeedSync", true);
        values.put("_cateId", defaultCate.getId());
        values.put("cateId", defaultCate.getSid());
        String selection = "_cateId = '" +
                        cateId + "'";
        if (!TextUtils.isEmpty(otherLimit)) {
            selection += " and " + otherLimit;
        }
        // Flags and moves every note matching the category and otherLimit, trashed or live, to the
        // default category, setting both the local and the server category id.
        mSQLiteDatabase.update(getTableName("le_notes"), values, selection, null);
        
        // Trash any undeleted notes still in the category.
        values = new ContentValues();
        values.put("deleteState", 2);

        selection = "_cateId = '" +
                cateId + "' and deleteState = 1";
        if (!TextUtils.isEmpty(otherLimit)) {
            selection += " and " + otherLimit;
        }
        return mSQLiteDatabase.update(getTableName("le_notes"), values, selection, null);
    }
    
    /**
     * Reads the shared plugin table by channel, with no account suffix.
     */
    public LePluginBean getPluginDataByChannelKey(String channel) {
        Cursor cursor = mSQLiteDatabase.query("le_plugin", null,
                "channel= ?",
                new String[] { channel }, null, null, null);
        return getPluginFromCursor(cursor);
    }
    
    /**
     * Undeleted type 768 resources of the note by updateTime; 768 is one of the codes that the
     * entity and attach queries exclude.
     */
    public ArrayList<LeResourcesBean> getTextResourcesDataByNoteId(String noteId) {
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and isDelete=? and type=?",
                new String[] { noteId, "0", "768" }, null, null,
                "updateTime");
        return getResourcesFromCursor(cursor);
    }
    
    public boolean createTablesForOldVersion(){
        return mDaoHelper.createTablesForOldVersion();
    }
    
    /**
     * Sets the star and the sync flag but leaves updateTime as it was; the id is quoted into the
     * where text.
     */
    public void updateNoteStar(String noteId, boolean isStarred){
        ContentValues values = new ContentValues();
        values.put("starred", isStarred);
        values.put("isNeedSync", true);
        
        String whereClause = "_id = '" + noteId   + "'";
        mSQLiteDatabase.update(getTableName("le_notes"), values, whereClause, null);
        
    }
    
    /**
     * Gets the audio resources (types 513 and 521) of a note.
     * @param noteId	the note id.
     * @return		ArrayList of audio resources.
     */
    public ArrayList<LeResourcesBean> getAudioResourcesDataByNoteId(String noteId) {
        // The two type codes are written into the SQL text, while noteId and the isDelete value
        // are bound as arguments.
        Cursor cursor = mSQLiteDatabase.query(getTableName("le_resources"), null,
                "noteId=? and isDelete=? and type in (" + String.valueOf(513)
                + "," + String.valueOf(521) + ")",
                new String[] { noteId, "0" }, null, null, "updateTime");
        return getResourcesFromCursor(cursor);
    }
    
    /**
     * Runs the same query as getConfigDataByAccountId and converts the result with
     * getConfigFromCursor.
     */
    public LeConfigBean getConfigByAccountId(String accountId) {
        Cursor cursor = mSQLiteDatabase.query("le_config", null,
                "accountId= ?", new String[] { accountId }, null, null, null);
        return getConfigFromCursor(cursor);
    }
}
