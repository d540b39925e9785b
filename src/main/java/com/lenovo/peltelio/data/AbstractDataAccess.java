package com.lenovo.peltelio.data;

import android.content.ContentValues;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.peltelio.log.SuperLog;

/**
 * data access base class, providing some basic features, including table name,
 * so on.
 * 
 */
abstract class AbstractDataAccess {

    /**
     * get table's name according to current account
     * @deprecated use {@link #getNoteTableName()}, {@link #getResourceTableName()}, {@link #getCategoryTableName()}, etc. instead.
     * @param baseName the table's base name, eg: "le_notes"
     * @return targeted table name
     */
    @Deprecated
    protected static String getTableName(String baseName) {
        // The table name depends on the account id read at call time, so results follow the
        // current account. Example: base "le_notes" with account id "42" gives "le_notes_42".
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return new StringBuilder(String.valueOf(baseName)).append("_").append(accountId).toString();
    }

    
    /**
     * Each table getter builds a per-account name from a fixed prefix, so data stays separated by
     * account id.
     */
    protected static String getNoteTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_notes_" + accountId;
    }
    protected static String getCategoryTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_categories_" + accountId;
    }
    protected static String getResourceTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_resources_" + accountId;
    }
    protected static String getTagTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_tags_" + accountId;
    }
    protected static String getTagRelationTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_tagrelation_" + accountId;
    }
    protected static String getTodoTableName(){
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        return "le_todo_" + accountId;
    }
    
    /**
     * replace data from the table. actually, replace will remove all the old
     * data, and then insert new values. This happens depending on the
     * table's unique column
     * @param table the table to replace
     * @param values the data to insert or update
     * @return if replace successfully, return true; otherwise false
     */
    protected static boolean replaceValues(String table, ContentValues values) {
        // replaceOrThrow throws instead of returning -1, so any constraint or SQL failure is
        // caught here and reported as false.
        try {
            DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase()
                    .replaceOrThrow(table, null, values);
        } catch (Exception e) {
            SuperLog.e("sn", AbstractDataAccess.class,
                    "failed to insert or update data into table(maybe the tag's sid is not unique)", e);
            return false;
        }
        return true;
    }

}
