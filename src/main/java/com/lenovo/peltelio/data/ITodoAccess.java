package com.lenovo.peltelio.data;

import android.database.Cursor;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeTodoBean;

import java.util.ArrayList;

class ITodoAccess extends AbstractDataAccess {

	public static boolean insertOrUpdateTodo(LeTodoBean todo) {
		return replaceValues(getTodoTableName(), todo.toContentValues());
	}

	/**
	 * group, orderBy and limit go straight to SQLiteDatabase.query, where null means no grouping,
	 * default order and no limit. Returns null only when the cursor is null.
	 */
	public static ArrayList<LeTodoBean> getTodosByNoteId(String noteId, String group, String orderBy, String limit) {
		Cursor cursor = DaoHelper
				.getInstance(LeApp
						.getInstance()).getReadableDatabase().query(getTodoTableName(), null, "noteId" + "= ?",
						new String[]{noteId}, group, null, orderBy, limit);
		if (cursor != null) {
			return getTodosFromCursor(cursor);
		}
		return null;
	}

	/**
	 * Requires a non-null cursor positioned before the first row. An empty result gives an empty
	 * list.
	 */
	private static ArrayList<LeTodoBean> getTodosFromCursor(Cursor cursor) {
		ArrayList<LeTodoBean> todoBlocks = new ArrayList<LeTodoBean>();
		while (cursor.moveToNext()) {
			LeTodoBean todoBlock = getTodoFromCursor(cursor);
			todoBlocks.add(todoBlock);
		}
		if (cursor != null) {
			cursor.close();
		}
		return todoBlocks;
	}

	private static LeTodoBean getTodoFromCursor(Cursor cursor) {
		LeTodoBean todoBlock = new LeTodoBean(false);
		todoBlock.set_id(cursor.getString(cursor.getColumnIndex("_id")));
		todoBlock.setSid(cursor.getString(cursor.getColumnIndex("sid")));
		todoBlock.setNoteId(cursor.getString(cursor.getColumnIndex("noteId")));
		todoBlock.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
		todoBlock.setIndex(cursor.getInt(cursor.getColumnIndex("lindex")));
		todoBlock.setRemind(cursor.getLong(cursor.getColumnIndex("remind")));
		todoBlock.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		todoBlock.setContent(cursor.getString(cursor.getColumnIndex("content")));
		todoBlock.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
		todoBlock.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
		todoBlock.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
		todoBlock.setVersion(cursor.getLong(cursor.getColumnIndex("version")));
		todoBlock.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
		todoBlock.setPage(cursor.getInt(cursor.getColumnIndex("page")));
		return todoBlock;
	}

	/**
	 * Returns the number of rows removed. A null bean throws.
	 */
	public static int deleteTodo(LeTodoBean todo) {
		return DaoHelper
				.getInstance(LeApp.getInstance()).getWritableDatabase()
				.delete(getTodoTableName(), "_id" + " = ?", new String[]{todo.get_id()});
	}

	public static int deleteTodosWithNoteIdExceptTheseSids(String noteId, ArrayList<String> sids) {
		StringBuffer sb2 = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		args.add(noteId);
		for (int i = 0; i < sids.size(); i++) {
			sb2.append("?");
			args.add(sids.get(i));
			if (i != sids.size() - 1) {
				sb2.append(", ");
			}
		}
		// an empty list still needs one placeholder to form valid SQL
		if (sids.isEmpty()) {
			sb2.append("?");
			args.add("");
		}
		return DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase()
				.delete(getTodoTableName(), "noteId" + " = ? and " + "sid" + " not in (" + sb2.toString() + ")",
						args.toArray(new String[args.size()]));
	}

	public static int deleteTodosByNoteId(String noteId) {
		return DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase()
				.delete(getTodoTableName(), "noteId" + " = ?", new String[]{noteId});
	}

	public static LeTodoBean getTodoBySid(String sid) {
		LeTodoBean todoBean = null;
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTodoTableName(), null, "sid" + " = ?", new String[]{sid}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			todoBean = getTodoFromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return todoBean;
	}

	public static ArrayList<LeTodoBean> getTodosForNewNotes() {
		StringBuffer where = new StringBuffer();
		where.append("noteId").append(" in ").append("(").append("select ")
				.append("_id").append(" from ").append(getNoteTableName()).append(" where ")
				.append("sid").append(" is null and ").append("deleteState").append(" <> 3)");
		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance()).getReadableDatabase().query(getTodoTableName(), null, where.toString(),
						null, null, null, null);
		if (cursor != null) {
			return getTodosFromCursor(cursor);
		}
		return null;
	}

	public static ArrayList<LeTodoBean> getTodosForUpdateNotes() {
		StringBuffer where = new StringBuffer();
		where.append("noteId").append(" in ").append("(").append("select ")
				.append("_id").append(" from ").append(getNoteTableName()).append(" where ")
				.append("sid").append(" is not null and ").append("deleteState").append(" <> 3 and ")
				.append("isNeedSync").append(" = 1").append(")");
		Cursor cursor = DaoHelper
				.getInstance(LeApp.getInstance()).getReadableDatabase().query(getTodoTableName(), null, where.toString(),
						null, null, null, null);
		if (cursor != null) {
			return getTodosFromCursor(cursor);
		}
		return null;
	}

	public static LeTodoBean getTodoById(String id) {
		LeTodoBean todoBean = null;
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTodoTableName(), null, "_id" + " = ?", new String[]{id}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			todoBean = getTodoFromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return todoBean;
	}

	public static ArrayList<LeTodoBean> getNoAlramTodos() {
		ArrayList<LeTodoBean> todos = null;
		Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
				.query(getTodoTableName(), null, "checked" + " = 0" + " and " + "startTime" + " > "
						+ System.currentTimeMillis(), null, null, null, null);
		if (cursor != null) {
			todos = getTodosFromCursor(cursor);
		}
		return todos;
	}

}
