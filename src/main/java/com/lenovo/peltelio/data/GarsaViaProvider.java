/*
 * Exposes per-account SQLite tables through a ContentProvider: the static UriMatcher turns each
 * path under AUTOHORITY into an int code, and query, insert, update and delete each switch on that
 * code to pick a table and build a where clause. Most table names are rebuilt on every call by
 * appending the user id currently held by ReadPreferences to a fixed prefix, so results follow
 * whichever account the preferences name at call time. The NOTE_USER and CATEGORY_USER paths
 * instead take the account id from the URI. Every data method dereferences the DaoHelper set in
 * onCreate, and codes a method does not handle fall through its switch, yielding 0 or null.
 */
package com.lenovo.peltelio.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.peltelio.log.SuperLog;

public class GarsaViaProvider extends ContentProvider {
    public static final String AUTOHORITY = "com.lenovo.peltelio.provider"; //$NON-NLS-1$

    public static final String T_GARSAVIA = "garsavia"; //$NON-NLS-1$

    public static final String T_CATEGORY = "category"; //$NON-NLS-1$

    public static final String T_GARSAVIA_USER = "garsavia_user"; //$NON-NLS-1$

    public static final String T_CATEGORY_USER = "category_user"; //$NON-NLS-1$

    public static final String T_TAG = "tag"; //$NON-NLS-1$

    public static final String T_RESOURCES = "resources"; //$NON-NLS-1$

    public static final String T_ACCOUNT = "account"; //$NON-NLS-1$

    public static final String T_TAG_RELATION = "tag_relation"; //$NON-NLS-1$

    /**
     * getType returns this for the NOTE and CATEGORY collection paths, and CONTENT_ITEM_TYPE below
     * for their "/#" item paths.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTOHORITY; //$NON-NLS-1$

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTOHORITY; //$NON-NLS-1$

    /**
     * Codes returned by sMatcher.match and switched on by every data method; they must stay
     * distinct from each other and from UriMatcher.NO_MATCH (-1).
     */
    public static final int NOTE = 1;

    public static final int NOTE_ITEM = 2;

    public static final int CATEGORY = 3;

    public static final int CATEGORY_ITEM = 4;

    public static final int NOTE_USER = 10;

    public static final int CATEGORY_USER = 11;

    public static final int RESOURCES = 20;

    public static final int ACCOUNTID = 30;

    public static final int TAG_RELATION_ITEM = 50;

    public static final int TAG = 51;

    public static final int TAG_RELATION = 52;

    private static final UriMatcher sMatcher;

    private DaoHelper mDaoHelper = null;

    /**
     * Overwritten by each getUser*Table helper with the current preference user id; the ACCOUNTID
     * branch of query declares a local of the same name that shadows it.
     */
    private String accountId = null;

    static {
        // An unregistered URI matches NO_MATCH (-1), which no switch handles. "#" accepts only
        // digits and "*" any single segment, so ".../garsavia/42" gives NOTE_ITEM,
        // ".../garsavia_user/abc" gives NOTE_USER, and bare "tag_relation" gives TAG_RELATION
        // while "tag_relation/7" gives TAG_RELATION_ITEM.
        sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sMatcher.addURI(AUTOHORITY, T_GARSAVIA, NOTE);
        sMatcher.addURI(AUTOHORITY, T_GARSAVIA + "/#", NOTE_ITEM);
        sMatcher.addURI(AUTOHORITY, T_CATEGORY, CATEGORY);
        sMatcher.addURI(AUTOHORITY, T_CATEGORY + "/#", CATEGORY_ITEM);
        // 登陆用户的LENOTE表和CATEGROY表
        sMatcher.addURI(AUTOHORITY, T_GARSAVIA_USER + "/*", NOTE_USER);
        sMatcher.addURI(AUTOHORITY, T_CATEGORY_USER + "/*", CATEGORY_USER);
        sMatcher.addURI(AUTOHORITY, T_RESOURCES, RESOURCES);
        // 登陆用户账号表
        sMatcher.addURI(AUTOHORITY, T_ACCOUNT, ACCOUNTID);
        // tag相关联笔记表查询
        sMatcher.addURI(AUTOHORITY, T_TAG_RELATION + "/*", TAG_RELATION_ITEM);

        // tag表
        sMatcher.addURI(AUTOHORITY, T_TAG, TAG);
        // tag与笔记关联表
        sMatcher.addURI(AUTOHORITY, T_TAG_RELATION, TAG_RELATION);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only NOTE and NOTE_ITEM delete rows; any other URI deletes nothing and returns 0.
        final SQLiteDatabase db = mDaoHelper.getWritableDatabase();
        int matchid = sMatcher.match(uri);
        int reval = 0;

        switch (matchid) {
            case NOTE:
                reval = db.delete(getUserNoteTAble(), selection, selectionArgs);
                break;
            case NOTE_ITEM:
                // 获取通过id查询，获取到ID
                long id = ContentUris.parseId(uri);
                // The id is inlined as a literal, so selectionArgs still bind only the caller's
                // placeholders. With ".../garsavia/42" and selection "isDelete=1" the clause
                // becomes "(isDelete=1) and _id=42"; the parentheses keep an OR in the caller's
                // selection from bypassing the id test.
                String where = "_id=" + id;
                if ((selection != null) && !"".equals(selection)) {
                    where = "(" + selection + ") and " + where;
                }
                reval = db.delete(getUserNoteTAble(), where, selectionArgs);
                break;
        }
        return reval;
    }

