/*
 * Stores sign-in accounts, per-account auth tokens, name-keyed single-sign-on tokens, per-account
 * key/value extras, a global key/value meta table and a short list of recent login names, all in
 * one SQLite database. Every static operation builds its own DatabaseHelper, does its work (writes
 * inside a transaction), then closes the database and helper, so no connection is shared between
 * calls. Account-scoped lookups find the account row by name plus the fixed account type, and a
 * trigger removes an account's tokens and extras when that row is deleted. Some meta keys are
 * built as a constant prefix, "#", then a caller's id, so user ids, locations and free-form keys
 * all share the meta table.
 */
package com.lenovo.lsf.lenovoid.data;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are used; the private constructor at the end keeps instances from being
 * made.
 */
public class DBDataStorage {

	private static final String TAG = "DBDataStorage";

	/**
	 * Opening a database stored under a lower version runs DatabaseHelper.onUpgrade; a new install
	 * runs onCreate, which builds every table.
	 */
	private static final int DATABASE_VERSION = 7;

	private static final String DATABASE_NAME = "accounts.db";

	/**
	 * Every account row this class inserts carries this type, and every account lookup filters on
	 * it, so rows stored under another type are not found by name here.
	 */
	private static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";

	private static final String TABLE_ACCOUNTS = "accounts";

	private static final String ACCOUNTS_ID = "_id";

	private static final String ACCOUNTS_NAME = "name";

	private static final String ACCOUNTS_TYPE = "type";

	private static final String ACCOUNTS_PASSWORD = "password";

	private static final String TABLE_AUTHTOKENS = "authtokens";

	private static final String TABLE_AUTHTOKENS_SSO = "authtokens_sso";

	public static final String AUTHTOKENS_AUTHTOKEN_TIME = "authtokenTime";

	public static final String AUTHTOKENS_AUTHTOKEN_TTL = "authtokenTtl";

	public static final String AUTHTOKENS_AUTHTOKEN = "authtoken";

	private static final String AUTHTOKENS_ID = "_id";

	private static final String AUTHTOKENS_TYPE = "type";

	private static final String AUTHTOKENS_ACCOUNTS_ID = "accounts_id";

	private static final String AUTHTOKENS_ACCOUNTS_NAME = "accounts_name";

	private static final String TABLE_EXTRAS = "extras";

	private static final String META_KEY = "key";

	private static final String META_VALUE = "value";
	
	private static final String TABLE_META = "meta";

	private static final String EXTRAS_ID = "_id";

	private static final String EXTRAS_ACCOUNTS_ID = "accounts_id";

	private static final String EXTRAS_KEY = "key";

	private static final String EXTRAS_VALUE = "value";
	private static final String ACCOUNT_NAME = "name";

	private static final String[] COLUMNS_EXTRAS_KEY_AND_VALUE = {
			EXTRAS_KEY,
			EXTRAS_VALUE };

	/**
	 * Finds one token type for the account found by name and type in the subquery; bind arguments
	 * in order: token type, account name, account type.
	 */
	private static final String SELECTION_AUTHTOKENS_BY_ACCOUNT =
			AUTHTOKENS_TYPE + " = ?" + " and " + AUTHTOKENS_ACCOUNTS_ID +
					"=(select _id FROM accounts WHERE " + ACCOUNTS_NAME + "=? AND " +
					ACCOUNTS_TYPE + "=?)";

	/**
	 * The SSO table stores the account name directly, so no subquery is needed; bind arguments:
	 * token type, account name.
	 */
	private static final String SELECTION_SSOAUTHTOKENS_BY_ACCOUNT =
			AUTHTOKENS_TYPE + " = ?" + " and " + AUTHTOKENS_ACCOUNTS_NAME +
					" = ?";

	/**
	 * Matches every token type of one account; bind arguments: account name, account type.
	 */
	private static final String SELECTION_AUTHTOKENS_BY_ACCOUNT2 =
			AUTHTOKENS_ACCOUNTS_ID+"=(select _id FROM accounts WHERE " +
					ACCOUNTS_NAME + "=? AND " +
					ACCOUNTS_TYPE + "=?)";

