/*
 * Owns the SQLite schema of the notes database. It has one shared le_config table with a row per
 * account, shared le_plugin and le_statistics tables, and a set of per-account tables named from a
 * Tables base name plus "_" plus the account id. For a new file, Android's open-helper machinery
 * calls onCreate, which builds the current layout for the default account. For an older file it
 * calls onUpgrade, which runs each version step above the stored version in order and reads
 * account ids from le_config to alter or create each account's tables. createTablesForNewUser,
 * alertTablesNameByUserId and migrationDataForNewUser later create, rename or fill account table
 * sets.
 */
package com.lenovo.peltelio.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.utils.Constants;
import com.peltelio.log.SuperLog;

import java.io.File;

/**
 * Extends SQLiteOpenHelper, so on first open the framework compares the file's stored version with
 * DB_VERSION and calls onCreate or onUpgrade. After either one returns, the stored version becomes
 * 12.
 */
public class DaoHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file in the app's database directory. Changing it would open a separate
     * empty file, and onCreate would run again there.
     */
    private static final String DB_NAME = "lenovo_note.db";

    /**
     * if you change db structure, you must change the DB_VERSION
     * version logs:
     * 1            init database
     * 2            add connector field and resources isNeedSync field
     * 3            add noteListStyle field
     * 4            add autoTranslation field
     * 5            add le_plugin table
     * 6            add le_push_** table
     * 7            add le_template_** table; add position, templateId and push fields
     * 8            add sticked field
     * 9            add note audio time field
     * 10           add le_todo_** table
     * 11           add thumbnailState field
     * 12           add le_statistics table
     */
    private static final int DB_VERSION = 12;
    
    /**
     * Shared instance, created on the first getInstance call. Every later caller gets the same
     * helper and therefore the same underlying database once it is opened.
     */
    private static DaoHelper mDaoHelper = null;
    
    /**
     * Only the context passed on the first call reaches the constructor. Contexts passed on later
     * calls are ignored once mDaoHelper is set.
     */
    public static DaoHelper getInstance(Context context){
        if(mDaoHelper == null) {
            mDaoHelper = new DaoHelper(context);
        }
        return mDaoHelper;
    }
    
    /**
     * Private, so instances come only from getInstance. The superclass keeps the name and version
     * here but opens the file lazily, on the first getWritableDatabase or getReadableDatabase
     * call.
     */
    private DaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    
    /**
     * Runs only when the file has no schema yet and builds the version 12 layout in one pass, so
     * none of the onUpgrade steps apply to it. Tables made here and in createTablesForNewUser must
     * keep the layout that onUpgrade produces, because migrationDataForNewUser copies five of the
     * seven tables it moves by column position.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The default account's per-account tables take the suffix built from
        // Constants.DEFAULT_ACCOUNT_ID. alertTablesNameByUserId later renames six of them to a
        // real account id.
        createLeNotes(db, Tables.LE_NOTES + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeCategories(db, Tables.LE_CATEGORIES + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeResources(db, Tables.LE_RESOURCES + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeTags(db, Tables.LE_TAGS + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeTagrelation(db, Tables.LE_TAGRELATION + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        // le_config is created once, with no account suffix. Its accountId column is what each
        // onUpgrade step walks to find the tables to change.
        createLeConfig(db);
        createLeMix(db,Tables.LE_MIX + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        // The plugin table is shared by all accounts, so it takes no suffix; the same holds for
        // the statistics table created last.
        createPluginTable(db);
        createLePushTable(db,Tables.LE_PUSH + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeTemplateTable(db, Tables.LE_TEMPLATE + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        createLeTodo(db, Tables.LE_TODO + "_" + new String(Constants.DEFAULT_ACCOUNT_ID));
        // Same statement as upgradeTo12, so fresh and upgraded databases end with an identical
        // statistics table.
        createStatisticsTable(db);
    }

    /**
     * Steps are guarded by oldVersion < N rather than by equality, so they accumulate. A database
     * at version 9 runs the blocks for 10, 11 and 12 in that order, and one at version 1 runs all
     * of them. Most statements sit in their own try/catch that only logs, so a failed ALTER, such
     * as one adding a column that already exists, does not stop later steps. The framework runs
     * this method inside a transaction, so an exception that escapes rolls back every step and
     * keeps the stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgradeForExtra runs before the noteListStyle ALTER, and both run only for databases
        // created at version 1.
        if (oldVersion < 2) {
            upgradeForExtra(db);
            try {
                // The version 3 step checks for noteListStyle again before adding it. A database
                // coming from version 1 already has the column by then and skips that second
                // ALTER.
                db.execSQL("alter table le_config add noteListStyle varchar(1) default 0");
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
        
        // One buffer is shared by the steps below. Each block empties it with delete(0, length)
        // before appending; otherwise a new statement would be appended to the previous
        // statement's text.
        StringBuffer stringBuffer = new StringBuffer();
        
        // Rebuilds le_config with the fixed column list below in five steps. It makes sure
        // noteListStyle exists, renames the table to le_config_old, creates le_config afresh,
        // copies the rows across, then drops the old table. The rename must come before CREATE
        // TABLE IF NOT EXISTS; otherwise that statement would find le_config still present and do
        // nothing.
        if (oldVersion < 3) {
            // Limited to one row because only the column names are read. getColumnIndex returns -1
            // for a missing column even when the table has no rows.
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null, "1");
            if (cursor != null) {
                int index = cursor.getColumnIndex(LeConfigColumns.NOTE_LIST_STYLE);
                if (index == -1) {
                    try {
                        db.execSQL("alter table le_config add noteListStyle char(1) default 0");
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
            }
            
            if (cursor != null) {
                cursor.close();
            }
            
            try {
                // After this rename, le_config no longer exists under its own name, which lets the
                // CREATE below build it with the new layout.
                db.execSQL("alter table le_config rename to le_config_old");
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
            // The rebuilt table has no autoTranslation column. The version 4 step adds it right
            // after, so in upgraded databases it sits after reserved4, not between autoAddress and
            // lastOperateTime as in createLeConfig.
            stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_CONFIG)
                    .append(" (").append(LeConfigColumns.ID).append(" varchar(36) primary key,")
                    .append(LeConfigColumns.ACCOUNT_ID).append(" varchar(20),")
                    .append(LeConfigColumns.USER_NAME).append(" varchar(20),")
                    .append(LeConfigColumns.THIRD_NAME).append(" varchar(20),")
                    .append(LeConfigColumns.TOKEN).append(" varchar(100),")
                    .append(LeConfigColumns.ROOT_VERSION).append(" integer,")
                    .append(LeConfigColumns.ROOT_CATEGORY_ID).append(" varchar(20),")
                    .append(LeConfigColumns.CURRENT_ACCOUNT).append(" char(1),")
                    .append(LeConfigColumns.USED_SPACE).append(" double,")
                    .append(LeConfigColumns.TOTAL_SPACE).append(" double,")
                    .append(LeConfigColumns.APP_VERSION).append(" varchar(20),")
                    .append(LeConfigColumns.LIST_SORT).append(" char(1),")
                    .append(LeConfigColumns.FONT_SIZE).append(" char(1),")
                    .append(LeConfigColumns.PASS_ENABLE).append(" char(1),")
                    .append(LeConfigColumns.PASS_LOCAL).append(" varchar(50),")
                    .append(LeConfigColumns.SYNC_AUTO).append(" boolean,")
                    .append(LeConfigColumns.SYNC_WIFI).append(" boolean,")
                    .append(LeConfigColumns.TOKEN_ST).append(" text, ")
                    .append(LeConfigColumns.CONNECTOR).append(" text, ")
                    .append(LeConfigColumns.LAST_TIME_STAMP).append(" double not null default 0,")
                    .append(LeConfigColumns.IS_SAVE_ALBUM).append(" boolean,")
                    .append(LeConfigColumns.IS_COUNT_WORDS).append(" boolean,")
                    .append(LeConfigColumns.AUTO_ADDRESS).append(" boolean,")
                    .append(LeConfigColumns.LAST_OPERATE_TIME).append(" integer, ")
                    .append(LeConfigColumns.SYNC_INTERVAL).append(" integer, ")
                    .append(LeConfigColumns.NOTE_LIST_STYLE).append(" char(1) default 0, ")
                    .append(LeConfigColumns.RESERVED1).append(" INTEGER, ")
                    .append(LeConfigColumns.RESERVED2).append(" FLOAT, ")
                    .append(LeConfigColumns.RESERVED3).append(" char(5), ")
                    .append(LeConfigColumns.RESERVED4).append(" char(20)")
                    .append(")");
            
            
            
            // On success the buffer is emptied so the insert statement can be built from scratch.
            try {
                db.execSQL(stringBuffer.toString());
                stringBuffer.delete(0, stringBuffer.length());
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
            //old data
            stringBuffer.append("insert into ").append(Tables.LE_CONFIG).append(" select ")
                    .append(LeConfigColumns.ID).append(", ")
                    .append(LeConfigColumns.ACCOUNT_ID).append(", ")
                    .append(LeConfigColumns.USER_NAME).append(", ")
                    .append(LeConfigColumns.THIRD_NAME).append(", ")
                    .append(LeConfigColumns.TOKEN).append(", ")
                    .append(LeConfigColumns.ROOT_VERSION).append(", ")
                    .append(LeConfigColumns.ROOT_CATEGORY_ID).append(", ")
                    .append(LeConfigColumns.CURRENT_ACCOUNT).append(", ")
                    .append(LeConfigColumns.USED_SPACE).append(", ")
                    .append(LeConfigColumns.TOTAL_SPACE).append(", ")
                    .append(LeConfigColumns.APP_VERSION).append(", ")
                    .append(LeConfigColumns.LIST_SORT).append(", ")
                    .append(LeConfigColumns.FONT_SIZE).append(", ")
                    .append(LeConfigColumns.PASS_ENABLE).append(", ")
                    .append(LeConfigColumns.PASS_LOCAL).append(", ")
                    .append(LeConfigColumns.SYNC_AUTO).append(", ")
                    .append(LeConfigColumns.SYNC_WIFI).append(", ")
                    .append(LeConfigColumns.TOKEN_ST).append(", ")
                    .append(LeConfigColumns.CONNECTOR).append(", ")
                    .append(LeConfigColumns.LAST_TIME_STAMP).append(", ")
                    .append(LeConfigColumns.IS_SAVE_ALBUM).append(", ")
                    .append(LeConfigColumns.IS_COUNT_WORDS).append(", ")
                    .append(LeConfigColumns.AUTO_ADDRESS).append(", ")
                    .append(LeConfigColumns.LAST_OPERATE_TIME).append(", ")
                    .append(LeConfigColumns.SYNC_INTERVAL).append(", ")
                    .append(LeConfigColumns.NOTE_LIST_STYLE).append(", ")
                    .append(LeConfigColumns.RESERVED1).append(", ")
                    .append(LeConfigColumns.RESERVED2).append(", ")
                    .append(LeConfigColumns.RESERVED3).append(", ")
                    .append(LeConfigColumns.RESERVED4)
                    .append(" from ").append(Tables.LE_CONFIG).append("_old");
            // The insert names no target columns, so values go in by position. The select list
            // must name the same 30 columns in the same order as the CREATE above; reordering one
            // list without the other would shift values into the wrong columns.
            try {
                db.execSQL(stringBuffer.toString());  
                stringBuffer.delete(0, stringBuffer.length());  
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
            
            try {
                // Dropped only after the copy statement has run, so the old rows are still
                // readable while they are copied.
                db.execSQL("drop table le_config_old");
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
        
        // Existing rows read the column default 0 for autoTranslation.
        if (oldVersion < 4) {
            try {
                db.execSQL("alter table le_config add autoTranslation boolean default 0");
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
        
        // Same definition as createPluginTable. The two must change together, or fresh and
        // upgraded databases would differ.
        if (oldVersion < 5) {
            stringBuffer.delete(0, stringBuffer.length());
            
            stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_PLUGIN).append(" (")
            .append(LePluginColumns.ID).append(" varchar(36) primary key ,")
            .append(LePluginColumns.NAME).append(" varchar(36),") // display name
            .append(LePluginColumns.APP_KEY).append(" varchar(36),")
            .append(LePluginColumns.APP_VERCODE).append(" integer,") // packageversion
            .append(LePluginColumns.CHANNEL).append(" varchar(36),")
            .append(LePluginColumns.PACKAGE_NAME).append(" varchar(36),") // package name
            .append(LePluginColumns.FILE_NAME).append(" varchar(36),") // apk filename
            .append(LePluginColumns.STATE).append(" char(1),") // state 
            .append(LePluginColumns.SIZE).append(" double,") // size
            .append(LePluginColumns.DOWNLOAD_SIZE).append(" double,") // downloadsize
            .append(LePluginColumns.DOWNLOAD_TIME).append(" double,") // downloadtime
            .append(LePluginColumns.UNINSTALLABLE).append(" char(1)") // uninstallable
            .append(")");
            
            try {
                db.execSQL(stringBuffer.toString());
            } catch (SQLException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
        
        // Creates one push table per le_config row in the older layout, without cfrom and
        // pushSubTitle. The version 7 step adds those two columns at the end of the tables made
        // here.
        if (oldVersion < 6) {
            // create push table
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
            // The null check sits in the loop condition, so a null cursor skips the loop and the
            // close below.
            while (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID);
                // A row with a null accountId gives the table suffix "null", because Java string
                // concatenation turns null into that text.
                String userId = cursor.getString(index);
                
                stringBuffer.delete(0, stringBuffer.length());
                stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_PUSH + "_" + userId).append(" (")
                .append(LePushColumns.ID).append(" varchar(36) primary key, ")
                .append(LePushColumns.PUSH_TIME).append(" integer, ")
                .append(LePushColumns.PUSH_TITLE).append(" text, ")
                .append(LePushColumns.PUSH_MESSAGE).append(" text, ")
                .append(LePushColumns.PUSH_ACTION).append(" text, ")
                .append(LePushColumns.PUSH_TYPE).append(" char(1), ")
                .append(LePushColumns.READ_STATE).append(" char(1), ")
                .append(LePushColumns.VIEW_TIME).append(" integer, ")
                .append(LePushColumns.RESERVED1).append(" INTEGER, ")
                .append(LePushColumns.RESERVED2).append(" FLOAT, ")
                .append(LePushColumns.RESERVED3).append(" char(5), ")
                .append(LePushColumns.RESERVED4).append(" char(20)")
                .append(")");
                try {
                    db.execSQL(stringBuffer.toString());
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            
        }
        
        // For each account, adds position to resources, templateId to notes, and cfrom and
        // pushSubTitle to push, each only if that table exists. It then creates the push and
        // template tables where they are missing. Columns added this way land at the end of each
        // table, after the reserved columns.
        if (oldVersion < 7) {
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID));
                // add resources position
                if(isTableExist(db, Tables.LE_RESOURCES + "_" + accountId)){
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append("alter table ").append(Tables.LE_RESOURCES).append("_").append(accountId).append(" add ").append(LeResourcesColumns.POSITION).append(" varchar(36)");
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
                
                // add notes templateId
                if(isTableExist(db, Tables.LE_NOTES + "_" + accountId)){
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append("alter table ").append(Tables.LE_NOTES).append("_").append(accountId).append(" add ").append(LeNotesColumns.TEMPLATE_ID).append(" varchar(36)");
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
                
                // add push cfrom and sub title
                if(isTableExist(db, Tables.LE_PUSH + "_" + accountId)){
                    stringBuffer.delete(0, stringBuffer.length());
                    // Each ALTER statement runs in its own execSQL call.
                    stringBuffer.append("alter table ").append(Tables.LE_PUSH).append("_").append(accountId).append(" add ").append(LePushColumns.FROM).append(" varchar(1) default 0");
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                    // Runs whether or not the cfrom ALTER succeeded, since each statement has its
                    // own try.
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append("alter table ").append(Tables.LE_PUSH).append("_").append(accountId).append(" add ").append(LePushColumns.PUSH_SUB_TITLE).append(" text");
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
                
                // create push table
                stringBuffer.delete(0, stringBuffer.length());
                // For an account whose push table was just altered, this does nothing. It creates
                // the full current layout, with cfrom and pushSubTitle next to the other push
                // columns, only where no push table exists, for example when the version 6 CREATE
                // for that account was logged as failed.
                stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_PUSH + "_" + accountId).append(" (")
                        .append(LePushColumns.ID).append(" varchar(36) primary key, ")
                        .append(LePushColumns.FROM).append(" varchar(1) default 0, ")
                        .append(LePushColumns.PUSH_TIME).append(" integer, ")
                        .append(LePushColumns.PUSH_TITLE).append(" text, ")
                        .append(LePushColumns.PUSH_SUB_TITLE).append(" text, ")
                        .append(LePushColumns.PUSH_MESSAGE).append(" text, ")
                        .append(LePushColumns.PUSH_ACTION).append(" text, ")
                        .append(LePushColumns.PUSH_TYPE).append(" char(1), ")
                        .append(LePushColumns.READ_STATE).append(" char(1), ")
                        .append(LePushColumns.VIEW_TIME).append(" integer, ")
                        .append(LePushColumns.RESERVED1).append(" INTEGER, ")
                        .append(LePushColumns.RESERVED2).append(" FLOAT, ")
                        .append(LePushColumns.RESERVED3).append(" char(5), ")
                        .append(LePushColumns.RESERVED4).append(" char(20)")
                        .append(")");
                try {
                    db.execSQL(stringBuffer.toString());
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }
                
                // create template table.
                stringBuffer.delete(0, stringBuffer.length());
                // Same definition as createLeTemplateTable. Every account listed in le_config ends
                // this step with a template table.
                stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_TEMPLATE + "_" + accountId).append(" (")
                        .append(LeTemplateColumns.ID).append(" varchar(36) primary key, ")
                        .append(LeTemplateColumns.SID).append(" varchar(36), ")
                        .append(LeTemplateColumns.NAME).append(" varchar(200), ")
                        .append(LeTemplateColumns.DISPLAY_NAME).append(" text, ")
                        .append(LeTemplateColumns.INTRODUCTION).append(" text, ")
                        .append(LeTemplateColumns.CATEGORY).append(" varchar(1), ")
                        .append(LeTemplateColumns.TYPE).append(" varchar(1), ")
                        .append(LeTemplateColumns.THUMBNAILS).append(" varchar(200), ")
                        .append(LeTemplateColumns.PRICE).append(" double, ")
                        .append(LeTemplateColumns.BUY_TIME).append(" integer, ")
                        .append(LeTemplateColumns.VALID).append(" integer, ")
                        .append(LeTemplateColumns.SIZE).append(" double, ")
                        .append(LeTemplateColumns.DOWNLOAD_SIZE).append(" double")
                        .append(")");
                
                try {
                    db.execSQL(stringBuffer.toString());
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }
                
            }
            // Closed only after the loop, because each iteration reads accountId from this cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // SQLite accepts NOT NULL on an added column only when a non-null default is given.
        // Existing notes therefore get sticked = 0.
        if (oldVersion < 8) {
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID));
                
                if(isTableExist(db, Tables.LE_NOTES + "_" + accountId)){
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append("alter table ").append(Tables.LE_NOTES).append("_").append(accountId).append(" add ").append(LeNotesColumns.STICKED).append(" integer not null default 0");
                    // don't throw exception
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
            }
        }
        
        // The column has no default, so existing notes read noteAudioTime as null.
        if (oldVersion < 9) {
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID));
                
                if(isTableExist(db, Tables.LE_NOTES + "_" + accountId)){
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append("alter table ").append(Tables.LE_NOTES).append("_").append(accountId).append(" add ").append(LeNotesColumns.NOTE_AUDIO_TIME).append(" varchar(20)");
                    // don't throw exception
                    try {
                        db.execSQL(stringBuffer.toString());
                    } catch (SQLException e) {
                        SuperLog.e("sn", this, null, e);
                    }
                }
            }
        }
        
        if (oldVersion < 10) {
            Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID));
                
                String tableName = Tables.LE_TODO + "_" + accountId;
                
                stringBuffer.delete(0, stringBuffer.length());
                // create todo table                
                stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(LeTodoColumns.ID).append(" varchar(36) primary key,") 
                        .append(LeTodoColumns.SID).append(" varchar(36),")
                        .append(LeTodoColumns.NOTE_ID).append(" varchar(36) not null,")
                        .append(LeTodoColumns.CHECKED).append(" char(1),") 
                        .append(LeTodoColumns.INDEX).append(" integer,") 
                        .append(LeTodoColumns.REMIND).append(" integer,") 
                        .append(LeTodoColumns.TITLE).append(" varchar(200),")
                        .append(LeTodoColumns.CONTENT).append(" text,")
                        .append(LeTodoColumns.START_TIME).append(" integer,")
                        .append(LeTodoColumns.END_TIME).append(" integer,")
                        .append(LeTodoColumns.CREATE_TIME).append(" integer,")
                        .append(LeTodoColumns.VERSION).append(" integer, ") 
                        .append(LeTodoColumns.BOOK_ID).append(" varchar(36), ") 
                        .append(LeTodoColumns.PAGE).append(" integer, ") 
                        .append(LeTodoColumns.IS_NEED_SYNC).append(" char(1) not null default 0, ") 
                        .append(LeTodoColumns.IS_DELETE).append(" char(1), ") 
                        .append(LeTodoColumns.RESERVED1).append(" INTEGER, ")
                        .append(LeTodoColumns.RESERVED2).append(" FLOAT, ")
                        .append(LeTodoColumns.RESERVED3).append(" char(5), ")
                        .append(LeTodoColumns.RESERVED4).append(" char(20)")
                        .append(")");
                try {
                    db.execSQL(stringBuffer.toString());
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }            
            }
        }
        
        // The remaining steps build their statements in their own buffers.
        stringBuffer.delete(0, stringBuffer.length());
        if (oldVersion < 11) {
            upgradeTo11(db);
        }
        
        if (oldVersion < 12) {
            upgradeTo12(db);
        }
    }
    
    /**
     * Adds thumbnailState, default 0, to each account's existing notes table. A new buffer is made
     * for every account row, so a failed statement leaves nothing behind for the next one.
     */
    private void upgradeTo11(SQLiteDatabase db) {
        Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            int index = cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID);
            String userId = cursor.getString(index);
            StringBuffer stringBuffer = new StringBuffer();
            
            if(isTableExist(db, Tables.LE_NOTES + "_" + userId)){
                stringBuffer.append("alter table ").append(Tables.LE_NOTES).append("_").append(userId).append(" add ")
                        .append(LeNotesColumns.THUMBNAIL_STATE).append(" varchar(1) default 0");
                try {
                    db.execSQL(stringBuffer.toString());
                    stringBuffer.delete(0, stringBuffer.length());
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }
        }
        
    }
    
    /**
     * Creates the shared statistics table with the same statement as createStatisticsTable. This
     * execSQL has no try/catch: an SQLException here leaves onUpgrade, and the framework's
     * transaction then undoes all earlier steps. IF NOT EXISTS makes it do nothing when the table
     * is already present.
     */
    private void upgradeTo12(SQLiteDatabase db) {
        StringBuffer stringBuffer = new StringBuffer();
        //create statistics table
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_STATISTICS)
                    .append("(")
                    .append(LeStatisticsColumns.ID).append(" INTEGER primary key, ")
                    .append(LeStatisticsColumns.INFO).append(" TEXT, ")
                    .append(LeStatisticsColumns.URL).append(" INTEGER)");
        db.execSQL(stringBuffer.toString());
        stringBuffer.delete(0, stringBuffer.length());
    }

    /**
     * Runs only for databases from version 1. It first adds the connector column to le_config,
     * filled from tokenST. Then, for each account with a resources table, it adds isNeedSync if
     * missing and sets it from whether size equals downOffset. Finally it renames that account's
     * resource files on external storage from their name to their id.
     */
    private void upgradeForExtra(SQLiteDatabase db) {
        // One cursor serves both the column check and the account loop. It is still before its
        // first row, so moveToNext below starts at the first account.
        Cursor cursor = db.query(Tables.LE_CONFIG, null, null, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(LeConfigColumns.CONNECTOR);
            if (index == -1) {
                try {
                    db.execSQL("alter table le_config add connector text");
                    // Both statements share one try, so if the ALTER fails the copy from tokenST
                    // is skipped. Otherwise every row's connector starts out equal to its tokenST.
                    db.execSQL("update le_config set connector = tokenST");
                } catch (SQLException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }
        }
        
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(LeConfigColumns.ACCOUNT_ID);
                String userId = cursor.getString(index);
                
                if(isTableExist(db, Tables.LE_RESOURCES + "_" + userId)){
                    // Selects only rows whose size equals their downOffset. The clause compares
                    // two columns, so it has no arguments. The file-rename loop below visits only
                    // these rows.
                    Cursor resourcesCursor = db.query(Tables.LE_RESOURCES + "_" + userId, null,
                            LeResourcesColumns.SIZE + " = " + LeResourcesColumns.DOWN_OFFSET, null, null,
                            null, null);
                    if (resourcesCursor != null) {
                        // Reads this cursor's column list, which is the resources table's own; -1
                        // means the table predates isNeedSync.
                        int index2 = resourcesCursor.getColumnIndex(LeResourcesColumns.IS_NEED_SYNC);
                        if (index2 == -1) {
                            String alterStr = "alter table le_resources_"
                                    + userId
                                    + " add isNeedSync char(1) not null DEFAULT 1";
                            // Not wrapped in a try, so a failure here leaves onUpgrade. The column
                            // default of 1 covers every existing row until the two updates below
                            // overwrite it.
                            db.execSQL(alterStr);
                            
                            ContentValues values = new ContentValues();
                            values.put(LeResourcesColumns.IS_NEED_SYNC, true);
                            // Marks true every row whose size equals its downOffset, unless its
                            // noteId is the fixed id string in the clause. For example, size 500
                            // with downOffset 500 is marked true, while size 500 with downOffset
                            // 200 is left for the next update.
                            db.update(Tables.LE_RESOURCES + "_" + userId, values,
                                    LeResourcesColumns.SIZE + " = "
                                            + LeResourcesColumns.DOWN_OFFSET + " and "
                                            + LeResourcesColumns.NOTE_ID + " != '"
                                            + "11111111-1111-1111-1111-111111111111" + "'", null);
                            values.clear();
                            values.put(LeResourcesColumns.IS_NEED_SYNC, false);
                            // The complementary update marks false every row whose size differs
                            // from downOffset or whose noteId is that fixed string. A row with a
                            // null size or downOffset matches neither clause, because SQL
                            // comparisons with null are never true, so it keeps the default 1.
                            db.update(Tables.LE_RESOURCES + "_" + userId, values,
                                    LeResourcesColumns.SIZE + " != "
                                            + LeResourcesColumns.DOWN_OFFSET + " or "
                                            + LeResourcesColumns.NOTE_ID + " = '"
                                            + "11111111-1111-1111-1111-111111111111" + "'", null);
                        }
                        // Builds the account's resource folder: the external storage root, a
                        // hidden app folder, the account id and Resources. It ends with a
                        // separator so file names can be appended directly.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + ".LenovoNote"
                                + File.separator + userId + File.separator + "Resources"+File.separator;
                        File dir = new File(filePath);
                        // When the folder is missing no file is renamed, but the database changes
                        // above still stand.
                        if (dir.exists()) {
                            while (resourcesCursor.moveToNext()) {
                                String id = resourcesCursor.getString(resourcesCursor
                                        .getColumnIndex(LeResourcesColumns.ID));
                                String path = resourcesCursor.getString(resourcesCursor
                                        .getColumnIndex(LeResourcesColumns.NAME));
                                // The suffix is everything after the last dot. For name photo.jpg
                                // and id r1, the file becomes r1.jpg. A name with no dot gives pos
                                // -1, so the whole name becomes the suffix and photo becomes
                                // r1.photo.
                                int pos = path.lastIndexOf('.');
                                String suffix = path.substring(pos + 1);
                                File tfile = new File(filePath + path);
                                // Only files present under their old name are renamed; rows
                                // without a file are passed over.
                                if (tfile.exists()) {
                                    tfile.renameTo(new File(filePath + id + "."
                                            + suffix));
                                }
                            }
                        }
                        if (resourcesCursor != null) {
                            resourcesCursor.close();
                        }
                    }
                }
            }
            // Closed only after every account has been handled, because the loop reads accountId
            // from this cursor.
            cursor.close();
        }
    }
    
    /*
     * Creates the default account's tables when they are missing.
     * True: the tables were created now
     * False: the tables already existed
     */
    public boolean createTablesForOldVersion() {
        boolean needCreate = false;
        
        String userId = new String(Constants.DEFAULT_ACCOUNT_ID);
        // Opening the writable database may first run onCreate or onUpgrade, if the file is new or
        // older than version 12.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Only the default account's resources table is looked up. When it exists, the whole set
        // is taken as present and nothing is created.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + Tables.LE_RESOURCES+"_"+userId + "'", null);
        // count(*) yields one row even when nothing matches, so a count of 0 is what sends control
        // to createTablesForNewUser.
        if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) >= 1) {
            // pass
        } else {
            // createTablesForNewUser uses CREATE TABLE IF NOT EXISTS, so tables of the set that
            // already exist are left as they are and only missing ones are made.
            createTablesForNewUser(userId);
            needCreate = true;
        }
        if(cursor != null){
            cursor.close();
        }
        return needCreate;
    }
    
    /**
     * Base table names. Per-account tables append "_" and the account id, so le_notes with account
     * 42 becomes le_notes_42. le_config, le_plugin and le_statistics are used without a suffix.
     */
    public interface Tables {
        public static final String LE_CONTENTS = "le_contents";

        public static final String LE_CONFIG = "le_config";

        public static final String LE_CATEGORIES = "le_categories";

        public static final String LE_NOTES = "le_notes";

        public static final String LE_RESOURCES = "le_resources";

        public static final String LE_TAGS = "le_tags";

        public static final String LE_TAGRELATION = "le_tagrelation";
        
        public static final String LE_MIX = "le_mix";
        
        public static final String LE_PLUGIN = "le_plugin";
        
        public static final String LE_PUSH = "le_push";
        
        public static final String LE_TEMPLATE = "le_template";
        
        public static final String LE_TODO = "le_todo";
        
        public static final String LE_STATISTICS = "le_statistics";
    }

    /**
     * The column-name interfaces hold the exact names used in the SQL here and in getColumnIndex
     * lookups. Renaming a constant affects only tables created afterwards. Existing databases keep
     * the old name, so statements built with the new one would not find that column.
     */
    public interface LeTagsColumns {
        public static final String ID = "_id";
        
        public static final String SID = "sid";

        public static final String CREATE_TIME = "createTime";

        public static final String TYPE = "type";

        public static final String NAME = "name";
        
        public static final String TAG_ICON = "tagIcon";
        
        public static final String IS_DELETE = "isDelete";
        
        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";

    }
    
    /**
     * An INTEGER PRIMARY KEY column is SQLite's rowid alias, so _id is assigned automatically when
     * an insert leaves it out. url is declared INTEGER in both statistics statements.
     */
    public interface LeStatisticsColumns{
        public static final String ID = "_id";
        
        public static final String INFO = "info";
        
        public static final String URL = "url";
    }

    /**
     * Has no _id. createLeTagrelation makes (tagId, noteId) the primary key, so a tag links to a
     * given note at most once.
     */
    public interface LeTagrelationColumns {
        public static final String TAG_ID = "tagId";
        
        public static final String NOTE_ID = "noteId";
        
        public static final String IS_DELETE = "isDelete";
        
        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
    }

    /**
     * createLeResources makes (_id, noteId) the primary key rather than _id alone, so the same
     * resource id can appear once per note.
     */
    public interface LeResourcesColumns {
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String NOTE_ID = "noteId";
        
        public static final String _MIX_ID = "_mixId";

        public static final String NAME = "name";

        public static final String PATH = "path";

        /**
         * upgradeForExtra derives isNeedSync from whether size equals downOffset.
         */
        public static final String SIZE = "size";

        public static final String DOWN_OFFSET = "downOffset";

        public static final String TYPE = "type";

        public static final String UPDATE_TIME = "updateTime";

        public static final String VERSION = "version";

        public static final String START_TIME = "startTime";

        public static final String FULL_TIME = "fullTime";

        public static final String DESCRIPTION = "description";
        
        public static final String KEY_ID = "keyId";
        
        public static final String PUBLIC_LINK = "publicLink";

        public static final String IS_DELETE = "isDelete";
        
        public static final String PARENT_ID = "parentId";

        public static final String IS_NEED_SYNC = "isNeedSync";
        
        public static final String POSITION = "position";

        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";

    }

    public interface LeContentsColumns {
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String CONTENT = "content";
        
        public static final String HASH_CONTENT = "hashContent";

        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
    }

    /**
     * One le_config row per account. Its accountId is the suffix of that account's table names,
     * which is how every onUpgrade step finds the tables to change.
     */
    public interface LeConfigColumns {
        public static final String ID = "_id";

        public static final String ACCOUNT_ID = "accountId";

        public static final String USER_NAME = "userName";

        public static final String THIRD_NAME = "thirdName";

        public static final String TOKEN = "token";

        public static final String ROOT_VERSION = "rootVersion";

        public static final String ROOT_CATEGORY_ID = "rootCategoryId";

        public static final String CURRENT_ACCOUNT = "currentAccount";

        public static final String USED_SPACE = "usedSpace";

        public static final String TOTAL_SPACE = "totalSpace";

        public static final String APP_VERSION = "appVersion";

        public static final String LIST_SORT = "listSort";

        public static final String FONT_SIZE = "fontSize";

        public static final String PASS_ENABLE = "passEnable";

        public static final String PASS_LOCAL = "passLocal";

        public static final String SYNC_AUTO = "syncAuto";

        public static final String SYNC_WIFI = "syncWifi";

        public static final String TOKEN_ST = "tokenST";

        /**
         * upgradeForExtra fills connector from tokenST when the column is first added.
         */
        public static final String CONNECTOR = "connector";

        public static final String LAST_TIME_STAMP = "lastTimeStamp";

        public static final String IS_SAVE_ALBUM = "isSaveAlbum";
        
        public static final String IS_COUNT_WORDS = "isCountWords";
        
        public static final String AUTO_ADDRESS = "autoAddress";
        
        /**
         * In a database upgraded past version 4, this column comes last, after reserved4.
         * createLeConfig places it after autoAddress instead.
         */
        public static final String AUTO_TRANSLATION = "autoTranslation";

        public static final String LAST_OPERATE_TIME = "lastOperateTime";

        public static final String SYNC_INTERVAL = "syncInterval";

        public static final String NOTE_LIST_STYLE = "noteListStyle";
        
        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
    }

    /**
     * PARENT_ID and _PARENT_ID are separate columns. migrationDataForNewUser matches rows on
     * _parentId and rewrites their parentId.
     */
    public interface LeCategoriesColumns {
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String NAME = "name";

        public static final String ORIGINAL_TIME = "originalTime";

        public static final String CREATE_TIME = "createTime";

        public static final String UPDATE_TIME = "updateTime";

        public static final String CAN_BE_DELETE = "canBeDelete";

        public static final String IS_DELETE = "isDelete";

        public static final String ICON = "icon";

        public static final String VERSION = "version";
        
        public static final String PATH = "path";

        public static final String PARENT_ID = "parentId";

        public static final String _PARENT_ID = "_parentId";

        public static final String IS_ENCRYPT = "isEncrypt";

        public static final String PASS_ENCRYPT = "passEncrypt";
        
        public static final String IS_NEED_SYNC = "isNeedSync";
        
        public static final String ACCESS_PASSWORD_HINT = "accessPasswordHint";
        
        /**
         * The column name carries a leading underscore: _default.
         */
        public static final String DEFAULT = "_default";

        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";

    }

    /**
     * _id is declared varchar(37), one wider than the other id columns. The resources table's
     * _mixId uses the same width.
     */
    public interface LeMixColumns {
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String NOTE_ID = "noteId";
        
        public static final String TIMESTAMP = "timestamp";
        
        public static final String AUTHOR = "author";
        
        public static final String TITLE = "title";
        
        public static final String VERSION = "version";
        
        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
    }
    
    /**
     * Used by one shared plugin table for all accounts. The trailing comments in both plugin
     * CREATE statements describe these columns.
     */
    public interface LePluginColumns {
        public static final String ID = "_id";
        
        public static final String NAME = "name";
        
        public static final String APP_KEY = "appkey";
        
        public static final String APP_VERCODE = "appvercode";
        
        public static final String CHANNEL = "channel";
        
        public static final String PACKAGE_NAME = "packagename";
        
        public static final String FILE_NAME = "filename";
        
        public static final String STATE = "state";
        
        public static final String SIZE = "size";
        
        public static final String DOWNLOAD_SIZE = "downloadsize";
        
        public static final String DOWNLOAD_TIME = "downloadtime";
        
        public static final String UNINSTALLABLE = "uninstallable";
    }
    
    public interface LePushColumns {
        public static final String ID = "_id";
        
        /**
         * The column is named cfrom. An unquoted from would be read as the SQL keyword, and the
         * statement would not parse.
         */
        public static final String FROM = "cfrom";
        
        public static final String PUSH_TIME = "pushTime";
        
        public static final String PUSH_TITLE = "pushTitle";
        
        public static final String PUSH_SUB_TITLE = "pushSubTitle";
        
        public static final String PUSH_MESSAGE = "pushMessage";
        
        public static final String PUSH_ACTION = "pushAction";
        
        public static final String PUSH_TYPE = "pushType";
        
        public static final String READ_STATE = "readState";
        
        public static final String VIEW_TIME = "viewTime";
        
        public static final String RESERVED1 = "reserved1";
        
        public static final String RESERVED2 = "reserved2";
        
        public static final String RESERVED3 = "reserved3";
        
        public static final String RESERVED4 = "reserved4";
        
    }
    
    /**
     * In a notes table old enough to pass through the upgrades, templateId, sticked, noteAudioTime
     * and thumbnailState sit at the end in that order. createLeNotes places the last three before
     * the reserved columns.
     */
    public interface LeNotesColumns {
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String TITLE = "title";

        public static final String ACCOUNT_ID = "accountId";

        public static final String SIZE = "size";

        public static final String ORIGINAL_TIME = "originalTime";

        public static final String CREATE_TIME = "createTime";

        public static final String UPDATE_TIME = "updateTime";

        public static final String STARRED = "starred";

        public static final String CATE_ID = "cateId";

        public static final String _CATE_ID = "_cateId";

        public static final String TAG = "tag";

        public static final String STYLE_TYPE = "styleType";

        public static final String VERSION = "version";

        public static final String SUMMARY = "summary";

        public static final String DELETE_STATE = "deleteState";

        public static final String IS_NEED_SYNC = "isNeedSync";

        public static final String PASSWORD = "password";

        public static final String PASSWORD_HINT = "passwordHint";

        public static final String IS_ENCRYPTED = "encrypted";

        public static final String HASH_TITLE = "hashTitle";

        public static final String HASH_CONTENT = "hashContent";

        public static final String LAST_VIEW_TIME = "lastViewTime";
        
        public static final String THM_URL = "thmurl";
        
        public static final String LOCATION_X = "locationX";
        
        public static final String LOCATION_Y = "locationY";
        
        public static final String CITY_CODE = "cityCode";
        
        public static final String STREET = "street";
        
        public static final String WEATHER_CODE = "weatherCode";
        
        public static final String TEMPER = "temper";
        
        public static final String MOOD = "mood";
        
        public static final String BACKGROUND_IMAGE = "backgroundImage";
        
        public static final String STICKED = "sticked";
        
        public static final String NOTE_AUDIO_TIME = "noteAudioTime";
        
        public static final String THUMBNAIL_STATE = "thumbnailState";
        
        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
        
        public static final String TEMPLATE_ID = "templateId";

    }
    
    /**
     * The constants list downloadSize before size, but both CREATE statements put size first.
     * Column positions come from the CREATE statements, not from this order.
     */
    public interface LeTemplateColumns {
        public static final String ID = "_id";
        
        public static final String SID = "sid";
        
        public static final String NAME = "name";
        
        public static final String DISPLAY_NAME = "displayName";
        
        public static final String INTRODUCTION = "introduction";
        
        public static final String CATEGORY = "category";
        
        public static final String TYPE = "type";
        
        public static final String THUMBNAILS = "thumbnails";
        
        public static final String PRICE = "price";
        
        public static final String BUY_TIME = "buyTime";
        
        public static final String VALID = "valid";
        
        public static final String DOWNLOAD_SIZE = "downloadSize";
        
        public static final String SIZE = "size";
    }
    
    public interface LeTodoColumns{
        public static final String ID = "_id";

        public static final String SID = "sid";

        public static final String NOTE_ID = "noteId";
        
        public static final String CHECKED = "checked";

        /**
         * The column is lindex, because INDEX is an SQL keyword.
         */
        public static final String INDEX = "lindex";
        
        public static final String REMIND = "remind";
        
        public static final String TITLE = "title";
        
        public static final String CONTENT = "content";
        
        public static final String START_TIME = "startTime";
        
        public static final String END_TIME = "endTime";
        
        public static final String CREATE_TIME = "createTime";
        
        public static final String VERSION = "version";
        
        public static final String BOOK_ID= "bookId";
        
        public static final String PAGE = "page";
        
        public static final String IS_NEED_SYNC = "isNeedSync";
        
        public static final String IS_DELETE = "isDelete";

        public static final String RESERVED1 = "reserved1";

        public static final String RESERVED2 = "reserved2";

        public static final String RESERVED3 = "reserved3";

        public static final String RESERVED4 = "reserved4";
    }

    /**
     * migrationDataForNewUser copies notes by column name, so the column order here may differ
     * from the order the upgrade ALTERs produce.
     */
    protected void createLeNotes(SQLiteDatabase db, String tableName) {
        // LeandNote notes table create.
        StringBuffer stringBuffer = new StringBuffer();
        // deleteState defaults to 1 and sticked to 0. The upgrade steps that add sticked,
        // noteAudioTime, thumbnailState and templateId use these same definitions. SQLite does not
        // enforce the lengths in varchar(n) or char(n).
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeNotesColumns.ID).append(" varchar(36) primary key ,")
                .append(LeNotesColumns.SID).append(" varchar(36),")
                .append(LeNotesColumns.TITLE).append(" varchar(200),")
                .append(LeNotesColumns.ACCOUNT_ID).append(" varchar(20),")
                .append(LeNotesColumns.SIZE).append(" integer,")
                .append(LeNotesColumns.ORIGINAL_TIME).append(" integer,")
                .append(LeNotesColumns.CREATE_TIME).append(" integer,")
                .append(LeNotesColumns.UPDATE_TIME).append(" integer,")
                .append(LeNotesColumns.STARRED).append(" char(1),")
                .append(LeNotesColumns.CATE_ID).append(" varchar(36),")
                .append(LeNotesColumns._CATE_ID).append(" varchar(36),")
                .append(LeNotesColumns.TAG).append(" text,")
                .append(LeNotesColumns.STYLE_TYPE).append(" char(1),")
                .append(LeNotesColumns.VERSION).append(" integer,")
                .append(LeNotesColumns.SUMMARY).append(" varchar(200),")
                .append(LeNotesColumns.DELETE_STATE).append(" char(1) not null default 1,")
                .append(LeNotesColumns.IS_NEED_SYNC).append(" char(1),")
                .append(LeNotesColumns.PASSWORD).append(" varchar(50),")
                .append(LeNotesColumns.PASSWORD_HINT).append(" varchar(50),")
                .append(LeNotesColumns.IS_ENCRYPTED).append(" char(1),")
                .append(LeNotesColumns.HASH_TITLE).append(" varchar(32),")
                .append(LeNotesColumns.HASH_CONTENT).append(" varchar(32),")
                .append(LeNotesColumns.LAST_VIEW_TIME).append(" integer,")
                .append(LeNotesColumns.THM_URL).append(" varchar(200),")
                .append(LeNotesColumns.LOCATION_X).append(" double,")
                .append(LeNotesColumns.LOCATION_Y).append(" double,")
                .append(LeNotesColumns.CITY_CODE).append(" integer,")
                .append(LeNotesColumns.STREET).append(" varchar(200),")
                .append(LeNotesColumns.WEATHER_CODE).append(" integer,")
                .append(LeNotesColumns.TEMPER).append(" char(1),")
                .append(LeNotesColumns.MOOD).append(" char(1),")
                .append(LeNotesColumns.BACKGROUND_IMAGE).append(" char(1), ")
                .append(LeNotesColumns.STICKED).append(" integer not null default 0, ")
                .append(LeNotesColumns.NOTE_AUDIO_TIME).append(" varchar(20),")
                .append(LeNotesColumns.THUMBNAIL_STATE).append(" varchar(1) default 0,")
                .append(LeNotesColumns.RESERVED1).append(" INTEGER, ")
                .append(LeNotesColumns.RESERVED2).append(" FLOAT, ")
                .append(LeNotesColumns.RESERVED3).append(" char(5), ")
                .append(LeNotesColumns.RESERVED4).append(" char(20), ")
                .append(LeNotesColumns.TEMPLATE_ID).append(" varchar(36)")
                .append(")");
        // No try/catch, so a failure propagates through onCreate or createTablesForNewUser to
        // their caller.
        db.execSQL(stringBuffer.toString());
    }

    /**
     * Must stay identical to the version 5 upgrade block.
     */
    protected void createPluginTable(SQLiteDatabase db) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_PLUGIN).append(" (")
                .append(LePluginColumns.ID).append(" varchar(36) primary key ,")
                .append(LePluginColumns.NAME).append(" varchar(36),") // display name
                .append(LePluginColumns.APP_KEY).append(" varchar(36),")
                .append(LePluginColumns.APP_VERCODE).append(" integer,") // packageversion
                .append(LePluginColumns.CHANNEL).append(" varchar(36),")
                .append(LePluginColumns.PACKAGE_NAME).append(" varchar(36),") // package name
                .append(LePluginColumns.FILE_NAME).append(" varchar(36),") // apk filename
                .append(LePluginColumns.STATE).append(" char(1),") // state 
                .append(LePluginColumns.SIZE).append(" double,") // size
                .append(LePluginColumns.DOWNLOAD_SIZE).append(" double,") // downloadsize
                .append(LePluginColumns.DOWNLOAD_TIME).append(" double,") // downloadtime
                .append(LePluginColumns.UNINSTALLABLE).append(" char(1)") // uninstallable
                .append(")");
        db.execSQL(stringBuffer.toString());
    }
    
    protected void createLePushTable(SQLiteDatabase db, String tableName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Current push layout, matching the table the version 7 step creates for accounts without
        // one. Tables that came from the version 6 step have cfrom and pushSubTitle after
        // reserved4 instead.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(LePushColumns.ID).append(" varchar(36) primary key, ")
                .append(LePushColumns.FROM).append(" varchar(1) default 0, ")
                .append(LePushColumns.PUSH_TIME).append(" integer, ")
                .append(LePushColumns.PUSH_TITLE).append(" text, ")
                .append(LePushColumns.PUSH_SUB_TITLE).append(" text, ")
                .append(LePushColumns.PUSH_MESSAGE).append(" text, ")
                .append(LePushColumns.PUSH_ACTION).append(" text, ")
                .append(LePushColumns.PUSH_TYPE).append(" char(1), ")
                .append(LePushColumns.READ_STATE).append(" char(1), ")
                .append(LePushColumns.VIEW_TIME).append(" integer, ")
                .append(LePushColumns.RESERVED1).append(" INTEGER, ")
                .append(LePushColumns.RESERVED2).append(" FLOAT, ")
                .append(LePushColumns.RESERVED3).append(" char(5), ")
                .append(LePushColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }
    
    protected void createLeTemplateTable(SQLiteDatabase db, String tableName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Same definition as the template table built in the version 7 step, so fresh and upgraded
        // template tables share column order.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(LeTemplateColumns.ID).append(" varchar(36) primary key, ")
                .append(LeTemplateColumns.SID).append(" varchar(36), ")
                .append(LeTemplateColumns.NAME).append(" varchar(200), ")
                .append(LeTemplateColumns.DISPLAY_NAME).append(" text, ")
                .append(LeTemplateColumns.INTRODUCTION).append(" text, ")
                .append(LeTemplateColumns.CATEGORY).append(" varchar(1), ")
                .append(LeTemplateColumns.TYPE).append(" varchar(1), ")
                .append(LeTemplateColumns.THUMBNAILS).append(" varchar(200), ")
                .append(LeTemplateColumns.PRICE).append(" double, ")
                .append(LeTemplateColumns.BUY_TIME).append(" integer, ")
                .append(LeTemplateColumns.VALID).append(" integer, ")
                .append(LeTemplateColumns.SIZE).append(" double, ")
                .append(LeTemplateColumns.DOWNLOAD_SIZE).append(" double")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }
    
    protected void createLeContents(SQLiteDatabase db, String tableName) {
        // LeandNote note contents table create.
        StringBuffer stringBuffer = new StringBuffer();
        // _id is an autoincrementing integer here, while the other tables use varchar(36) ids; sid
        // is char(12).
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeContentsColumns.ID).append(" integer primary key autoincrement,")
                .append(LeContentsColumns.SID).append(" char(12),")
                .append(LeContentsColumns.CONTENT).append(" text,")
                .append(LeContentsColumns.HASH_CONTENT).append(" text, ")
                .append(LeContentsColumns.RESERVED1).append(" INTEGER, ")
                .append(LeContentsColumns.RESERVED2).append(" FLOAT, ")
                .append(LeContentsColumns.RESERVED3).append(" char(5), ")
                .append(LeContentsColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    protected void createLeCategories(SQLiteDatabase db, String tableName) {
        // LeandNote categories table create.
        StringBuffer stringBuffer = new StringBuffer();
        // isDelete defaults to 0. migrationDataForNewUser copies this table with select *, so the
        // old account's categories table must have exactly this column order.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeCategoriesColumns.ID).append(" varchar(36) primary key,")
                .append(LeCategoriesColumns.SID).append(" varchar(36),")
                .append(LeCategoriesColumns.NAME).append(" varchar(50),")
                .append(LeCategoriesColumns.ORIGINAL_TIME).append(" integer,")
                .append(LeCategoriesColumns.CREATE_TIME).append(" integer,")
                .append(LeCategoriesColumns.UPDATE_TIME).append(" integer,")
                .append(LeCategoriesColumns.CAN_BE_DELETE).append(" char(1),")
                .append(LeCategoriesColumns.IS_DELETE).append(" char(1) not null default 0,")
                .append(LeCategoriesColumns.ICON).append(" integer,")
                .append(LeCategoriesColumns.VERSION).append(" integer,")
                .append(LeCategoriesColumns.PARENT_ID).append(" varchar(36),")
                .append(LeCategoriesColumns._PARENT_ID).append(" varchar(36),")
                .append(LeCategoriesColumns.IS_ENCRYPT).append(" char(1),")
                .append(LeCategoriesColumns.PASS_ENCRYPT).append(" varchar(32),")
                .append(LeCategoriesColumns.IS_NEED_SYNC).append(" char(1),")
                .append(LeCategoriesColumns.PATH).append(" varchar(6),")
                .append(LeCategoriesColumns.ACCESS_PASSWORD_HINT).append(" text,")
                .append(LeCategoriesColumns.DEFAULT).append(" integer, ")
                .append(LeCategoriesColumns.RESERVED1).append(" INTEGER, ")
                .append(LeCategoriesColumns.RESERVED2).append(" FLOAT, ")
                .append(LeCategoriesColumns.RESERVED3).append(" char(5), ")
                .append(LeCategoriesColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    protected void createLeResources(SQLiteDatabase db, String tableName) {
        // LeandNote resources table create.
        StringBuffer stringBuffer = new StringBuffer();
        // _id alone is not the key; the table-level primary key(_id, noteId) at the end is.
        // isNeedSync not null default 1 matches the column upgradeForExtra adds. In an upgraded
        // table, though, isNeedSync and position come after reserved4 rather than before it.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeResourcesColumns.ID).append(" varchar(36),")
                .append(LeResourcesColumns.SID).append(" varchar(36),")
                .append(LeResourcesColumns.NOTE_ID).append(" varchar(36),")
                .append(LeResourcesColumns.NAME).append(" varchar(200),")
                .append(LeResourcesColumns.PATH).append(" varchar(200),")
                .append(LeResourcesColumns.SIZE).append(" integer,")
                .append(LeResourcesColumns.DOWN_OFFSET).append(" integer, ")
                .append(LeResourcesColumns.TYPE).append(" char(1),")
                .append(LeResourcesColumns.UPDATE_TIME).append(" integer,")
                .append(LeResourcesColumns.VERSION).append(" integer,")
                .append(LeResourcesColumns.START_TIME).append(" integer,")
                .append(LeResourcesColumns.FULL_TIME).append(" integer,")
                .append(LeResourcesColumns.DESCRIPTION).append(" text,")
                .append(LeResourcesColumns._MIX_ID).append(" varchar(37),")
                .append(LeResourcesColumns.KEY_ID).append(" varchar(200),")
                .append(LeResourcesColumns.PUBLIC_LINK).append(" varchar,")
                .append(LeResourcesColumns.IS_DELETE).append(" char(1) not null default 0,")
                .append(LeResourcesColumns.PARENT_ID).append(" varchar(36), ")
                .append(LeResourcesColumns.IS_NEED_SYNC).append(" char(1) not null DEFAULT 1, ")
                .append(LeResourcesColumns.POSITION).append(" varchar(36), ")
                .append(LeResourcesColumns.RESERVED1).append(" INTEGER, ")
                .append(LeResourcesColumns.RESERVED2).append(" FLOAT, ")
                .append(LeResourcesColumns.RESERVED3).append(" char(5), ")
                .append(LeResourcesColumns.RESERVED4).append(" char(20), ")
                .append("primary key(")
                .append(LeResourcesColumns.ID)
                .append(",")
                .append(LeResourcesColumns.NOTE_ID)
                .append(")")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    protected void createLeTags(SQLiteDatabase db, String tableName) {
        // LeandNote tags table create.
        StringBuffer stringBuffer = new StringBuffer();
        // sid is UNIQUE, so a REPLACE during migration also removes a target row that shares the
        // sid, not only one that shares _id.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeTagsColumns.ID).append(" varchar(36) primary key,")
                .append(LeTagsColumns.SID).append(" varchar(36) UNIQUE,")
                .append(LeTagsColumns.CREATE_TIME).append(" integer,")
                .append(LeTagsColumns.TYPE).append(" char(1),")
                .append(LeTagsColumns.NAME).append(" varchar(200),")
                .append(LeTagsColumns.IS_DELETE).append(" char(1) not null default 0,")
                .append(LeTagsColumns.TAG_ICON).append(" integer, ")
                .append(LeTagsColumns.RESERVED1).append(" INTEGER, ")
                .append(LeTagsColumns.RESERVED2).append(" FLOAT, ")
                .append(LeTagsColumns.RESERVED3).append(" char(5), ")
                .append(LeTagsColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    protected void createLeTagrelation(SQLiteDatabase db, String tableName) {
        // LeandNote tagrelation table create.
        StringBuffer stringBuffer = new StringBuffer();
        // isDelete defaults to 0. The two-column primary key declared at the end is the only key.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(LeTagrelationColumns.TAG_ID).append(" varchar(36),")
                .append(LeTagrelationColumns.NOTE_ID).append(" varchar(36),")
                .append(LeTagrelationColumns.IS_DELETE).append(" BOOLEAN DEFAULT 0, ")
                .append(LeTagrelationColumns.RESERVED1).append(" INTEGER, ")
                .append(LeTagrelationColumns.RESERVED2).append(" FLOAT, ")
                .append(LeTagrelationColumns.RESERVED3).append(" char(5), ")
                .append(LeTagrelationColumns.RESERVED4).append(" char(20), ")
                .append("primary key(")
                .append(LeTagrelationColumns.TAG_ID)
                .append(",")
                .append(LeTagrelationColumns.NOTE_ID)
                .append(")")
                .append(")");

        db.execSQL(stringBuffer.toString());
    }
    
    protected void createLeMix(SQLiteDatabase db, String tableName) {
        StringBuffer stringBuffer = new StringBuffer();
        // _id is the primary key. Migration copies this table with select *, so column order must
        // match between accounts.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
        .append(" (").append(LeMixColumns.ID).append(" varchar(37) primary key,")
        .append(LeMixColumns.SID).append(" varchar(36),")
        .append(LeMixColumns.NOTE_ID).append(" varchar(36),")
        .append(LeMixColumns.TIMESTAMP).append(" integer,")
        .append(LeMixColumns.AUTHOR).append(" varchar(36),")
        .append(LeMixColumns.TITLE).append(" varchar(200),")
        .append(LeMixColumns.VERSION).append(" integer, ")
        .append(LeMixColumns.RESERVED1).append(" INTEGER, ")
        .append(LeMixColumns.RESERVED2).append(" FLOAT, ")
        .append(LeMixColumns.RESERVED3).append(" char(5), ")
        .append(LeMixColumns.RESERVED4).append(" char(20)")
        .append(")");
        
        db.execSQL(stringBuffer.toString());
    }

    protected void createLeConfig(SQLiteDatabase db) {
        // LeandNote config table create.
        StringBuffer stringBuffer = new StringBuffer();
        // Fresh layout, with autoTranslation between autoAddress and lastOperateTime. An upgraded
        // le_config has it after reserved4, so code reading this table should go by column name.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_CONFIG)
                .append(" (").append(LeConfigColumns.ID).append(" varchar(36) primary key,")
                .append(LeConfigColumns.ACCOUNT_ID).append(" varchar(20),")
                .append(LeConfigColumns.USER_NAME).append(" varchar(20),")
                .append(LeConfigColumns.THIRD_NAME).append(" varchar(20),")
                .append(LeConfigColumns.TOKEN).append(" varchar(100),")
                .append(LeConfigColumns.ROOT_VERSION).append(" integer,")
                .append(LeConfigColumns.ROOT_CATEGORY_ID).append(" varchar(20),")
                .append(LeConfigColumns.CURRENT_ACCOUNT).append(" char(1),")
                .append(LeConfigColumns.USED_SPACE).append(" double,")
                .append(LeConfigColumns.TOTAL_SPACE).append(" double,")
                .append(LeConfigColumns.APP_VERSION).append(" varchar(20),")
                .append(LeConfigColumns.LIST_SORT).append(" char(1),")
                .append(LeConfigColumns.FONT_SIZE).append(" char(1),")
                .append(LeConfigColumns.PASS_ENABLE).append(" char(1),")
                .append(LeConfigColumns.PASS_LOCAL).append(" varchar(50),")
                .append(LeConfigColumns.SYNC_AUTO).append(" boolean,")
                .append(LeConfigColumns.SYNC_WIFI).append(" boolean,")
                .append(LeConfigColumns.TOKEN_ST).append(" text, ")
                .append(LeConfigColumns.CONNECTOR).append(" text, ")
                .append(LeConfigColumns.LAST_TIME_STAMP).append(" double not null default 0,")
                .append(LeConfigColumns.IS_SAVE_ALBUM).append(" boolean,")
                .append(LeConfigColumns.IS_COUNT_WORDS).append(" boolean,")
                .append(LeConfigColumns.AUTO_ADDRESS).append(" boolean,")
                .append(LeConfigColumns.AUTO_TRANSLATION).append(" boolean default 0,")
                .append(LeConfigColumns.LAST_OPERATE_TIME).append(" integer, ")
                .append(LeConfigColumns.SYNC_INTERVAL).append(" integer, ")
                .append(LeConfigColumns.NOTE_LIST_STYLE).append(" char(1) default 0, ")
                .append(LeConfigColumns.RESERVED1).append(" INTEGER, ")
                .append(LeConfigColumns.RESERVED2).append(" FLOAT, ")
                .append(LeConfigColumns.RESERVED3).append(" char(5), ")
                .append(LeConfigColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }
    
    protected void createLeTodo(SQLiteDatabase db, String tableName) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(LeTodoColumns.ID).append(" varchar(36) primary key,") 
                .append(LeTodoColumns.SID).append(" varchar(36),")
                .append(LeTodoColumns.NOTE_ID).append(" varchar(36) not null,")
                .append(LeTodoColumns.CHECKED).append(" char(1),") 
                .append(LeTodoColumns.INDEX).append(" integer,") 
                .append(LeTodoColumns.REMIND).append(" integer,") 
                .append(LeTodoColumns.TITLE).append(" varchar(200),")
                .append(LeTodoColumns.CONTENT).append(" text,")
                .append(LeTodoColumns.START_TIME).append(" integer,")
                .append(LeTodoColumns.END_TIME).append(" integer,")
                .append(LeTodoColumns.CREATE_TIME).append(" integer,")
                .append(LeTodoColumns.VERSION).append(" integer, ") 
                .append(LeTodoColumns.BOOK_ID).append(" varchar(36), ") 
                .append(LeTodoColumns.PAGE).append(" integer, ") 
                .append(LeTodoColumns.IS_NEED_SYNC).append(" char(1) not null default 0, ") 
                .append(LeTodoColumns.IS_DELETE).append(" char(1), ") 
                .append(LeTodoColumns.RESERVED1).append(" INTEGER, ")
                .append(LeTodoColumns.RESERVED2).append(" FLOAT, ")
                .append(LeTodoColumns.RESERVED3).append(" char(5), ")
                .append(LeTodoColumns.RESERVED4).append(" char(20)")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }
    
    private void createStatisticsTable(SQLiteDatabase db){
        StringBuffer stringBuffer = new StringBuffer();
        // Shared table with no account suffix; upgradeTo12 builds the identical statement.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(Tables.LE_STATISTICS)
                    .append("(")
                    .append(LeStatisticsColumns.ID).append(" INTEGER primary key, ")
                    .append(LeStatisticsColumns.INFO).append(" TEXT, ")
                    .append(LeStatisticsColumns.URL).append(" INTEGER)");
        db.execSQL(stringBuffer.toString());
    }
    
    public void alertTablesNameByUserId(String userId){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("alter table le_categories_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_categories_" + userId);
        db.execSQL("alter table le_mix_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_mix_" + userId);
        db.execSQL("alter table le_notes_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_notes_" + userId);
        db.execSQL("alter table le_resources_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_resources_" + userId);
        db.execSQL("alter table le_tagrelation_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_tagrelation_" + userId);
        db.execSQL("alter table le_tags_" + new String(Constants.DEFAULT_ACCOUNT_ID) + " rename to le_tags_" + userId);
    }
    
    /**
     * Creates the nine per-account tables for userId with CREATE TABLE IF NOT EXISTS, so calling
     * it again is harmless. Shared tables and le_config rows are not touched.
     */
    public void createTablesForNewUser(String userId){
        SQLiteDatabase db = getWritableDatabase();
        
        createLeNotes(db, Tables.LE_NOTES + "_" + userId);
        createLeCategories(db, Tables.LE_CATEGORIES + "_" + userId);
        createLeResources(db, Tables.LE_RESOURCES + "_" + userId);
        createLeTags(db, Tables.LE_TAGS + "_" + userId);
        createLeTagrelation(db, Tables.LE_TAGRELATION + "_" + userId);
        createLeMix(db,Tables.LE_MIX + "_" + userId);
        createLePushTable(db,Tables.LE_PUSH + "_" + userId);
        createLeTemplateTable(db, Tables.LE_TEMPLATE + "_" + userId);
        
        createLeTodo(db, Tables.LE_TODO + "_" + userId);
    }
    
    /**
     * Moves all rows of the listed tables from oldUserId to newUserId in one transaction. Both
     * table sets must already exist. Notes and resources are copied by column name; the other
     * tables must have identical column order, because "select *" copies by position. Push and
     * template tables are not moved.
     */
    public void migrationDataForNewUser(String newUserId, String oldUserId, boolean hasLoginBefore){
        SQLiteDatabase db = getWritableDatabase();
        // Every copy and delete below commits together only if setTransactionSuccessful is
        // reached. Any exception is caught and logged, endTransaction then rolls everything back,
        // and the method still returns normally, leaving both accounts' tables as they were.
        db.beginTransaction();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // getColumnList takes the old table's column names, so the new table must contain each
            // of them; extra columns in the new table get their defaults. For example, copying an
            // old table without thumbnailState into a fresh one leaves thumbnailState at 0.
            String noteColumns = getColumnList(db, Tables.LE_NOTES + "_" + oldUserId);
            // REPLACE deletes any target row with the same primary key before inserting. A note
            // already present under the new account is therefore overwritten by the old account's
            // version.
            stringBuilder.append("replace into ").append(Tables.LE_NOTES + "_" + newUserId).append(" (").append(noteColumns).append(")")
                            .append(" select ").append(noteColumns).append(" from ").append(Tables.LE_NOTES + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            // The old rows are deleted right after their copy. Because of the transaction, a
            // failure in any later table still restores them.
            stringBuilder.append("delete from ").append(Tables.LE_NOTES + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // select * copies by position, so both categories tables need the same column order.
            stringBuilder.append("replace into ").append(Tables.LE_CATEGORIES + "_" + newUserId)
                            .append(" select * from ").append(Tables.LE_CATEGORIES + "_" + oldUserId);
            // With hasLoginBefore, the category whose _id is the first entry of
            // DEFAULT_CATEGORY_IDS is not copied, so the new account keeps its own row with that
            // id. The delete below still removes that row from the old table.
            if(hasLoginBefore){
                stringBuilder.append("  where ").append(LeCategoriesColumns.ID).append(" not in ('" + Constants.FIXCONST.DEFAULT_CATEGORY_IDS[0] + "')");
            }
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // Rows whose _parentId equals the fixed id string in the clause get parentId set to
            // the root category id from the app's current config. Both values are placed directly
            // inside quoted SQL literals.
            stringBuilder.append("update ").append(Tables.LE_CATEGORIES + "_" + newUserId)
                            .append(" set ").append(LeCategoriesColumns.PARENT_ID).append(" = '")
                            .append(LeApp.getInstance().getLeConfig().getRootCategoryId())
                            .append("' where ").append(LeCategoriesColumns._PARENT_ID).append(" = '")
                            .append("00000000-0000-0000-0000-000000000000")
                            .append("'");
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_CATEGORIES + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // Resources are copied by column name, like notes, so their column order may differ
            // between the two tables.
            String resourceColumns = getColumnList(db, Tables.LE_RESOURCES + "_" + oldUserId);
            stringBuilder.append("replace into ").append(Tables.LE_RESOURCES + "_" + newUserId).append(" (").append(resourceColumns).append(")")
                            .append(" select ").append(resourceColumns).append(" from ").append(Tables.LE_RESOURCES + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_RESOURCES + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // Copied by position. Because sid is UNIQUE, a row is also replaced when only its sid
            // matches.
            stringBuilder.append("replace into ").append(Tables.LE_TAGS + "_" + newUserId)
                            .append(" select * from ").append(Tables.LE_TAGS + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_TAGS + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // A (tagId, noteId) pair already present in the new account is replaced, not
            // duplicated.
            stringBuilder.append("replace into ").append(Tables.LE_TAGRELATION + "_" + newUserId)
                            .append(" select * from ").append(Tables.LE_TAGRELATION + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_TAGRELATION + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            stringBuilder.append("replace into ").append(Tables.LE_MIX + "_" + newUserId)
                            .append(" select * from ").append(Tables.LE_MIX + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_MIX + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            stringBuilder.append("replace into ").append(Tables.LE_TODO + "_" + newUserId)
                            .append(" select * from ").append(Tables.LE_TODO + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("delete from ").append(Tables.LE_TODO + "_" + oldUserId);
            db.execSQL(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
            
            // Marks the transaction for commit in endTransaction; anything thrown before this line
            // leads to a rollback instead.
            db.setTransactionSuccessful();
            stringBuilder.delete(0, stringBuilder.length());
        } catch (Exception e) {
            SuperLog.e("sn", this, null, e);
        }finally{
            db.endTransaction();
        }
    }
    
    /**
     * Returns the table's column names joined with ", ", for example "_id, sid, title, …". The
     * query is limited to one row because only the cursor's column list is read, and that list is
     * available even for an empty table. A missing table makes query throw, which
     * migrationDataForNewUser catches.
     */
    private String getColumnList(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null, "1");
        try {
            return TextUtils.join(", ", cursor.getColumnNames());
        } finally {
            // Closed in finally, so the cursor is released whether or not building the list
            // throws.
            cursor.close();
        }
    }
    
    public boolean isTableExist(SQLiteDatabase db, String tableName){
        boolean exist = false;
        // Counts sqlite_master entries of type table with exactly this name, so views or indexes
        // with that name do not count. The name goes inside a quoted SQL literal, and SQLite's
        // default = comparison is case-sensitive.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + tableName + "'", null);
        // count(*) returns one row even when nothing matches, so a value of 0 marks a missing
        // table. The cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
            cursor.close();
            exist = true;
        }else if(cursor != null) {
            cursor.close();
        }
        
        return exist;
    }
}
