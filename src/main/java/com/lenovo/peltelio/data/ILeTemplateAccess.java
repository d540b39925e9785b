/*
 * Writes and reads template rows in the table that getTableName("le_template") names.
 * insertOrUpdateTemplate replaces a row from a bean's content values, while getTemplateBySid and
 * getTemplatesByCategory run a query and pass the cursor to getBeanFromCursor for the first row or
 * to getBeansFromCursor for every row. Both mappers copy the same thirteen columns onto a bean, so
 * a schema change must be made in both.
 */
package com.lenovo.peltelio.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeTemplateBean;

import java.util.ArrayList;

/**
 * Class {@code ILeTemplateAccess} the accessor of {@code le_template} table.
 */
class ILeTemplateAccess extends AbstractDataAccess {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ILeTemplateAccess() {

    }

    /**
     * 新增或更新新的模板记录
     * 
     * @param leTemplateBean
     * @return the new row's id.
     */
    public static long insertOrUpdateTemplate(LeTemplateBean leTemplateBean) {
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase();
        // replaceOrThrow works like replace but throws SQLException instead of returning -1, so a
        // returned value is a real row id.
        return db.replaceOrThrow(getTableName("le_template"), null,
                leTemplateBean.toContentValues());
    }

    /**
     * 通过sid 查询
     * 
     * @param sid
     * @return template by sid
     */
    public static LeTemplateBean getTemplateBySid(String sid) {
        String where = "sid = ?";
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        // String.valueOf keeps the bound argument non-null: a null sid is bound as the text
        // "null".
        Cursor cursor = db.query(getTableName("le_template"), null, where, new String[]{String.valueOf(sid)}, null,
                null, null);
        // Only the first matching row is mapped; further rows with the same sid are ignored, and
        // no match returns null.
        LeTemplateBean template = getBeanFromCursor(cursor);
        return template;
    }
    
    /**
     * 根据模板分类，获得该分类下对应的所有模板的信息
     * 
     * @param category 模板的分类
     * */
    public static ArrayList<LeTemplateBean> getTemplatesByCategory(final char category) {
        // The char is written into the SQL text between single quotes with no bound arguments, so
        // 'a' gives the selection category = 'a'.
        String where = "category = \'" + category + "\'";
        SQLiteDatabase db = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase();
        Cursor cursor = db.query(getTableName("le_template"), null, where, null, null,
                null, null);
        return getBeansFromCursor(cursor);
    }

    /**
     * Moves to the first row itself, so callers pass an unread cursor. It returns null for a null
     * or empty cursor and closes the cursor only after a row has been read.
     */
    protected static LeTemplateBean getBeanFromCursor(Cursor cursor) {
        LeTemplateBean template = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                template = new LeTemplateBean(false);
                // getColumnIndex returns -1 for a missing column instead of throwing, unlike
                // getColumnIndexOrThrow.
                int index = cursor.getColumnIndex("_id");
                String id = cursor.getString(index);
                template.set_id(id);

                index = cursor.getColumnIndex("sid");
                String sid = cursor.getString(index);
                template.setSid(sid);
                
                index = cursor.getColumnIndex("name");
                String name = cursor.getString(index);
                template.setName(name);

                index = cursor.getColumnIndex("displayName");
                String displayName = cursor.getString(index);
                template.setDisplayName(displayName);

                index = cursor.getColumnIndex("introduction");
                String instroduction = cursor.getString(index);
                template.setIntroduction(instroduction);

                index = cursor.getColumnIndex("category");
                int category = cursor.getInt(index);
                template.setCategory(category);

                index = cursor.getColumnIndex("type");
                int type = cursor.getInt(index);
                template.setType(type);

                index = cursor.getColumnIndex("thumbnails");
                String thumbnails = cursor.getString(index);
                template.setThumbnails(thumbnails);

                index = cursor.getColumnIndex("price");
                float price = cursor.getFloat(index);
                template.setPrice(price);
                
                index = cursor.getColumnIndex("buyTime");
                long buyTime = cursor.getLong(index);
                template.setBuyTime(buyTime);

                index = cursor.getColumnIndex("valid");
                int valid = cursor.getInt(index);
                template.setValid(valid);

                index = cursor.getColumnIndex("size");
                long size = cursor.getLong(index);
                template.setSize(size);
                
                index = cursor.getColumnIndex("downloadSize");
                long downloadSize = cursor.getLong(index);
                template.setDownloadSize(downloadSize);

                cursor.close();
            }
        }

        return template;
    }

    /**
     * Walks rows with moveToNext from the cursor's current position, so a fresh cursor yields
     * every row. It returns an empty list when none match and null only for a null cursor. The
     * per-row mapping repeats getBeanFromCursor and must be kept in step with it.
     */
    protected static ArrayList<LeTemplateBean> getBeansFromCursor(Cursor cursor) {
        if (cursor != null) {
            ArrayList<LeTemplateBean> templates = new ArrayList<LeTemplateBean>();
            while (cursor.moveToNext()) {
                LeTemplateBean template = new LeTemplateBean(false);
                int index = cursor.getColumnIndex("_id");
                String id = cursor.getString(index);
                template.set_id(id);

                index = cursor.getColumnIndex("sid");
                String sid = cursor.getString(index);
                template.setSid(sid);

                index = cursor.getColumnIndex("name");
                String name = cursor.getString(index);
                template.setName(name);

                index = cursor.getColumnIndex("displayName");
                String displayName = cursor.getString(index);
                template.setDisplayName(displayName);

                index = cursor.getColumnIndex("introduction");
                String instroduction = cursor.getString(index);
                template.setIntroduction(instroduction);

                index = cursor.getColumnIndex("category");
                int category = cursor.getInt(index);
                template.setCategory(category);

                index = cursor.getColumnIndex("type");
                int type = cursor.getInt(index);
                template.setType(type);

                index = cursor.getColumnIndex("thumbnails");
                String thumbnails = cursor.getString(index);
                template.setThumbnails(thumbnails);

                index = cursor.getColumnIndex("price");
                float price = cursor.getFloat(index);
                template.setPrice(price);
                
                index = cursor.getColumnIndex("buyTime");
                long buyTime = cursor.getLong(index);
                template.setBuyTime(buyTime);

                index = cursor.getColumnIndex("valid");
                int valid = cursor.getInt(index);
                template.setValid(valid);

                index = cursor.getColumnIndex("size");
                long size = cursor.getLong(index);
                template.setSize(size);
                
                index = cursor.getColumnIndex("downloadSize");
                long downloadSize = cursor.getLong(index);
                template.setDownloadSize(downloadSize);

                templates.add(template);
            }

            // The cursor is closed here, so the caller must not use it afterwards.
            cursor.close();
            return templates;
        }
        return null;
    }
}
