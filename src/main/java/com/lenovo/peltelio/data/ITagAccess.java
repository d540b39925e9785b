/*
 * Static helpers over the tag table and its relation table, used to list, look up, count and write
 * tags. List queries pass their cursor to getTagsFromCursor, which maps each row through
 * getTagFromCursor and then closes the cursor. Single-row lookups map and close the cursor
 * themselves. Writes go through replaceValues with the bean's ContentValues.
 */
package com.lenovo.peltelio.data;

import android.database.Cursor;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeTagBean;

import java.util.ArrayList;

class ITagAccess extends AbstractDataAccess {

	/**
	 * Counts relation rows with isDelete 0 per tagId, then left-joins the counts onto the tags.
	 * Tags with no live relation are kept, with a NULL count. The outer isDelete filter applies to
	 * the tag table, because the subquery b exposes only count and tagId.
	 */
	public static ArrayList<LeTagBean> getAllTagWithNoteCount() {
		ArrayList<LeTagBean> tagCountList = null;
		StringBuffer sb1 = new StringBuffer();
		sb1.append("select ").append(getTagTableName()).append(".*,").append(" b.count as count from ").append(getTagTableName())
				.append(" left join (").append("select count(tagId) as count ,tagId from ").append(getTagRelationTableName())
				.append(" where isDelete = 0 group by tagId").append(") as b on ")
				.append(getTagTableName()).append(".").append("_id").append("=b.").append("tagId")
				.append(" where ").append("isDelete").append("= ").append(0).append(" order by b.count desc");
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase().rawQuery(sb1.toString(), null);
		tagCountList = getTagsFromCursor(cursor, true);
		return tagCountList;
	}

	/**
	 * Pass true for hasNoteCount only when the query yields a count column. Returns null only for
	 * a null cursor, and closes the cursor otherwise.
	 */
	private static ArrayList<LeTagBean> getTagsFromCursor(Cursor cursor, boolean hasNoteCount) {
		ArrayList<LeTagBean> tagList = null;
		if (cursor != null) {
			tagList = new ArrayList<LeTagBean>();
			while (cursor.moveToNext()) {
				LeTagBean tag = getTagFromCursor(cursor, hasNoteCount);
				tagList.add(tag);
			}
			cursor.close();
		}
		return tagList;
	}

	/**
	 * getColumnIndex returns -1 for a column the query lacks, which is why reading count depends
	 * on hasNoteCount.
	 */
	private static LeTagBean getTagFromCursor(Cursor cursor, boolean hasNoteCount) {
		LeTagBean tag = new LeTagBean(false);
		tag.setId(cursor.getString(cursor.getColumnIndex("_id")));
		tag.setName(cursor.getString(cursor.getColumnIndex("name")));
		tag.setSid(cursor.getString(cursor.getColumnIndex("sid")));
		tag.setTagIcon(cursor.getInt(cursor.getColumnIndex("tagIcon")));
		tag.setType(cursor.getInt(cursor.getColumnIndex("type")));
		tag.setDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
		if (hasNoteCount) {
			tag.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		}
		return tag;
	}

	public static boolean insertOrUpdateTag(LeTagBean tag) {
		return replaceValues(getTagTableName(), tag.toContentValues());
	}

	/**
	 * Returns tags without a sid, including deleted ones, since isDelete is not filtered.
	 */
	public static ArrayList<LeTagBean> getNewTags() {
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTagTableName(), null, "sid" + " is null", null, null, null, null);
		return getTagsFromCursor(cursor, false);
	}

	/**
	 * Matches tags through any relation row of the note, including deleted relations.
	 */
	public static ArrayList<LeTagBean> getTagsByNoteId(String noteId) {
		StringBuilder sb = new StringBuilder();
		sb.append("_id").append(" in (select ").append("tagId").append(" from ")
				.append(getTagRelationTableName()).append(" where ").append("noteId").append(" = ?)");
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTagTableName(), null, sb.toString(), new String[]{noteId}, null, null, null);
		return getTagsFromCursor(cursor, false);
	}

	/**
	 * Returns the tag with this local _id, or null when none exists.
	 */
	public static LeTagBean getTagByLocalId(String localId) {
		LeTagBean tag = null;
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTagTableName(), null, "_id" + " = ?", new String[]{localId}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			tag = getTagFromCursor(cursor, false);
		}
		if (cursor != null) {
			cursor.close();
		}
		return tag;
	}

	/**
	 * Deleted tags also match, since isDelete is not part of the filter. Once the cursor exists,
	 * the finally block closes it on every path.
	 */
	@SuppressWarnings("resource")
	public static boolean existSameNameTag(String name) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
					.query(getTagTableName(), new String[]{"_id"}, "name" + " = ?", new String[]{name}, null, null, null);
			if (cursor != null) {
				result = cursor.getCount() > 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Counts every tag row, deleted ones included. Returns 0 when there is no cursor or no row.
	 */
	protected static int getNormalTagCount() {
		int count = 0;
		Cursor cursor1 = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTagTableName(), new String[]{"count(_id)"}, null, null, null, null, null);
		if (cursor1 != null && cursor1.moveToFirst()) {
			count = cursor1.getInt(0);
			cursor1.close();
		}
		return count;
	}
}
