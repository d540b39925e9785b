/*
 * Static helpers that save, read and delete rows of the le_statistics table, opening the shared
 * DaoHelper database through the application instance for reads and deletes.
 */
package com.lenovo.peltelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;

public class StatisticsDataAcess extends AbstractDataAccess {

    /**
     * To dao save or update the data.
     * 
     * @param values
     * @return
     */
    protected static boolean insertOrUpdateStatistics(ContentValues values) {

        // The boolean is whatever the inherited replaceValues reports for the le_statistics table.
        return replaceValues("le_statistics", values);
    }

    protected static Cursor getStatisticsData() {
        Cursor cursor = null;
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getReadableDatabase();

        // Returns every column of every row in no set order; the caller owns the cursor and must
        // close it.
        cursor = db.query("le_statistics", null, null, null, null, null, null);

        return cursor;
    }

    protected static void deleteStatisticsData(int id) {
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getWritableDatabase();

        // The int id is inlined, giving for example "_id = 5"; the deleted-row count is dropped.
        db.delete("le_statistics", "_id" + " = " + id, null);

    }
}
