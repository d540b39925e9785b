package com.lenovo.peltelio.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.GarsaViaBean;

import java.util.ArrayList;

/**
 * internal class, data access layer. handle with the note data.
 *
 */
class INoteAccess extends AbstractDataAccess {

    /**
     * update version of record by sid
     * @param sid
     */
    public static void updateVersionBySid(String sid, long version) {
        StringBuffer sb = new StringBuffer();
        // version is written into the SQL text and sid is bound, so version 12 gives: update <note
        // table> set version = 12 where sid = ?. String.valueOf binds a null sid as the text
        // "null".
        sb.append("update ").append(getNoteTableName()).append(" set ")
              .append("version").append(" = ").append(version).append(" where ")
              .append("sid").append(" = ?");
        
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase();

        db.execSQL(sb.toString(), new Object[]{String.valueOf(sid)});
    }
    
    /**
     * query note by sid
     * @param sid 服务器端sid
     * @return 笔记对象
     */
    public static GarsaViaBean getNoteBySid(String sid) {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        Cursor cursor = db.query(getNoteTableName(), null, "sid = ?", new String[]{sid}, null, null, null, null);
        GarsaViaBean bean = null;
        // If several notes share the sid, only the first row is read; the cursor is closed
        // whenever query returned one.
        if (cursor != null){
            if (cursor.moveToFirst()){
                bean = getNoteFromCursor(cursor);
            }
        }
        
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    /**
     * Reads the row the cursor is on without moving or closing it, so callers position and close
     * the cursor. Each column is found with getColumnIndex by exact name, and a new column is
     * loaded only if it is read here.
     */
    protected static GarsaViaBean getNoteFromCursor(Cursor cursor) {
        GarsaViaBean bean = new GarsaViaBean(false);
        
        String str = cursor.getString(cursor.getColumnIndex("sid"));
        bean.setSid(str);

        int num = cursor.getInt(cursor.getColumnIndex("version"));
        bean.setVersion(num);
        
        str = cursor.getString(cursor.getColumnIndex("_id"));
        bean.setId(str);
        
        num = cursor.getInt(cursor.getColumnIndex("deleteState"));
        bean.setDeleteState(num);

        str = cursor.getString(cursor.getColumnIndex("accountId"));
        bean.setAccountId(str);

        long size = cursor.getLong(cursor.getColumnIndex("size"));
        bean.setSize(size);

        num = cursor.getInt(cursor.getColumnIndex("encrypted"));
        bean.setEncrypted(num);

        num = cursor.getInt(cursor.getColumnIndex("backgroundImage"));
        bean.setBackgroundImage(num);

        num = cursor.getInt(cursor.getColumnIndex("cityCode"));
        bean.setCityCode(num);

        num = cursor.getInt(cursor.getColumnIndex("mood"));
        bean.setMood(num);

        num = cursor.getInt(cursor.getColumnIndex("styleType"));
        bean.setStyleType(num);

        num = cursor.getInt(cursor.getColumnIndex("temper"));
        bean.setTemper(num);

        num = cursor.getInt(cursor.getColumnIndex("weatherCode"));
        bean.setWeatherCode(num);
        
        str = cursor.getString(cursor.getColumnIndex("cateId"));
        bean.setCateId(str);
        
        str = cursor.getString(cursor.getColumnIndex("tag"));
        bean.setTag(str);
        
        long time = cursor.getLong(cursor.getColumnIndex("createTime"));
        bean.setCreateTime(time);

        str = cursor.getString(cursor.getColumnIndex("hashTitle"));
        bean.setHashTitle(str);
        
        str = cursor.getString(cursor.getColumnIndex("hashContent"));
        bean.setHashContent(str);

        time = cursor.getLong(cursor.getColumnIndex("lastViewTime"));
        bean.setLastViewTime(time);

        // _cateId holds the local category _id, while cateId above holds the category sid that
        // updateNoteCategorySid copies in.
        str = cursor.getString(cursor.getColumnIndex("_cateId"));
        bean.setLocalCateId(str);

        double value = cursor.getDouble(cursor.getColumnIndex("locationX"));
        bean.setLocationX(value);

        value = cursor.getDouble(cursor.getColumnIndex("locationY"));
        bean.setLocationY(value);

        time = cursor.getLong(cursor.getColumnIndex("originalTime"));
        bean.setOriginalTime(time);

        str = cursor.getString(cursor.getColumnIndex("password"));
        bean.setPassword(str);

        str = cursor.getString(cursor.getColumnIndex("passwordHint"));
        bean.setPasswordHint(str);

        str = cursor.getString(cursor.getColumnIndex("street"));
        bean.setStreet(str);

        str = cursor.getString(cursor.getColumnIndex("summary"));
        bean.setSummary(str);

        str = cursor.getString(cursor.getColumnIndex("thmurl"));
        bean.setThmurl(str);

        str = cursor.getString(cursor.getColumnIndex("title"));
        bean.setTitle(str);

        time = cursor.getLong(cursor.getColumnIndex("updateTime"));
        bean.setUpdateTime(time);

        num = cursor.getInt(cursor.getColumnIndex("isNeedSync"));
        bean.setNeedSync(num);

        num = cursor.getInt(cursor.getColumnIndex("starred"));
        bean.setStarred(num);

        str = cursor.getString(cursor.getColumnIndex("templateId"));
        bean.setTemplateId(str);

        double stick = cursor.getDouble(cursor.getColumnIndex("sticked"));
        bean.setSticked(stick);
     
        String noteAudioTime = cursor.getString(cursor.getColumnIndex("noteAudioTime"));
        bean.setNoteAudioTime(noteAudioTime);

        num = cursor.getInt(cursor.getColumnIndex("thumbnailState"));
        bean.setThumbnailState(num);
        
        return bean;
    }
    
    /**
     * retrieve notes from given cursor.
     * @param cursor 
     * @return notes list
     */
    private static ArrayList<GarsaViaBean> getNotesFromCursor(Cursor cursor) {
        if (cursor != null) {
            ArrayList<GarsaViaBean> notes = new ArrayList<GarsaViaBean>();
            // moveToNext from a fresh cursor visits every row; an empty result gives an empty
            // list, and null is returned only for a null cursor. The cursor is closed after the
            // loop.
            while (cursor.moveToNext()){
                notes.add(getNoteFromCursor(cursor));
            }
            cursor.close();
            return notes;
        }
        return null;
    }

    /**
     * add or replace a new note
     * @param note
     * @return true for success.
     */
    public static boolean insertOrUpdateNote(GarsaViaBean note) {
        // The result is whatever replaceValues reports for writing the bean's content values.
        return replaceValues(getNoteTableName(), note.toContentValues());
    }
    
    /**
     * 将笔记放入回收站
     * @param note 笔记信息
     * @return true for success.
     */
    public static boolean recyleNote(GarsaViaBean note){
        // The passed bean is changed in place before it is written, so the caller's object carries
        // needSync and deleteState 2 whether or not the write succeeds.
        note.setNeedSync(true);
        note.setDeleteState(2);
        return replaceValues(getNoteTableName(),note.toContentValues());
    }
    
    /**
     * 获取没有sid的新增加的笔记
     * @return 返回新增加得笔记列表
     */
    public static ArrayList<GarsaViaBean> getNewNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // In SQL a NULL deleteState fails deleteState != 3, so those rows are left out along with
        // rows in state 3.
        Cursor cursor = db.query(getNoteTableName(), null, "sid is null and deleteState != 3", null, null,
        	null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }

    /**
     * 获得新增加的待办事项
     * @return 待办事项列表
     */
    public static ArrayList<GarsaViaBean> getNewTodoNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // A note with styleType 1000 lands here, any other non-null value lands in
        // getNewGenerNotes, and a NULL styleType lands in neither.
        String where = "sid is null and deleteState != 3"
        + " and styleType = 1000";
        Cursor cursor = db.query(getNoteTableName(), null, where, null, null,
        		null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    
    /**
     * 获得新增加的普通笔记
     * @return 普通笔记列表
     */
    public static ArrayList<GarsaViaBean> getNewGenerNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        String where = "sid is null and deleteState != 3"
        + " and styleType != 1000";
        Cursor cursor = db.query(getNoteTableName(), null, where , null, null,
                null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    /**
     * 获取更新的待办事项
     * 1.记录同步标识为1，1表示需要同步
     * 2.有sid,为更新的记录
     * 3.没被标识为删除的
     * 4.待办事项
     * @return 返回更新的笔记列表
     */
    public static ArrayList<GarsaViaBean> getUpdateTodoNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        String where = 
           "isNeedSync = ?  and sid is not null  and "
           +"deleteState <> ? and "
           + "styleType = 1000";
        // The bind values fill the two ? marks in order: isNeedSync is compared with "1" and
        // deleteState with "3", while styleType = 1000 is written into the text.
        Cursor cursor = db.query(getNoteTableName(), null, where, new String[]{"1",String.valueOf(3)}, null,
        	null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    
    /**
     * 获取更新的普通笔记
     * 1.记录同步标识为1，1表示需要同步
     * 2.有sid,为更新的记录
     * 3.没被标识为删除的
     * 4.普通笔记
     * @return 返回更新的笔记列表
     */
    public static ArrayList<GarsaViaBean> getUpdateGenerNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        String where = 
           "isNeedSync = ?  and sid is not null  and deleteState <> ? and "
           + "styleType != 1000";
        // The selection is the same as in getUpdateTodoNotes except for styleType != 1000, so
        // together they cover every non-null styleType.
        Cursor cursor = db.query(getNoteTableName(), null, where, new String[]{"1",String.valueOf(3)}, null,
                null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    
    /**
     * 获取被删除的待办事项列表
     * 1.所有被标识导致状态为3的记录，包括有sid的和无sid的
     * 2.待办事项
     * @return 返回删除的笔记列表
     */
    public static ArrayList<GarsaViaBean> getDeleteTodoNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // Only the styleType test differs from getDeleteGenerNotes; a note in state 3 with a NULL
        // styleType is returned by neither.
        String where = 
           "deleteState = 3 and "
           + "styleType = 1000";
        Cursor cursor = db.query(getNoteTableName(), null, where, null, null,
                null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    
    /**
     * 获取被删除的普通笔记列表
     * 1.所有被标识导致状态为3的记录，包括有sid的和无sid的
     * 2.普通笔记
     * @return 返回删除的笔记列表
     */
    public static ArrayList<GarsaViaBean> getDeleteGenerNotes(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        String where = 
           "deleteState = 3 and "
           + "styleType != 1000";
        Cursor cursor = db.query(getNoteTableName(), null, where, null, null,
                null, null);
        ArrayList<GarsaViaBean> lists = getNotesFromCursor(cursor);
        return lists;
    }
    
    /**
     * 根据本地ID获取对应的笔记
     * @param localId
     * @return 笔记对象，没有时为null
     */
    public static GarsaViaBean getNoteByLocalId(String localId){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // No matching row gives null, and the cursor is closed whether or not a row was found.
        Cursor cursor = db.query(getNoteTableName(), null, "_id = ?", new String[]{localId}, null, null, null);
        GarsaViaBean bean = null;
        if (cursor != null && cursor.moveToFirst()){
            bean = getNoteFromCursor(cursor);
        }
        if (cursor != null){
            cursor.close();
        }
        return bean;
    }
    
    /**
     * 根据本地分类，更新笔记中的分类id
     */
    public static void updateNoteCategorySid(){
        // The correlated subquery runs once per note, so a note whose _cateId is 5 gets the sid of
        // category row 5 as its cateId. With no WHERE clause every note is rewritten, and a note
        // whose _cateId matches no category gets cateId NULL, since a scalar subquery with no rows
        // yields NULL.
        String updateSQL = "update " + getNoteTableName() + " set cateId = (select sid from "
                                + getCategoryTableName() + " where _id = _cateId)";
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase();
        db.execSQL(updateSQL);
    }
    
    /**
     * 获取没有封面的笔记
     * @return 笔记列表
     */
    public static ArrayList<GarsaViaBean> getNoThumbnailNotes(){
        String where = "thumbnailState = 1";
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // An empty list comes back when no note has thumbnailState 1.
        Cursor cursor = db.query(getNoteTableName(), null, where, null, null, null, null);
        ArrayList<GarsaViaBean> noteList = getNotesFromCursor(cursor);
        return noteList;
    }
    
    /**
     * 获取笔记的最新更新时间
     */
    protected static long getNoteLastUpdateTime() {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // Descending updateTime with limit "1" yields the largest updateTime; an empty table or a
        // null cursor gives 0.
        Cursor cursor = db.query(getNoteTableName(), new String[] {"updateTime"}, null, null,
                null, null, "updateTime desc", "1");

        if (cursor != null && cursor.moveToFirst()) {
            long updataTime = cursor.getLong(0);
            cursor.close();
            return updataTime;
        }
        return 0;
    }

    /**
     * 获取删除状态为1的笔记数量
     */
    protected static int getNormalNotesCount() {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();

        // count(_id) always yields one row, so when no note has deleteState 1 the cursor itself
        // gives 0; the final return 0 covers only a null cursor.
        Cursor cursor = db.query(getNoteTableName(), new String[] {"count(_id)"},
                "deleteState = 1", null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }

}