	/**
	 * Bind arguments in order: extras key, account name, account type.
	 */
	private static final String SELECTION_USERDATA_BY_ACCOUNT =
			EXTRAS_KEY + " = ?" + " and " + EXTRAS_ACCOUNTS_ID +
					"=(select _id FROM accounts WHERE " + ACCOUNTS_NAME + "=? AND " +
					ACCOUNTS_TYPE + "=?)";

	private static final String TABLE_HISTORY = "history";

	/**
	 * Oldest first, because the time column holds millisecond timestamps written by addHistory.
	 */
	private static final String HISTORY_SORTORDER = "time asc";

	/**
	 * This column is the history table's INTEGER PRIMARY KEY, so each history row needs its own
	 * millisecond value.
	 */
	private static final String ADD_TIME = "time";

	public static final String SID_VERIFICATIONSTATUS = "verificationstatus";

	public static final String SID_LUSS = "LenovoUser";

	public static final String SID_DATA = "DataCache";

	public static final String CONF_ONKEY = "onkey";

	/**
	 * Used as a meta key prefix by setLocation and getLocation, giving keys of the form prefix +
	 * "#" + local user id.
	 */
	public static final String CONF_LOCATION = "Location";

	public static final String CONF_USSTGTDATATIME = "TgtDatatime";

	public static final String CONF_USSTGTDATA = "TgtData";

	public static final String CONF_USSTGTDATATTL = "TgtDatattl";

	public static final String CONF_USSPASSWORD = "Password";

	public static final String CONF_USSUSERNAME = "UserName";

	public static final String CONF_USSUSERNAMESET = "UserNameSet";

	public static final String CONF_USSISSETPASSWORD = "IsSetPassword";

	public static final String CONF_USSISLOGON = "IsLogon";

	/**
	 * Used as a meta key prefix by setUserId and getUserId, giving keys of the form prefix + "#" +
	 * local user id.
	 */
	public static final String CONF_USSUSERID = "Userid";

	public static final String CONF_USSLOGINTIME = "LoginTime";

	public static final String CONF_WEIBO_APPKEY = "weibo_key";

	public static final String CONF__WEIBO_CALLBACK_URL = "weibo_callback_url";

