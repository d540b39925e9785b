/*
 * Static read, write and delete helpers for the resource table, each query opening the app's
 * shared DaoHelper database. Query results go to getResourcesFromCursor or getResourceFromCursor,
 * which map rows into LeResourcesBean objects. The list path closes the cursor inside
 * getResourcesFromCursor, while single-row lookups close it themselves. Inserts, updates and soft
 * deletes go through replaceValues from AbstractDataAccess with the bean's ContentValues. The same
 * eight excluded type codes are repeated in deleteResource, getNeedSyncResources,
 * getNeedUploadResources and getNormalResourceCount, so a change to that set has to be made in
 * each place.
 */
package com.lenovo.peltelio.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.FileUtils;

import java.util.ArrayList;

class IResourceAccess extends AbstractDataAccess {

	/**
	 * Sets the version on every row with the given sid. The version is concatenated into the SQL
	 * as a long literal, while sid is bound as an argument.
	 */
	public static void updateVersionBySid(String sid, long version) {
		StringBuffer sb1 = new StringBuffer();
		sb1.append("update ").append(getResourceTableName()).append(" set ").append("version")
				.append(" = ").append(version).append(" where ").append("sid").append(" = ?");
		DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase().execSQL(sb1.toString(), new Object[]{sid});
	}