    @Override
    public String getType(Uri uri) {
        String reval = null;
        // Only the four note and category codes get a MIME type; every other URI returns null.
        switch (sMatcher.match(uri)) {
            case NOTE:
            case CATEGORY:
                reval = CONTENT_TYPE;
                break;
            case NOTE_ITEM:
            case CATEGORY_ITEM:
                reval = CONTENT_ITEM_TYPE;
                break;
        }

        return reval;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mDaoHelper.getWritableDatabase();
        long rowid = 0;
        Uri insertUri = null;
        switch (sMatcher.match(uri)) {
            case NOTE:
                // replaceOrThrow uses REPLACE semantics, so a row clashing on a unique key
                // replaces the old one, and a failure throws SQLException out of insert instead of
                // returning -1. The row id is appended to the request URI, e.g. ".../garsavia"
                // with rowid 7 gives ".../garsavia/7".
                rowid = db.replaceOrThrow(getUserNoteTAble(), null, values);
                insertUri = ContentUris.withAppendedId(uri, rowid);
                break;
            case RESOURCES:
                rowid = db.replaceOrThrow(getUserResourcesTable(), null, values);
                insertUri = ContentUris.withAppendedId(uri, rowid);
                break;
            case TAG_RELATION:
                rowid = db.replaceOrThrow(getUserTagrelationTable(), null, values);
                insertUri = ContentUris.withAppendedId(uri, rowid);
                break;
            case TAG:
                rowid = db.replaceOrThrow(getUserTagTable(), null, values);
                insertUri = ContentUris.withAppendedId(uri, rowid);
                // Of the writes in this class, only tag inserts notify observers registered on the
                // request URI.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return insertUri;
    }

    /**
     * Replaces a row in the given table.
     * 
     * @return false if the write failed
     */
    protected boolean replaceValues(SQLiteDatabase db, String tableName, ContentValues values) {
        // Unlike insert, catches any exception, logs it under "sn" and reports it as false instead
        // of propagating it.
        boolean reval = true;
        try {
            db.replaceOrThrow(tableName, null, values);
        } catch (Exception e) {
            SuperLog.e("sn", this, null, e);
            reval = false;
        }
        return reval;
    }

    @Override
    public boolean onCreate() {
        // Stores the helper; databases are opened later through getWritableDatabase or
        // getReadableDatabase inside each data method.
        mDaoHelper = DaoHelper.getInstance(getContext());
        return false;
    }

    private String getUserNoteTAble() {
        // 保存本地的笔记数据库表

        accountId = ReadPreferences.getInstance(getContext()).getUserId();
        // A user id of "1001" gives "le_notes_1001"; a null id concatenates to "le_notes_null".
        // Unlike the URI-derived names in query, this name is not quoted.
        String USER_NOTES_TABLE = "le_notes" + "_" + accountId;
        return USER_NOTES_TABLE;
    }

    private String getUserCatesTable() {
        // 保存本地的笔记分组数据库表

        accountId = ReadPreferences.getInstance(getContext()).getUserId();
        String USER_CATES_TABLE = "le_categories" + "_" + accountId;
        return USER_CATES_TABLE;
    }

    /**
     * 保存本地笔记与tag关系数据库表
     */
    private String getUserTagrelationTable() {

        accountId = ReadPreferences.getInstance(getContext()).getUserId();
        String USER_TAGRELATION_TABLE = "le_tagrelation" + "_" + accountId;
        return USER_TAGRELATION_TABLE;
    }

    /**
     * 保存本地资源数据库表
     */
    private String getUserResourcesTable() {

        accountId = ReadPreferences.getInstance(getContext()).getUserId();
        String USER_RESOURCES_TABLE = "le_resources" + "_" + accountId;
        return USER_RESOURCES_TABLE;
    }

    /**
     * 保存本地tag数据库表
     */
    private String getUserTagTable() {

        accountId = ReadPreferences.getInstance(getContext()).getUserId();
        String USER_TAG_TABLE = "le_tags" + "_" + accountId;
        return USER_TAG_TABLE;
    }

    private String getAccountId(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded quote, so SQLite reads the
        // whole string as one identifier: le_notes_x"y becomes "le_notes_x""y".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * 获取tag id.
     */
    private String getTagId(Uri uri) {
        // Same segment as getAccountId; query binds this value as a "?" argument.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String user_table_name;
        // Reads go through the readable database, while every write method uses the writable one.
        SQLiteDatabase db = mDaoHelper.getReadableDatabase();
        Cursor reval = null;
        int matchID = sMatcher.match(uri);
        switch (matchID) {
            case NOTE:
                // Add Account ID information
                user_table_name = getUserNoteTAble();
                reval = db.query(user_table_name, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case NOTE_ITEM:
                // 获取通过id查询，获取到ID
                long id = ContentUris.parseId(uri);
                String where = "_id=" + id;
                if ((selection != null) && !"".equals(selection)) {
                    where = "(" + selection + ") and " + where;
                }

                user_table_name = getUserNoteTAble();
                reval = db.query(user_table_name, projection, where, selectionArgs, null, null,
                        sortOrder);
                break;
            case CATEGORY:
                // Add Account ID information
                user_table_name = getUserCatesTable();
                reval = db.query(user_table_name, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case CATEGORY_ITEM :
                // 获取通过id查询，获取到ID
                long categoryid = ContentUris.parseId(uri);
                String whereCategory = "_id=" + categoryid;
                if ((selection != null) && !"".equals(selection)) {
                    whereCategory = "(" + selection + ") and " + whereCategory;
                }
                // Add Account ID information
                user_table_name = getUserCatesTable();
                reval = db.query(user_table_name, projection, whereCategory, selectionArgs, null,
                        null, sortOrder);
                break;
            case NOTE_USER:
                // Reads the table of the account named in the URI, not the one in preferences, so
                // one account's notes can be read regardless of who is signed in.
                user_table_name = quoteIdentifier("le_notes" + "_" + getAccountId(uri));
                reval = db.query(user_table_name, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case CATEGORY_USER:
                user_table_name = quoteIdentifier("le_categories" + "_" + getAccountId(uri));
                reval = db.query(user_table_name, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case RESOURCES:
                user_table_name = getUserResourcesTable();
                // The caller's sortOrder is ignored here; resources always come newest first by
                // updateTime.
                reval = db.query(user_table_name, projection, selection, selectionArgs, null, null,
                        "updateTime" + " desc");
                break;
            case ACCOUNTID:
                String accountId = ReadPreferences.getInstance(getContext()).getUserId();
                // Projection, selection and sortOrder are ignored; all columns of le_config are
                // returned for the current preference user id, bound as an argument.
                reval = db.query("le_config", null, "accountId" + "= ?",
                        new String[] {
                            accountId
                        }, null, null, null);
                break;
            case TAG_RELATION_ITEM:
                // 获取通过tagid查询，获取到ID
                String tagid = getTagId(uri);
                String tag_notetable = getUserNoteTAble();
                // Returns every note-table row whose _id appears as noteId in the current user's
                // relation table with isDelete 0 and the given tagId; ".../tag_relation/5" binds
                // "5". The caller's projection, selection and sortOrder are ignored.
                String selectWhere = "_id in (select " + "noteId" + " from "
                        + getUserTagrelationTable() + " where " + "isDelete" + " = 0 and "
                        + "tagId" + " = ?)";
                reval = db.query(tag_notetable, null, selectWhere, new String[] {
                    tagid
                }, null, null, null);
                break;
        }
        return reval;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Only NOTE, NOTE_ITEM and RESOURCES update rows; RESOURCES is the last case, so its
        // missing break falls through to nothing, and any other URI returns 0.
        final SQLiteDatabase db = mDaoHelper.getWritableDatabase();
        int reval = 0;
        switch (sMatcher.match(uri)) {
            case NOTE:
                reval = db.update(getUserNoteTAble(), values, selection, selectionArgs);
                break;
            case NOTE_ITEM:
                long id = ContentUris.parseId(uri);
                String where = "_id=" + id;
                if ((selection != null) && !"".equals(selection)) {
                    where = "(" + selection + ") and " + where;
                }
                reval = db.update(getUserNoteTAble(), values, where, selectionArgs);
                break;
            case RESOURCES:
                reval = db.update(getUserResourcesTable(), values, selection, selectionArgs);
        }
        return reval;
    }

}