	/**
	 * Builds the full schema when the database file is first created and adjusts older schemas by
	 * version number when it is opened.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// UNIQUE(name, type) lets a name exist once per type; addAccount also counts first, so
			// a duplicate returns false instead of failing the insert.
			db.execSQL("CREATE TABLE " + TABLE_ACCOUNTS + " ( "
					+ ACCOUNTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ ACCOUNTS_NAME + " TEXT NOT NULL, "
					+ ACCOUNTS_TYPE + " TEXT NOT NULL, "
					+ ACCOUNTS_PASSWORD + " TEXT, "
					+ "UNIQUE(" + ACCOUNTS_NAME + "," + ACCOUNTS_TYPE + ")"
					+ ")");

			// UNIQUE(accounts_id, type) allows one token per type per account, which is why
			// setAuthToken deletes the old row before inserting.
			db.execSQL("CREATE TABLE " + TABLE_AUTHTOKENS + " ("
					+ " " + AUTHTOKENS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " " + AUTHTOKENS_ACCOUNTS_ID + " INTEGER NOT NULL, "
					+ AUTHTOKENS_TYPE + " TEXT NOT NULL, "
					+ " " + AUTHTOKENS_AUTHTOKEN + " TEXT, "
					+ " " + AUTHTOKENS_AUTHTOKEN_TTL + " TEXT, "
					+ " " + AUTHTOKENS_AUTHTOKEN_TIME + " TEXT, "
					+ " UNIQUE (" + AUTHTOKENS_ACCOUNTS_ID + "," + AUTHTOKENS_TYPE + ")"
					+ ")");

			// Keyed by account name text rather than an accounts row id, so these tokens need no
			// accounts row and the deletion trigger does not touch them.
			db.execSQL("CREATE TABLE " + TABLE_AUTHTOKENS_SSO + " ("
					+ " " + AUTHTOKENS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " " + AUTHTOKENS_ACCOUNTS_NAME + " TEXT NOT NULL, "
					+ AUTHTOKENS_TYPE + " TEXT NOT NULL, "
					+ " " + AUTHTOKENS_AUTHTOKEN + " TEXT, "
					+ " " + AUTHTOKENS_AUTHTOKEN_TTL + " TEXT, "
					+ " " + AUTHTOKENS_AUTHTOKEN_TIME + " TEXT, "
					+ " UNIQUE (" + AUTHTOKENS_ACCOUNTS_NAME + "," + AUTHTOKENS_TYPE + ")"
					+ ")");

			// UNIQUE(accounts_id, key) gives one value per key per account; setUserData relies on
			// it when choosing update over insert.
			db.execSQL("CREATE TABLE " + TABLE_EXTRAS + " ("
					+ " " + EXTRAS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ EXTRAS_ACCOUNTS_ID + " INTEGER, "
					+ EXTRAS_KEY + " TEXT NOT NULL, "
					+ EXTRAS_VALUE + " TEXT, "
					+ "UNIQUE(" + EXTRAS_ACCOUNTS_ID + "," + EXTRAS_KEY + ")"
					+ ")");

			// The key is the primary key, so a meta key holds at most one value and the single-row
			// reads that use it see at most one match.
			db.execSQL("CREATE TABLE " + TABLE_META + " ("
					+ " " + META_KEY + " TEXT PRIMARY KEY NOT NULL, "
					+ META_VALUE + " TEXT)");

			// Each row pairs an insert time with a login name; the time is the key, and addHistory
			// rewrites it to move a name to the newest position.
			db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
					+ " " + ADD_TIME + " INTEGER PRIMARY KEY, "
					+ ACCOUNT_NAME + " TEXT"
					+ ")");

			// Created after the tables, because the trigger body names the authtokens and extras
			// tables.
			createAccountsDeletionTrigger(db);
		}

		private void createAccountsDeletionTrigger(final SQLiteDatabase db) {
			// For each deleted accounts row, deletes the token and extras rows carrying that row's
			// id; SSO tokens, meta and history rows stay.
			db.execSQL(""
					+ " CREATE TRIGGER " + TABLE_ACCOUNTS + "Delete DELETE ON " + TABLE_ACCOUNTS
					+ " BEGIN"
					+ "   DELETE FROM " + TABLE_AUTHTOKENS
					+ "     WHERE " + AUTHTOKENS_ACCOUNTS_ID + "=OLD." + ACCOUNTS_ID + " ;"
					+ "   DELETE FROM " + TABLE_EXTRAS
					+ "     WHERE " + EXTRAS_ACCOUNTS_ID + "=OLD." + ACCOUNTS_ID + " ;"
					+ " END");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.e(TAG, "upgrade from version " +
					oldVersion + " to version " + newVersion);
			// Any database at version 5 or lower gets an empty history table, and earlier history
			// rows are dropped.
			if (oldVersion <= 5) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
				db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
						+ " " + ADD_TIME + " INTEGER PRIMARY KEY, "
						+ ACCOUNT_NAME + " TEXT"
						+ ")");
			}
			// Version 2 recreates the account deletion trigger and version 3 rewrites one account
			// type value to another; other versions get only the history step above when it
			// applies.
			if (oldVersion == 1) {
			} else if (oldVersion == 2) {
				db.execSQL("DROP TRIGGER " + TABLE_ACCOUNTS + "Delete");
				createAccountsDeletionTrigger(db);
				oldVersion++;
			} else if (oldVersion == 3) {
				db.execSQL("UPDATE " + TABLE_ACCOUNTS + " SET " +
						ACCOUNTS_TYPE + " = 'com.google' WHERE "
						+ ACCOUNTS_TYPE + " == 'com.google.GAIA'");
				oldVersion++;
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {

			LogUtil.i(TAG, "opened database " + DATABASE_NAME);
		}
	}

	/**
	 * Inserts or updates the meta row "Userid#" + localUserId with api as its value. Any exception
	 * is printed and, since setTransactionSuccessful is then skipped, endTransaction rolls back
	 * every change in the call.
	 */
	static void setUserId(Context context, String localUserId, String api) {
		LogUtil.d(TAG, "catcheUserId: key == " + localUserId);
		LogUtil.d(TAG, "catcheUserId: value == " + api);
		DatabaseHelper openHelper = new DatabaseHelper(context);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// In LIKE the underscore matches any single character, so a key such as "Userid#42" is
			// counted by the pattern "Userid_%".
			String sql = "select count(*) from " + TABLE_META + " WHERE " + META_KEY + " like '" + CONF_USSUSERID + "_%'";

			long count = DatabaseUtils.longForQuery(db, sql, null);

			// Example: with 10 stored user-id rows, three holding the same value as api, those
			// three are deleted, leaving 7 before the upsert below adds or updates one.
			if (count >= 10) {
				db.delete(TABLE_META, META_KEY + " like ? "
						+ " AND " + META_VALUE + "=?", new String[] { CONF_USSUSERID + "_%" , api });
			}
			// The lookup returns the key only when the row exists, which picks between insert and
			// update.
			final String key2 = getMetaIdLocked(db, CONF_USSUSERID + "#" + localUserId);
			LogUtil.d(TAG,"k == " + key2);

			if (key2 == null) {
				LogUtil.d(TAG, "k case 1");
				ContentValues values = new ContentValues();
				values.put(META_KEY, CONF_USSUSERID + "#" + localUserId);
				values.put(META_VALUE, api);
				db.insert(TABLE_META, null, values);
			}
			else {
				LogUtil.d(TAG, "k case 2");
				ContentValues values2 = new ContentValues();
				values2.put(META_VALUE, api);
				db.update(TABLE_META, values2, META_KEY + " = ?", new String[]{CONF_USSUSERID + "#" + localUserId});
			}
			// Only marks the transaction; the commit happens in endTransaction in the finally
			// block, which must run before close.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Returns the value stored under "Userid#" + localUserId, or null when no such row exists; the
	 * database and helper are closed on every path.
	 */
	static String getUserId(final Context context, final String localUserId) {
		LogUtil.d(TAG,"HHHH getUserId token = " + localUserId);
		Cursor cursor = null;
		String api = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_META,
					new String[]{META_VALUE},
					META_KEY + " = ?",
					new String[]{CONF_USSUSERID + "#" + localUserId},
					null, null, null);
			// The loop reads the first row and stops; the primary key on the meta key allows no
			// second row anyway.
			while (cursor.moveToNext()) {
				api = cursor.getString(0);
				break;
			}
			return api;
		} finally {
			LogUtil.d(TAG,"HHHH getUserId value = " + api);
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Same insert-or-update and pruning steps as setUserId, applied to "Location#" + localUserId
	 * keys.
	 */
	static void setLocation(final Context context, final String localUserId, final String location) {
		LogUtil.d(TAG, "catcheLocation: key == " + localUserId);
		LogUtil.d(TAG, "catcheLocation: value == " + location);
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final String sql = "select count(*) from " + TABLE_META + " WHERE " + META_KEY + " like '" + CONF_LOCATION + "_%'";

			long count = DatabaseUtils.longForQuery(db, sql, null);

			// Once 10 or more location keys exist, rows whose value equals the new location are
			// removed, so other ids holding the same location lose their rows.
			if (count >= 10) {
				db.delete(TABLE_META, META_KEY + " like ? "
						+ " AND " + META_VALUE + "=?", new String[]{CONF_LOCATION + "_%" , location});
			}
			final String key = getMetaIdLocked(db, CONF_LOCATION + "#" + localUserId);
			LogUtil.d(TAG,"k == " + key);

			if (key == null) {
				LogUtil.d(TAG, "k case 1");
				ContentValues values = new ContentValues();
				values.put(META_KEY, CONF_LOCATION + "#" + localUserId);
				values.put(META_VALUE, location);
				db.insert(TABLE_META, null, values);
			}
			else {
				LogUtil.d(TAG, "k case 2");
				ContentValues values = new ContentValues();
				values.put(META_VALUE, location);
				db.update(TABLE_META, values, META_KEY + " = ?", new String[]{CONF_LOCATION + "#" + localUserId});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Returns the stored location for the id, or null when none is stored.
	 */
	static String getLocation(final Context context, final String localUserId) {
		LogUtil.d(TAG,"HHHH getLocation token = " + localUserId);
		Cursor cursor = null;
		String location = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_META,
					new String[]{META_VALUE},
					META_KEY + " = ?",
					new String[]{CONF_LOCATION + "#" + localUserId},
					null, null, null);
			while (cursor.moveToNext()) {
				location = cursor.getString(0);
				break;
			}
			return location;
		} finally {
			LogUtil.d(TAG,"HHHH getLocation value = " + location);
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Returns true only when a new row was committed; a null name, an existing name of this type
	 * or a failed insert returns false. Early returns inside try still reach finally, which ends
	 * the transaction unmarked and so rolls it back.
	 */
	static boolean addAccount(final Context context, final String username) {
		LogUtil.d(TAG, "addAccount : username ==" + username);
		if (username == null) {
			return false;
		}
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String sql = "select count(*) from " + TABLE_ACCOUNTS + " WHERE "
					+ ACCOUNTS_NAME + "=? AND "
					+ ACCOUNTS_TYPE + "=?";
			long count = DatabaseUtils.longForQuery(db, sql,
					new String[]{username, ACCOUNT_TYPE});
			if (count > 0) {
				LogUtil.w(TAG, "insertAccountIntoDatabase: " + username
						+ ", skipping since the account already exists");
				return false;
			}
			final ContentValues values = new ContentValues();
			values.put(ACCOUNTS_NAME, username);
			values.put(ACCOUNTS_TYPE, ACCOUNT_TYPE);
			// insert returns -1 on failure, which the check below turns into false.
			long accountId = db.insert(TABLE_ACCOUNTS, ACCOUNTS_NAME, values);
			if (accountId < 0) {
				LogUtil.w(TAG, "insertAccountIntoDatabase: " + username
						+ ", skipping the DB insert failed");
				return false;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
		return true;
	}

	/**
	 * Matches on name alone, so rows of that name under any type are deleted; the trigger then
	 * deletes their tokens and extras. A name with no row deletes nothing.
	 */
	static void removeAccount(final Context context, final String username) {
		LogUtil.d(TAG, "removeAccount : username ==" + username);
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_ACCOUNTS, ACCOUNTS_NAME + "=?",
					new String[]{username});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Deletes every token type of the named account from authtokens; an unknown account returns
	 * with the transaction rolled back, and SSO tokens are not touched.
	 */
	static void removeAuthTokenByAccount(final Context context, final String username) {
		LogUtil.d(TAG, "removeAuthTokenByAccount : username ==" + username);
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The id is only tested here; the delete itself finds the account again through the
			// subquery in SELECTION_AUTHTOKENS_BY_ACCOUNT2.
			long accountId = getAccountIdLocked(db, username);
			if (accountId < 0) {
				return;
			}
			db.delete(TABLE_AUTHTOKENS, SELECTION_AUTHTOKENS_BY_ACCOUNT2,
					new String[]{username, ACCOUNT_TYPE});
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Replaces the token of one type for an existing account. addAccount must have created the
	 * account first, or this returns false; a failed insert also returns false and rolls back the
	 * delete.
	 */
	static boolean setAuthToken(final Context context, final String username, final String authTokenType,
	                            final String authToken, final String authTokenTtl, final String authTokenTime) {
		LogUtil.d(TAG, "setAuthToken : username ==" + username);
		if (username == null) {
			return false;
		}
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			long accountId = getAccountIdLocked(db, username);
			if (accountId < 0) {
				return false;
			}
			// Deleting first keeps the UNIQUE(accounts_id, type) constraint from rejecting the
			// insert below; accountId comes from the database and is joined into the clause as a
			// number.
			db.delete(TABLE_AUTHTOKENS,
					AUTHTOKENS_ACCOUNTS_ID + "=" + accountId + " AND " + AUTHTOKENS_TYPE + "=?",
					new String[]{authTokenType});
			final ContentValues values = new ContentValues();
			values.put(AUTHTOKENS_ACCOUNTS_ID, accountId);
			values.put(AUTHTOKENS_TYPE, authTokenType);
			values.put(AUTHTOKENS_AUTHTOKEN, authToken);
			values.put(AUTHTOKENS_AUTHTOKEN_TTL, authTokenTtl);
			values.put(AUTHTOKENS_AUTHTOKEN_TIME, authTokenTime);
			long authTokenId = db.insert(TABLE_AUTHTOKENS, AUTHTOKENS_AUTHTOKEN, values);
			if (authTokenId < 0) {
				return false;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
		return true;
	}

	/**
	 * Replaces the SSO token of one type for a name; unlike setAuthToken no accounts row is
	 * needed, and a null name returns false before the database is opened.
	 */
	static boolean setSsoAuthToken(final Context context, final String username, final String authTokenType,
	                               final String authToken, final String authTokenTtl, final String authTokenTime) {
		if (username == null) {
			LogUtil.w(TAG, "setSsoAuthToken : username is null!");
			return false;
		}
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_AUTHTOKENS_SSO,
					AUTHTOKENS_ACCOUNTS_NAME + "= ?" + " AND " + AUTHTOKENS_TYPE + "=?",
					new String[]{username, authTokenType});
			final ContentValues values = new ContentValues();
			values.put(AUTHTOKENS_ACCOUNTS_NAME, username);
			values.put(AUTHTOKENS_TYPE, authTokenType);
			values.put(AUTHTOKENS_AUTHTOKEN, authToken);
			values.put(AUTHTOKENS_AUTHTOKEN_TTL, authTokenTtl);
			values.put(AUTHTOKENS_AUTHTOKEN_TIME, authTokenTime);
			long authTokenId = db.insert(TABLE_AUTHTOKENS_SSO, AUTHTOKENS_AUTHTOKEN, values);
			if (authTokenId < 0) {
				return false;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
		return true;
	}

	/**
	 * columName picks which column to read, for example AUTHTOKENS_AUTHTOKEN,
	 * AUTHTOKENS_AUTHTOKEN_TTL or AUTHTOKENS_AUTHTOKEN_TIME, all stored as TEXT. Returns null when
	 * the account or that token type is absent.
	 */
	static String getAuthTokenByColumName(final Context context, final String username, final String authTokenType, final String columName) {
		LogUtil.d(TAG, "getAuthTokenByColumName : username ==" + username);
		Cursor cursor = null;
		String result = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_AUTHTOKENS,
					new String[]{columName},
					SELECTION_AUTHTOKENS_BY_ACCOUNT,
					new String[]{authTokenType, username, ACCOUNT_TYPE},
					null, null, null);
			while (cursor.moveToNext()) {
				result = cursor.getString(0);
				break;
			}
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Same read as getAuthTokenByColumName against the SSO table, matched on account name and
	 * token type only.
	 */
	static String getSsoAuthTokenByColumName(final Context context, final String username, final String authTokenType, final String columName) {
		LogUtil.d(TAG, "getSsoAuthTokenByColumName : username ==" + username);
		Cursor cursor = null;
		String result = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_AUTHTOKENS_SSO,
					new String[]{columName},
					SELECTION_SSOAUTHTOKENS_BY_ACCOUNT,
					new String[]{authTokenType, username},
					null, null, null);
			while (cursor.moveToNext()) {
				result = cursor.getString(0);
				break;
			}
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * isSso picks the table. A non-null authToken deletes the rows holding that exact token value;
	 * a null one passes a null where clause, which deletes every row in the chosen table.
	 */
	static void deleteAuthToken(final Context context, final String authToken, final boolean isSso) {
		LogUtil.d(TAG, "deleteAuthToken()");
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(isSso ? TABLE_AUTHTOKENS_SSO : TABLE_AUTHTOKENS, authToken != null ?
							AUTHTOKENS_AUTHTOKEN + "= ?" : null,
					authToken != null ? new String[]{authToken} : null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * A null account passes a null where clause and clears the whole SSO table; otherwise every
	 * token type stored for account.name is deleted.
	 */
	static void deleteSsoAuthToken(final Context context, final Account account) {
		LogUtil.d(TAG, "deleteAuthToken()");
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_AUTHTOKENS_SSO, account != null ?
							AUTHTOKENS_ACCOUNTS_NAME + "= ?" : null,
					account == null ? null : new String[]{account.name});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Returns account names of every type in _id order, which is insertion order under
	 * AUTOINCREMENT. Returns null rather than an empty array when the table is empty.
	 */
	static String[] getAccounts(final Context context) {
		Cursor cursor = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			String[] columnsAccounts = { ACCOUNTS_NAME };
			cursor = db.query(TABLE_ACCOUNTS, columnsAccounts,
					null, null, null, null, ACCOUNTS_ID);
			int count = cursor.getCount();
			LogUtil.d(TAG, "getAccounts : count == " + count);
			if (count == 0) {
				return null;
			}
			final String[] accounts = new String[cursor.getCount()];
			int i = 0;
			// Safe because a count of zero has already returned, so the first row exists before
			// the do-while reads it.
			cursor.moveToFirst();
			do {
				final String accountName = cursor.getString(cursor.
						getColumnIndex(ACCOUNTS_NAME));
				accounts[i] = accountName;
				i++;
			} while (cursor.moveToNext());
			return accounts;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Inserts or updates one extras value for an existing account of the fixed type. A null or
	 * unknown account, or a failed insert, returns without storing anything, and exceptions are
	 * printed and rolled back.
	 */
	static void setUserData(final Context context, final String key, final String value, final String accountName) {
		if (accountName == null) {
			LogUtil.w(TAG, "setUserData : accountName is null!");
			return;
		}
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			long accountId = getAccountIdLocked(db, accountName);
			if (accountId < 0) {
				return;
			}
			long extrasId = getExtrasIdLocked(db, accountId, key);
			if (extrasId < 0) {
				long insertedId = insertExtraLocked(db, accountId, key, value);
				if (insertedId < 0) {
					return;
				}
			} else {
				final ContentValues values = new ContentValues();
				values.put(EXTRAS_VALUE, value);
				// extrasId is a row id read from the database, so it is joined into the clause as
				// a number.
				db.update(TABLE_EXTRAS, values, EXTRAS_ID + "=" + extrasId, null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}
	/**
	 * Returns the extras value for key on the named account, or null when the name is null, the
	 * account is unknown or the key is unset.
	 */
	static String getUserData(final Context context, final String key, final String accountName) {
		if (accountName == null) {
			LogUtil.w(TAG, "getUserData : accountName is null!");
			return null;
		}
		Cursor cursor = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_EXTRAS, COLUMNS_EXTRAS_KEY_AND_VALUE,
					SELECTION_USERDATA_BY_ACCOUNT,
					new String[]{key, accountName, ACCOUNT_TYPE}, null, null, null);
			while (cursor.moveToNext()) {
				// Index 1 is the value column, because COLUMNS_EXTRAS_KEY_AND_VALUE lists key
				// first and value second.
				return cursor.getString(1);
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Inserts or updates a meta row under the caller's exact key; the table is shared with the
	 * prefixed user-id and location keys, so a key such as "Userid#x" would replace one of those
	 * rows.
	 */
	static void setCommenData(final Context context, final String key,final String value) {
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final String key2 = getMetaIdLocked(db, key);
			if (key2 == null) {
				LogUtil.i(TAG, "insert value:" + value);
				final ContentValues values = new ContentValues();
				values.put(META_KEY, key);
				values.put(META_VALUE, value);
				db.insert(TABLE_META, null, values);
				LogUtil.i(TAG, "value:" + value);
			}
			else {
				LogUtil.i(TAG, "update value:" + value);
				ContentValues values2 = new ContentValues();
				values2.put(META_VALUE, value);
				db.update(TABLE_META, values2, META_KEY + " = ?", new String[]{key});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
			openHelper.close();
		}
	}

	/**
	 * Returns the meta value for the exact key, or null when the key is absent.
	 */
	static String getCommenData(final Context context, final String key) {
		LogUtil.d(TAG,"HHHH getCommenData key = " + key);
		Cursor cursor = null;
		String api = null;
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		LogUtil.d(TAG, "HHHH openHelper = " + openHelper);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			cursor = db.query(TABLE_META,
					new String[]{META_VALUE},
					META_KEY + " = ?",
					new String[]{key},
					null, null, null);
			while (cursor.moveToNext()) {
				api = cursor.getString(0);
				break;
			}
			return api;
		} finally {
			LogUtil.d(TAG,"HHHH getCommenData value = " + api);
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			openHelper.close();
		}
	}
	/**
	 * Moves name to the newest slot of the history, adding it if absent. Example: 12 rows without
	 * the name delete the two oldest names as the count falls 12 to 11 to 10, then the insert
	 * leaves 11 rows. A name found earlier in the scan stops the loop, so rows after it are not
	 * trimmed.
	 */
	static void addHistory(final Context context, final String name) {
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_HISTORY, null,
				null, null, null, null , HISTORY_SORTORDER);
		boolean isExist = false;
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				// Oldest entries are trimmed while more than 10 remain
				while (cursor.moveToNext()) {
					// With null columns the row comes back in table order, time then name, so
					// index 1 is the name.
					final String account = cursor.getString(1);
					if (name.equals(account)) {
						isExist = true;
						break;
					} else if (count > 10) {
                        // Deleting by name removes every row with that name, not only the row at
                        // the cursor.
                        db.delete(TABLE_HISTORY, ACCOUNT_NAME + "=?",
                                new String[]{account});
                        count--;
                    }
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		try {
			final ContentValues values = new ContentValues();
			values.put(ACCOUNT_NAME, name);
			// On update this replaces the primary key time, which moves the name to the end of the
			// time-ordered list.
			values.put(ADD_TIME, System.currentTimeMillis());
			if (isExist) {
				db.update(TABLE_HISTORY, values, ACCOUNT_NAME + "=?" ,new String[]{name});
			} else {
				db.insert(TABLE_HISTORY, null, values);
			}
		} catch (final Exception e) { } finally {
			db.close();
		}
	}

	/**
	 * Returns the stored names, or an empty list (never null) when there are none or a read fails;
	 * without an ORDER BY, SQLite decides the order.
	 */
	static List<String> getHistories(final Context context) {
		final List<String> result = new ArrayList<String>();
		final DatabaseHelper openHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = openHelper.getReadableDatabase();
		try {
			Cursor cursor = db.query(TABLE_HISTORY, null,
					null, null, null, null , null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						final String name = cursor.getString(1);
						result.add(name);
					}
				} catch (final Exception e) {
				} finally {
					cursor.close();
				}
			}
        } catch (Exception e) {
		} finally {
			db.close();
        }
		return result;
    }

    /**
     * Returns the new extras row id, or -1 when the insert fails; setUserData calls it inside its
     * open transaction.
     */
    private static long insertExtraLocked(
            SQLiteDatabase db,
            long accountId,
            String key,
            String value) {
        ContentValues values = new ContentValues();
        values.put(EXTRAS_KEY, key);
        values.put(EXTRAS_ACCOUNTS_ID, accountId);
        values.put(EXTRAS_VALUE, value);
        return db.insert(TABLE_EXTRAS, EXTRAS_KEY, values);
    }

	/**
	 * Returns the _id of the account with this name and the fixed account type, or -1 when there
	 * is none.
	 */
	private static long getAccountIdLocked(
			SQLiteDatabase db, 
			String accountName) {
		Cursor cursor = db.query(TABLE_ACCOUNTS,
				new String[]{ACCOUNTS_ID},
				ACCOUNTS_NAME + "=? AND " + ACCOUNTS_TYPE + "=?",
				new String[]{accountName, ACCOUNT_TYPE}, null, null, null);
		try {
			if (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
			return -1;
		} finally {
			cursor.close();
		}
	}

    /**
     * Returns the extras row id for this account and key, or -1 when there is none; a -1 leads
     * setUserData to insert rather than update.
     */
    private static long getExtrasIdLocked(
            SQLiteDatabase db,
            long accountId,
            String key) {
        Cursor cursor = db.query(TABLE_EXTRAS, new String[]{EXTRAS_ID},
                EXTRAS_ACCOUNTS_ID + "=" + accountId + " AND " + EXTRAS_KEY + "=?",
                new String[]{key}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the key itself when a meta row with it exists, else null, so callers use the result
     * only as an existence test.
     */
    private static String getMetaIdLocked(
            SQLiteDatabase db,
            String key) {
        Cursor cursor = db.query(TABLE_META, new String[]{META_KEY},
                META_KEY + "= ?",
                new String[]{key}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private DBDataStorage() {
    }

}