	/**
	 * Returns the note's non-deleted resources in ascending updateTime order, which is the SQL
	 * default when no direction is given. Returns null only if the query returns a null cursor.
	 */
	public static ArrayList<LeResourcesBean> getResourcesByNoteId(String noteId) {
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getResourceTableName(), null, "noteId" + " = ?" + " and " + "isDelete" + " = 0",
						new String[]{noteId}, null, null, "updateTime");
		return getResourcesFromCursor(cursor);
	}

	/**
	 * Picks the single newest row of the note whose type is 513 or 521, with both codes bound as
	 * strings. Unlike getResourcesByNoteId, this does not filter on isDelete. Returns null when no
	 * row matches.
	 */
	public static LeResourcesBean getLastKKResourceByNoteId(String noteId) {
		LeResourcesBean resourcesBean = null;
		SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
		Cursor kkCursor = db.query(getResourceTableName(), null, "noteId" + " = ?" + " and ("
						+ "type" + " = ? or " + "type" + " = ?)",
				new String[]{noteId, "513", "521"},
				null, null, "updateTime" + " desc", "1");
		if (kkCursor != null && kkCursor.moveToFirst()) {
			resourcesBean = getResourceFromCursor(kkCursor);
		}
		if (kkCursor != null) {
			kkCursor.close();
		}
		return resourcesBean;
	}

	/**
	 * Iterates from before the first row, so the cursor must be unread. No rows gives an empty
	 * list, and only a null cursor gives null. The cursor is closed here, so callers must not
	 * reuse it.
	 */
	private static ArrayList<LeResourcesBean> getResourcesFromCursor(Cursor cursor) {
		ArrayList<LeResourcesBean> resourcesArrayList = null;
		if (cursor != null) {
			resourcesArrayList = new ArrayList<LeResourcesBean>();
			while (cursor.moveToNext()) {
				LeResourcesBean resourcesBean = getResourceFromCursor(cursor);
				resourcesArrayList.add(resourcesBean);
			}
			cursor.close();
		}
		return resourcesArrayList;
	}

	/**
	 * The getCount check returns null for an empty result. For a non-empty cursor, the caller must
	 * already have positioned it on a row. The updateTime column is stored through setUploadTime.
	 */
	protected static LeResourcesBean getResourceFromCursor(Cursor cursor) {
		if (cursor.getCount() <= 0) {
			return null;
		}
		LeResourcesBean resources = new LeResourcesBean(false);
		resources.setDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
		resources.setId(cursor.getString(cursor.getColumnIndex("_id")));
		resources.setName(cursor.getString(cursor.getColumnIndex("name")));
		resources.setNoteId(cursor.getString(cursor.getColumnIndex("noteId")));
		resources.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
		resources.setPath(cursor.getString(cursor.getColumnIndex("path")));
		resources.setSid(cursor.getString(cursor.getColumnIndex("sid")));
		resources.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		resources.setDownOffset(cursor.getInt(cursor.getColumnIndex("downOffset")));
		resources.setType(cursor.getInt(cursor.getColumnIndex("type")));
		resources.setUploadTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
		resources.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
		resources.setStartTime(cursor.getInt(cursor.getColumnIndex("startTime")));
		resources.setFullTime(cursor.getLong(cursor.getColumnIndex("fullTime")));
		resources.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		resources.setKeyId(cursor.getString(cursor.getColumnIndex("keyId")));
		resources.setPublicLink(cursor.getString(cursor.getColumnIndex("publicLink")));
		resources.setMixId(cursor.getString(cursor.getColumnIndex("_mixId")));
		resources.setNeedSync(cursor.getInt(cursor.getColumnIndex("isNeedSync")));
		resources.setPosition(cursor.getString(cursor.getColumnIndex("position")));
		return resources;
	}

	/**
	 * Returns the number of rows deleted by _id (0 when nothing matched), or -1 for a null bean.
	 * For types outside the eight excluded codes, the bean's file is also removed from disk after
	 * the row delete.
	 */
	public static int deleteResource(LeResourcesBean resources) {
		int result = -1;
		if (resources != null) {
			result = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase().delete(
					getResourceTableName(), "_id" + " = ?", new String[]{resources.getId()});
			if (resources.getType() != 768
					&& resources.getType() != 1920
					&& resources.getType() != 1408
					&& resources.getType() != 1536
					&& resources.getType() != 1664
					&& resources.getType() != 1792
					&& resources.getType() != 2048
					&& resources.getType() != 1152) {
				FileUtils.deleteFile(resources.getAbslutePath());
				// types in the 256 group also have a thumbnail file
				if ((resources.getType() & 0xff80) == 256) {
					FileUtils.deleteFile(resources.getThumbAbslutePath(LeApp.getInstance()));
				}
			}
		}
		return result;
	}

	/**
	 * Soft delete: the row stays and is rewritten whole with the deleted flag set, and the bean
	 * passed in is modified too. A null bean throws.
	 */
	public static boolean recyleResource(LeResourcesBean resources) {
		resources.setDelete(true);
		return replaceValues(getResourceTableName(), resources.toContentValues());
	}

	public static boolean insertOrUpdateResource(LeResourcesBean resources) {

		return replaceValues(getResourceTableName(), resources.toContentValues());
	}

	/**
	 * Returns rows pending sync that are not deleted and whose type is outside the eight excluded
	 * codes.
	 */
	public static ArrayList<LeResourcesBean> getNeedSyncResources() {
		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance())
				.getReadableDatabase()
				.query(getResourceTableName(),
						null,
						"isNeedSync = 1 "
								+ " and type != 768"
								+ " and type != 1408"
								+ " and type != 1536"
								+ " and type != 1664"
								+ " and type != 1792"
								+ " and type != 1920"
								+ " and type != 2048"
								+ " and type != 1152"
								+ " and isDelete = 0", null, null, null, null);
		return getResourcesFromCursor(cursor);
	}

	/**
	 * Uses the same filter as getNeedSyncResources, with the extra condition that sid is set.
	 */
	public static ArrayList<LeResourcesBean> getNeedUploadResources() {
		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance())
				.getReadableDatabase()
				.query(getResourceTableName(),
						null,
						"isNeedSync = 1 "
								+ " and type != 768"
								+ " and type != 1408"
								+ " and type != 1536"
								+ " and type != 1664"
								+ " and type != 1792"
								+ " and type != 1920"
								+ " and type != 2048"
								+ " and type != 1152"
								+ " and isDelete = 0" + " and sid is not null",
						null, null, null, null);
		return getResourcesFromCursor(cursor);
	}

	/**
	 * Selects non-deleted resources of notes whose deleteState is 1 (bound as the single
	 * argument), with type 256 to 383, 513 or 521, and with size different from downOffset. For
	 * example, size 1000 with downOffset 400 is returned, while 1000 and 1000 is not.
	 */
	public static ArrayList<LeResourcesBean> getNeedDownloadResources() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append(getResourceTableName());
		sb.append(" where ").append("noteId").append(" in (select ").append("_id")
				.append(" from ").append(getNoteTableName()).append(" where ").append("deleteState").append(" = ?)");
		// SQL binds AND tighter than OR, so these parentheses keep the three type alternatives
		// together. Without them, the surrounding conditions would not apply to every alternative.
		sb.append(" and (").append("type").append(" >= ")
				.append(256).append(" and ").append("type")
				.append(" < ").append(384).append(" or ")
				.append("type").append(" = ").append(513)
				.append(" or ").append("type").append(" = ")
				.append(521).append(")");
		sb.append(" and ").append("size").append(" != ").append("downOffset");
		sb.append(" and ").append("isDelete").append(" = 0");

		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance()).getReadableDatabase()
				.rawQuery(sb.toString(), new String[]{String.valueOf(1)});

		return getResourcesFromCursor(cursor);
	}

	/**
	 * Returns the newest resource of the note by updateTime, whatever its type or isDelete value,
	 * or null if the note has none.
	 */
	public static LeResourcesBean getThumbnailResource(String noteId) {
		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance())
				.getReadableDatabase()
				.query(getResourceTableName(), null, "noteId" + " = ?",
						new String[]{noteId}, null, null, "updateTime" + " desc", "1");
		LeResourcesBean resourcesBean = null;
		if (cursor != null && cursor.moveToFirst()) {
			resourcesBean = getResourceFromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return resourcesBean;
	}

	/**
	 * Counts resources outside the excluded types whose note has deleteState 1. Returns 0 when the
	 * query gives no cursor or no row.
	 */
	protected static int getNormalResourceCount() {
		int count = 0;

		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance())
				.getReadableDatabase()
				.query(getResourceTableName(),
						new String[]{"count(_id)"},
						"type != 768"
								+ " and type != 1408"
								+ " and type != 1536"
								+ " and type != 1664"
								+ " and type != 1792"
								+ " and type != 1920"
								+ " and type != 2048"
								+ " and type != 1152"
								+ " and noteId in (select _id from "
								+ getNoteTableName()
								+ " where deleteState = 1)", null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
			cursor.close();
		}

		return count;
	}
}
