/*
 * Sets the version column of rows matched by sid in the table that getTableName("le_mix") names,
 * with one UPDATE statement.
 */
package com.lenovo.peltelio.data;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;

class IMixAccess extends AbstractDataAccess {

    /**
     * update version of record by sid
     * @param sid
     */
    public static void updateVersionBySid(String sid, long version) {
        StringBuffer sb = new StringBuffer();
        // version goes into the SQL text and sid is bound, so version 7 gives: update <table> set
        // version = 7 where sid = ?.
        sb.append("update ").append(getTableName("le_mix")).append(" set ")
              .append("version").append(" = ").append(version).append(" where ")
              .append("sid").append(" = ?");
        
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase();

        db.execSQL(sb.toString(), new Object[]{String.valueOf(sid)});
    }
}
