/*
 * Reads all tag relation rows of one note, deleted ones included, mapping each row into a
 * LeTagRelationBean and closing the cursor after the last row.
 */
package com.lenovo.peltelio.data;

import android.database.Cursor;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeTagRelationBean;

import java.util.ArrayList;

class ITagRelationAccess extends AbstractDataAccess {

	public static ArrayList<LeTagRelationBean> getTagRelationsByNoteId(String noteId) {
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTagRelationTableName(), null, "noteId" + " = ?", new String[]{noteId}, null, null, null);
		return getTagRelationsFromCursor(cursor);
	}

	private static ArrayList<LeTagRelationBean> getTagRelationsFromCursor(Cursor cursor) {
		ArrayList<LeTagRelationBean> tagNoteList = null;
		if (cursor != null) {
			tagNoteList = new ArrayList<LeTagRelationBean>();
			while (cursor.moveToNext()) {
				LeTagRelationBean tn = getTagRelationFromCursor(cursor);
				tagNoteList.add(tn);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return tagNoteList;
	}

	/**
	 * The isDelete flag becomes true only for the stored value 1. Any other value reads as not
	 * deleted.
	 */
	private static LeTagRelationBean getTagRelationFromCursor(Cursor cursor) {
		LeTagRelationBean tn = new LeTagRelationBean();
		tn.setNoteId(cursor.getString(cursor.getColumnIndex("noteId")));
		tn.setTagId(cursor.getString(cursor.getColumnIndex("tagId")));
		tn.setDelete(cursor.getInt(cursor.getColumnIndex("isDelete")) == 1);
		return tn;
	}
}
