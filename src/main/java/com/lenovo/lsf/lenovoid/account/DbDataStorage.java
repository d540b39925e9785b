/*
 * Stores account data in a local SQLite database reached through DatabaseHelper. The data covers
 * account names, per-account auth tokens and extras, SSO tokens, a meta key/value table with
 * user-id and location entries, and a history of names with their last-used time. Each non-private
 * method creates its own helper, opens a database, does its work and closes the cursor, database
 * and helper in finally, so no connection outlives a call. Writers other than saveHistory work
 * inside a transaction that is committed only if they reach setTransactionSuccessful. The private
 * lookups getAccountId, getExtrasId and getMetaKey take the already open database, so they run
 * inside the caller's transaction. Most errors are caught and printed, and the method then returns
 * null or false.
 */
package com.lenovo.lsf.lenovoid.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.lsf.lenovoid.data.DBDataStorage.DatabaseHelper;
import com.lenovo.lsf.lenovoid.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the only field is a constant projection, so calls share no state
 * beyond the database file itself.
 */
public final class DbDataStorage {

    /**
     * Projection for getUserData; because "key" comes first, the value is read at cursor index 1.
     */
    private static final String[] keyValueColumns = new String[] { "key", "value" };

    /**
     * Inserts or updates the meta row whose key is "Userid#" plus key. When 10 or more such rows
     * exist, rows holding the same value are pruned first. Any exception is printed and swallowed,
     * and because setTransactionSuccessful is then skipped, none of the changes are kept.
     */
    static void saveUserId(Context context, String key, String value) {
        SQLiteDatabase sqlitedatabase = null;
        Logger.debug("DBDataStorage", (new StringBuilder("catcheUserId: key == "))
                .append(key).toString());
        Logger.debug("DBDataStorage", (new StringBuilder("catcheUserId: value == "))
                .append(value).toString());
        DatabaseHelper databasehelper = null;
        String s2;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            // In SQL LIKE, '_' matches any single character, so 'Userid_%' counts every key that
            // starts with "Userid" and has at least one more character, which includes the
            // "Userid#..." keys written below.
            long result = DatabaseUtils.longForQuery(sqlitedatabase,
                    "select count(*) from meta WHERE key like 'Userid_%'", null);
            // Example: with 10 Userid rows, one of which holds "42", saving key "b" with value
            // "42" deletes that row and then inserts "Userid#b". If the deleted row was this key's
            // own row, the insert path runs instead of the update.
            if (result >= 10) {
                sqlitedatabase.delete("meta", "key like 'Userid_%'  AND value=?",
                        (new String[] { value }));
            }
            // This lookup runs after the prune in the same transaction, so it sees the table
            // without the deleted rows.
            s2 = getMetaKey(sqlitedatabase, (new StringBuilder("Userid#"))
                    .append(key).toString());
            Logger.debug("DBDataStorage", (new StringBuilder("k == ")).append(s2).toString());
            if (s2 == null) {
                Logger.debug("DBDataStorage", "k case 1");
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("key", (new StringBuilder("Userid#")).append(key).toString());
                contentvalues.put("value", value);
                sqlitedatabase.insert("meta", null, contentvalues);
            } else {
                Logger.debug("DBDataStorage", "k case 2");
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("value", value);
                sqlitedatabase.update("meta", contentvalues1, "key = ?",
                        (new String[] { (new StringBuilder("Userid#")).append(key).toString() }));
            }
            // Reached only when every step above succeeded; if it is skipped, endTransaction in
            // finally rolls the prune and the upsert back together.
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                // endTransaction has to run before close because it is what commits or rolls back
                // the work started by beginTransaction.
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Reads the value stored under "Userid#" plus key and returns null when no row matches. There
     * is no catch here, so a database exception reaches the caller after finally has closed
     * everything.
     */
    static String getUserId(Context context, String key) {
        Logger.debug("DBDataStorage", (new StringBuilder("HHHH getUserId token = "))
                .append(key).toString());
        SQLiteDatabase sqlitedatabase = null;
        Cursor cursor = null;
        String s2 = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            cursor = sqlitedatabase.query("meta", (new String[] { "value" }), "key = ?",
                    new String[] { (new StringBuilder("Userid#")).append(key).toString() },
                    null, null, null);
            // On a fresh cursor, moveToNext moves to the first row; if several rows shared the
            // key, only the first one read would be returned.
            if (cursor != null && cursor.moveToNext()) {
                s2 = cursor.getString(0);
            }
        } finally {
            // The log runs in finally, so it still prints, showing a null value, when the query
            // throws.
            Logger.debug("DBDataStorage", (new StringBuilder("HHHH getUserId value = "))
                    .append(s2).toString());
            if (cursor != null) {
                cursor.close();
            }
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        return s2;
    }

    /**
     * Performs the same prune-then-upsert as saveUserId, but with the "Location#" key prefix and
     * the 'Location_%' pattern.
     */
    static void saveLocation(Context context, String key, String value) {
        SQLiteDatabase sqlitedatabase = null;
        Logger.debug("DBDataStorage", (new StringBuilder("catcheLocation: key == "))
                .append(key).toString());
        Logger.debug("DBDataStorage", (new StringBuilder("catcheLocation: value == "))
                .append(value).toString());
        DatabaseHelper databasehelper = null;
        String s2;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            long result = DatabaseUtils.longForQuery(sqlitedatabase,
                    "select count(*) from meta WHERE key like 'Location_%'", null);
            // Example: if 10 or more Location rows exist, every one of them whose value equals the
            // value being saved is deleted before this key is looked up and written.
            if (result >= 10) {
                sqlitedatabase.delete("meta", "key like 'Location_%'  AND value=?",
                        (new String[] { value }));
            }
            s2 = getMetaKey(sqlitedatabase, (new StringBuilder("Location#"))
                    .append(key).toString());
            Logger.debug("DBDataStorage", (new StringBuilder("k == ")).append(s2).toString());
            if (s2 == null) {
                Logger.debug("DBDataStorage", "k case 1");
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("key", (new StringBuilder("Location#")).append(key).toString());
                contentvalues.put("value", value);
                sqlitedatabase.insert("meta", null, contentvalues);
            } else {
                Logger.debug("DBDataStorage", "k case 2");
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("value", value);
                sqlitedatabase.update("meta", contentvalues1, "key = ?",
                        (new String[] { (new StringBuilder("Location#")).append(key)
                                .toString() }));
            }
            // Without this call, the delete and the insert or update are both undone when the
            // transaction ends in finally.
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Returns the value under "Location#" plus key, or null when no row matches. Unlike getUserId,
     * errors are caught and printed, which also gives null.
     */
    static String getLocation(Context context, String key) {
        String s2 = null;
        Logger.debug("DBDataStorage", (new StringBuilder("HHHH getLocation token = "))
                .append(key).toString());
        SQLiteDatabase sqlitedatabase = null;
        Cursor cursor = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            cursor = sqlitedatabase.query("meta", (new String[] { "value" }), "key = ?",
                    new String[] { (new StringBuilder("Location#")).append(key).toString() },
                    null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                s2 = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.debug("DBDataStorage", (new StringBuilder("HHHH getLocation value = "))
                    .append(s2).toString());
            if (cursor != null) {
                cursor.close();
            }
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        return s2;
    }

    /**
     * Returns true only when a new account row was committed. It returns false for a null name,
     * for a name that already exists with the fixed account type, for a failed insert, or for any
     * exception.
     */
    static boolean addAccount(Context context, String username) {
        Logger.debug("DBDataStorage", (new StringBuilder("addAccount : username =="))
                .append(username).toString());
        if (username == null) {
            return false;
        }
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            // The duplicate check matches both name and the fixed type, so the same name under a
            // different type does not count as existing.
            long count = DatabaseUtils.longForQuery(sqlitedatabase,
                    "select count(*) from accounts WHERE name=? AND type=?",
                    new String[] { username, "com.lenovo.lsf.account" });
            if (count > 0) {
                Logger.warn("DBDataStorage", (new StringBuilder(
                        "insertAccountIntoDatabase: ")).append(username).append(
                        ", skipping since the account already exists").toString());
                // Returning here still runs finally; the transaction ends without success, and
                // since nothing was written yet, nothing changes.
                return false;
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("name", username);
            contentvalues.put("type", "com.lenovo.lsf.account");
            // "name" is the null-column hack for insert; insert returns -1 on failure rather than
            // throwing, which is what the next check catches.
            long accountid1 = sqlitedatabase.insert("accounts", "name", contentvalues);
            if (accountid1 < 0) {
                Logger.warn("DBDataStorage", (new StringBuilder(
                        "insertAccountIntoDatabase: ")).append(username).append(
                        ", skipping the DB insert failed").toString());
                return false;
            }
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            // a database error is logged and the call reports failure
            exception.printStackTrace();
            return false;
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        // Only reachable after setTransactionSuccessful, because every failure path above returns
        // false first.
        return true;
    }

    /**
     * Deletes account rows by name alone, whatever their type; rows in authtokens and extras that
     * point to those accounts are not touched by this method.
     */
    static void removeAccount(Context context, String username) {
        Logger.debug("DBDataStorage", (new StringBuilder("removeAccount : username =="))
                .append(username).toString());
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            sqlitedatabase.delete("accounts", "name=?", new String[] { username });
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Keeps at most one row per account and token type by deleting the old row before inserting
     * the new one. The TTL and time are stored as the strings given. Returns false for a null or
     * unknown username, a failed insert or an exception.
     */
    static boolean setAuthToken(Context context, String username, String type, String authToken,
            String authTokenTtl, String authTokenTime) {
        Logger.debug("DBDataStorage", (new StringBuilder("setAuthToken : username =="))
                .append(username).toString());
        if (username == null) {
            return false;
        }
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            // The account id is resolved inside the transaction, so the id used below belongs to
            // the same snapshot as the delete and insert.
            long result = getAccountId(sqlitedatabase, username);
            if (result < 0) {
                // Nothing has been written yet; finally ends the transaction without success.
                return false;
            }
            // The id comes from the database as a long, so it is concatenated into the clause,
            // while the caller-supplied type is bound as an argument.
            sqlitedatabase.delete("authtokens", (new StringBuilder("accounts_id=")).append(result)
                    .append(" AND type=?").toString(), new String[] { type });
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("accounts_id", Long.valueOf(result));
            contentvalues.put("type", type);
            contentvalues.put("authtoken", authToken);
            contentvalues.put("authtokenTtl", authTokenTtl);
            contentvalues.put("authtokenTime", authTokenTime);
            long accountid1 = sqlitedatabase.insert("authtokens", "authtoken", contentvalues);
            // If the insert fails after the delete, returning without marking success rolls the
            // delete back, so the previous token for this type survives.
            if (accountid1 < 0) {
                return false;
            }
            sqlitedatabase.setTransactionSuccessful();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        // Reached only after an exception, because every other path inside try returns.
        return false;
    }

    /**
     * col is used as the projection, so it must be a column of authtokens such as authtoken,
     * authtokenTtl or authtokenTime. Returns that column for the account's token of the given
     * type, or null when there is no account, no token or an error.
     */
    static String getAuthToken(Context context, String username, String type, String col) {
        Logger.debug("DBDataStorage", (new StringBuilder("getAuthTokenByColumName : username =="))
                .append(username).toString());
        SQLiteDatabase sqlitedatabase = null;
        Cursor cursor = null;
        DatabaseHelper databasehelper = null;
        String s2;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            String as[] = {
                col
            };
            // The subquery turns the name into the account id by matching name and the fixed type,
            // the same rule getAccountId uses.
            cursor = sqlitedatabase.query("authtokens", as,
                    "type = ? and accounts_id=(select _id FROM accounts WHERE name=? AND type=?)",
                    new String[] { type, username, "com.lenovo.lsf.account" }, null, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                s2 = cursor.getString(0);
                return s2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        s2 = null;
        return s2;
    }

    /**
     * Reads a column from authtokens_sso, where tokens are matched by account name directly, so no
     * accounts row is needed. Returns null when nothing matches or on an error.
     */
    static String getSsoAuthToken(Context context, String username, String type, String col) {
        Logger.debug("DBDataStorage",
                (new StringBuilder("getSsoAuthTokenByColumName : username =="))
                        .append(username).toString());
        SQLiteDatabase sqlitedatabase = null;
        Cursor cursor = null;
        DatabaseHelper databasehelper = null;
        String s2;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            String as[] = {
                col
            };
            cursor = sqlitedatabase.query("authtokens_sso", as,
                    "type = ? and accounts_name = ?", new String[] { type, username }, null,
                    null, null);
            if (cursor != null && cursor.moveToNext()) {
                s2 = cursor.getString(0);
                return s2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        s2 = null;
        return s2;
    }

    /**
     * Removes rows only from authtokens_sso; the per-account authtokens table is left as it is.
     */
    static void deleteAuthToken2(Context context, String authToken) {
        Logger.debug("DBDataStorage", "deleteAuthToken()");
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            // a null token removes every SSO token
            String where = authToken != null ? "authtoken= ?" : null;
            String[] whereArgs = authToken != null ? new String[] { authToken } : null;
            sqlitedatabase.delete("authtokens_sso", where, whereArgs);
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Returns account names in _id order. It returns null rather than an empty array when there
     * are no accounts or the query fails before the array is built.
     */
    public static String[] getAccounts(Context context) {
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        Cursor cursor = null;
        String as[] = null;
        int i;
        int j;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            cursor = sqlitedatabase.query("accounts", (new String[] { "name" }), null, null,
                    null, null, "_id");
            if (cursor != null) {
                j = cursor.getCount();
            } else {
                j = 0;
            }
            Logger.debug("DBDataStorage", (new StringBuilder("getAccounts : count == "))
                    .append(j).toString());
            // With j above zero, moveToFirst lands on a row, so the do-while can read the first
            // row before advancing.
            if (j != 0) {
                as = new String[cursor.getCount()];
                cursor.moveToFirst();
                i = 0;
                do {
                    // The column index is looked up by name; with a single-column projection it is
                    // 0.
                    as[i] = cursor.getString(cursor.getColumnIndex("name"));
                    i++;
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // On an exception after allocation, the returned array may hold nulls in the slots
            // that were not yet filled.
            return as;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        return as;
    }

    /**
     * Inserts or updates one key/value in extras for the account named historyname. It returns
     * early without committing if the name is null or unknown, or if the insert fails.
     */
    static void setUserData(Context context, String key, String value, String historyname) {
        SQLiteDatabase sqlitedatabase = null;
        if (historyname == null) {
            Logger.warn("DBDataStorage", "setUserData : accountName is null!");
            return;
        }
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            long accountId = getAccountId(sqlitedatabase, historyname);
            if (accountId < 0) {
                // Returning before any write; the transaction in finally ends without success.
                return;
            }
            // A result of -1 means this account has no row for the key yet, which selects the
            // insert branch.
            long extrasId = getExtrasId(sqlitedatabase, accountId, key);
            if (extrasId < 0) {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("key", key);
                contentvalues.put("accounts_id", Long.valueOf(accountId));
                contentvalues.put("value", value);
                if (sqlitedatabase.insert("extras", "key", contentvalues) < 0) {
                    return;
                }
            } else {
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("value", value);
                // The update targets the exact row found by getExtrasId, so rows for other
                // accounts with the same key are untouched.
                sqlitedatabase.update("extras", contentvalues1, (new StringBuilder("_id="))
                        .append(extrasId).toString(), null);
            }
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Returns the extras value for key under the named account, or null when the name is null, the
     * account or key is missing, or the query fails.
     */
    static String getUserData(Context context, String key, String historyname) {
        Cursor cursor = null;
        String s2;
        if (historyname == null) {
            Logger.warn("DBDataStorage", "getUserData : accountName is null!");
            s2 = null;
        }
        else {
            SQLiteDatabase sqlitedatabase = null;
            DatabaseHelper databasehelper = null;
            s2 = null;
            try {
                databasehelper = new DatabaseHelper(context);
                sqlitedatabase = databasehelper.getReadableDatabase();
                cursor = sqlitedatabase.query("extras", keyValueColumns,
                        "key = ? and accounts_id=(select _id FROM accounts WHERE name=? AND type=?)",
                        (new String[] { key, historyname, "com.lenovo.lsf.account" }), null, null,
                        null);

                if ((cursor != null) && (cursor.moveToNext())) {
                    // Index 1 is "value" because of the order in keyValueColumns.
                    s2 = cursor.getString(1);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (sqlitedatabase != null) {
                    sqlitedatabase.close();
                }
                if (databasehelper != null) {
                    databasehelper.close();
                }
            }
        }
        return s2;
    }

    /**
     * Plain upsert of meta by exact key, with no prefix and no pruning, unlike saveUserId and
     * saveLocation.
     */
    static void saveMeta(Context context, String key, String value) {
        SQLiteDatabase sqlitedatabase = null;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            sqlitedatabase.beginTransaction();
            // getMetaKey serves only as an existence check here: a non-null result selects the
            // update branch.
            String s2 = getMetaKey(sqlitedatabase, key);
            if (s2 == null) {
                Logger.info("DBDataStorage", "insert value:" + value);
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("key", key);
                contentvalues.put("value", value);
                sqlitedatabase.insert("meta", null, contentvalues);
                Logger.info("DBDataStorage", (new StringBuilder("value:")).append(value)
                        .toString());
            } else {
                Logger.info("DBDataStorage", "update value:" + value);
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("value", value);
                sqlitedatabase.update("meta", contentvalues1, "key = ?", new String[] { key });
            }
            sqlitedatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Keeps a list of names with their last-used time: a known name gets a fresh time, a new name
     * is added, and the oldest names are pruned during the scan. There is no transaction here, so
     * each delete, insert or update commits on its own.
     */
    static void saveHistory(Context context, String value) {
        SQLiteDatabase sqlitedatabase = null;
        boolean flag = false;
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getWritableDatabase();
            // Sorting by time ascending puts the oldest rows first, so the pruning below removes
            // the oldest names. Passing null columns selects all columns, and index 1 is read as
            // the name.
            Cursor cursor = sqlitedatabase.query("history", null, null, null, null, null,
                    "time asc");
            if (cursor != null) {
                try {
                    // j starts at the total row count and falls only when a row is deleted; it
                    // decides whether more pruning is needed.
                    int j = cursor.getCount();
                    do {
                        if (!cursor.moveToNext())
                            break;
                        String s2 = cursor.getString(1);
                        // A match stops the scan, so rows after it are not pruned. Example: with
                        // 12 rows and the match in the oldest row, nothing is deleted and only its
                        // time is refreshed.
                        if (value.equals(s2)) {
                            flag = true;
                            break;
                        }
                        // trim the oldest entries while more than 10 remain
                        if (j > 10) {
                            // Worked case: with 12 rows and a new name, the two oldest are deleted
                            // (j goes 12, 11, 10) and the rest are kept; the insert below then
                            // leaves 11 rows. Deleting by name removes every row with that name.
                            sqlitedatabase.delete("history", "name=?", (new String[] { s2 }));
                            j--;
                        }
                    } while (true);
                } catch (Exception exception1) {
                    // a failed scan falls back to inserting a new entry
                    flag = false;
                } finally {
                    cursor.close();
                }
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("name", value);
            contentvalues.put("time", Long.valueOf(System.currentTimeMillis()));
            // Refreshing the time moves an existing name to the newest end of the next ascending
            // scan instead of adding a duplicate row.
            if (flag) {
                sqlitedatabase.update("history", contentvalues, "name=?",
                        (new String[] { value }));
            } else {
                sqlitedatabase.insert("history", null, contentvalues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
    }

    /**
     * Returns every stored name from column index 1. The query has no ORDER BY, so order is not
     * set here. On an empty table or a failure it returns an empty list, never null.
     */
    static List getHistory(Context context) {
        SQLiteDatabase sqlitedatabase = null;
        ArrayList arraylist = new ArrayList();
        DatabaseHelper databasehelper = null;
        try {
            databasehelper = new DatabaseHelper(context);
            sqlitedatabase = databasehelper.getReadableDatabase();
            // Null columns select all columns, which is why index 1 is read as the name, matching
            // saveHistory.
            Cursor cursor = sqlitedatabase.query("history", null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String s2 = cursor.getString(1);
                        arraylist.add(s2);
                    }
                } catch (Exception exception) {
                    // keep the names read so far
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            if (databasehelper != null) {
                databasehelper.close();
            }
        }
        return arraylist;
    }

    /**
     * Needs an open database from the caller. Returns the _id of the first account with this name
     * and the fixed type, or -1 when none exists; callers treat a negative value as "no account".
     */
    private static long getAccountId(SQLiteDatabase sqlitedatabase, String username) {
        Cursor cursor = sqlitedatabase.query("accounts", (new String[] { "_id" }),
                "name=? AND type=?", new String[] { username, "com.lenovo.lsf.account" }, null,
                null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return -1;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Returns the _id of the extras row for this account id and key, or -1 when there is none; the
     * id is concatenated, while the key is bound.
     */
    private static long getExtrasId(SQLiteDatabase sqlitedatabase, long accountId, String key) {
        Cursor cursor = sqlitedatabase.query("extras", (new String[] { "_id" }),
                (new StringBuilder("accounts_id=")).append(accountId).append(" AND key=?")
                        .toString(), new String[] { key }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return -1;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Returns the key itself when a meta row with exactly this key exists and null otherwise;
     * callers use it only to choose between insert and update.
     */
    private static String getMetaKey(SQLiteDatabase sqlitedatabase, String key) {
        String s2 = null;
        Cursor cursor = sqlitedatabase.query("meta", new String[] {
                "key"
        }, "key= ?", new String[] {
                key
        }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                s2 = cursor.getString(0);
                return s2;
            } else {
                return s2;
            }
        } finally {
            cursor.close();
        }
    }
}
