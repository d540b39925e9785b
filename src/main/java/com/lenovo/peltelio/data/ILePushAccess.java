/*
 * Stores push messages and reads back the unread ones from the table that getTableName("le_push")
 * names, always through the DaoHelper singleton's database. insertOrUpdatePushMessage writes a
 * bean's content values with SQLite replace. The three read methods each select only rows with
 * readState = 0. Row-to-bean mapping lives only in getBeanFromCursor, which getPushMessage calls
 * for one row and getBeansFromCursor calls once per row, so a new column must be read there.
 */
package com.lenovo.peltelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LePushBean;

import java.util.ArrayList;

class ILePushAccess extends AbstractDataAccess {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ILePushAccess() {

    }

    /**
     * 添加或更新一条推送
     * 
     * @param pushBean 推送信息
     * @return 更新或插入的本地id
     */
    public static long insertOrUpdatePushMessage(LePushBean pushBean) {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase();
        ContentValues values = pushBean.toContentValues();
        // SQLite replace deletes any row that clashes with the new values on a unique key before
        // inserting, so such a row is overwritten; the return is the new row id, or -1 when the
        // insert fails.
        return db.replace(getTableName("le_push"), null, values);
    }

    /**
     * 未看过推送列表
     * 
     * @return 按推送时间排序的第一条未看过的推送
     */
    public static ArrayList<LePushBean> getPushMessages() {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // Ascending pushTime with limit "1" selects the oldest unread push, so the list holds at
        // most one bean and is empty when nothing is unread.
        Cursor cursor = db.query(getTableName("le_push"), null, "readState = 0",
                null, null, null, "pushTime", "1");
        return getBeansFromCursor(cursor);
    }
    
    /**
     * 未看过的推送
     * 
     * @return 按推送时间排序的第一条未看过的推送，没有时为null
     */
    public static LePushBean getPushMessage() {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        Cursor cursor = db.query(getTableName("le_push"), null, "readState = 0",
                null, null, null, "pushTime", "1");
        LePushBean pushBean = null;
        if (cursor != null && cursor.moveToFirst()) {
            pushBean = getBeanFromCursor(cursor);
            cursor.close();
        }
        return pushBean;
    }
    
    /**
     * @return 未看过的推送记录数
     */
    public static int getPushMessageCount(){
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // count(_id) is an aggregate, so the query yields exactly one row even when nothing
        // matches and count stays 0 only for a null cursor.
        Cursor cursor = db.query(getTableName("le_push"),new String[]{"count(_id)"},
                "readState = 0", null, null, null, null);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * 用cursor关联的记录创建列表
     * 
     * @param cursor
     * @return 推送列表
     */
    private static ArrayList<LePushBean> getBeansFromCursor(Cursor cursor) {
        if (cursor != null) {
            ArrayList<LePushBean> pushBeans = new ArrayList<LePushBean>();
            // A fresh cursor sits before its first row, so moveToNext reaches row 0 first; an
            // empty result gives an empty list, and null is returned only for a null cursor.
            while (cursor.moveToNext()) {
                LePushBean pushBean = getBeanFromCursor(cursor);
                pushBeans.add(pushBean);
            }
            cursor.close();
            return pushBeans;
        }
        return null;
    }

    /**
     * 由光标关联的当前记录生成bean对象
     * 
     * @param cursor
     * @return pushbean对象
     */
    private static LePushBean getBeanFromCursor(Cursor cursor) {
        LePushBean pushBean = new LePushBean();
        // Reads the cursor's current row without moving or closing it. getColumnIndexOrThrow
        // throws IllegalArgumentException for an absent column; cfrom alone is looked up with
        // getColumnIndex.
        pushBean.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        pushBean.setFrom(cursor.getInt(cursor.getColumnIndex("cfrom")));
        pushBean.setPushTime(cursor.getLong(cursor.getColumnIndexOrThrow("pushTime")));
        pushBean.setPushTitle(cursor.getString(cursor.getColumnIndexOrThrow("pushTitle")));
        pushBean.setPushSubTitle(cursor.getString(cursor.getColumnIndexOrThrow("pushSubTitle")));
        pushBean.setPushMessage(cursor.getString(cursor.getColumnIndexOrThrow("pushMessage")));
        pushBean.setPushAction(cursor.getString(cursor.getColumnIndexOrThrow("pushAction")));
        // The byte cast keeps only the low eight bits, so a stored 300 would become 44.
        pushBean.setPushType((byte) cursor.getInt(cursor.getColumnIndexOrThrow("pushType")));
        pushBean.setReadState((byte) cursor.getInt(cursor.getColumnIndexOrThrow("readState")));
        pushBean.setViewTime(cursor.getLong(cursor.getColumnIndexOrThrow("viewTime")));
        pushBean.setReserved1(cursor.getInt(cursor.getColumnIndexOrThrow("reserved1")));
        pushBean.setReserved2(cursor.getFloat(cursor.getColumnIndexOrThrow("reserved2")));
        pushBean.setReserved3(cursor.getString(cursor.getColumnIndexOrThrow("reserved3")));
        pushBean.setReserved4(cursor.getString(cursor.getColumnIndexOrThrow("reserved4")));
        return pushBean;
    }
}
