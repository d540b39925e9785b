package com.lenovo.peltelio.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.DaoHelper;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;

/**
 * category data access class. Providing method for access category related
 * data
 * 
 */
class ICategoryAccess extends AbstractDataAccess {

    /**
     * update the default categories sid from the data get from server,
     * including sid,default
     * 
     * @param data
     *            LeCategoryBeans from server
     */
    public static void updateDefaultCategoriesSidByServerData(ArrayList<LeCategoryBean> data) {
        // An empty or null list does nothing; with no WHEN branches, the CASE would be invalid
        // SQL.
        if(data != null && data.size() >= 1){
            // Builds one statement that sets sid for several rows by their _default code. Rows
            // whose code has no WHEN branch keep their current sid through the ELSE.
            String sql = "UPDATE "+getCategoryTableName()+" set sid = CASE _default ";
            ArrayList<Object> bindArgs = new ArrayList<Object>();
            for(LeCategoryBean item:data){
                int defaultCode = item.getDefault();
                String sid = item.getSid();
                // sid values are bound as arguments instead of being inlined
                sql += "when "+defaultCode+" THEN "+"?";
                // String.valueOf turns a null sid into the text "null", not SQL NULL.
                bindArgs.add(String.valueOf(sid));
            }
            // Only rows with default codes 1 to 6 are touched, whatever codes the data holds.
            sql += " ELSE sid END WHERE _default IN (1,2,3,4,5,6)";
            try{
                DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase().execSQL(sql, bindArgs.toArray());
            } catch (SQLException e) {
                SuperLog.e("sn", ICategoryAccess.class, null, e);
            }
        }
    }

    /**
     * update version by sid
     * 
     * @param sId
     *            the sid of the category which need to update
     * @param version  version
     */
    public static void updateVersionBySid(String sId, long version) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("update ").append(getCategoryTableName()).append(" set ")
                .append("version").append(" = ").append(version)
                .append(" where ").append("sid").append(" = ?");
        // A SQLException is not caught here, so it goes to the caller.
        DaoHelper.getInstance(LeApp.getInstance()).getWritableDatabase()
                .execSQL(stringBuffer.toString(), new Object[] { String.valueOf(sId) });

    }

    /**
     * get all categories which this user made. the return categories will added
     * count property, means the note numbers this category has.
     * 
     * @return the categories
     */
    public static ArrayList<LeCategoryBean> getAllCategoriesWithNoteCount() {

        StringBuffer selectCategoryNoteCountStringBuffer = new StringBuffer();
        // Left join, so categories with no matching notes are still returned, with a null ncount
        // that getInt reads as 0. Only notes with deleteState = 1 are counted.
        selectCategoryNoteCountStringBuffer.append("select ").append(getCategoryTableName())
                .append(".*, b.count as ncount from ").append(getCategoryTableName())
                .append(" left join (select ").append("count(")
                .append("_cateId").append(") as count, ")
                .append("_cateId").append(" from ").append(getNoteTableName())
                .append(" where ").append("deleteState").append(" = 1 group by ")
                .append("_cateId").append(") as b on b.")
                .append("_cateId").append(" = ")
                .append(getCategoryTableName()).append(".").append("_id")
                .append(" where ").append(getCategoryTableName()).append(".")
                .append("isDelete").append(" = ").append("0").append(" order by ")
                .append(getCategoryTableName()).append(".").append("sid");

        Cursor cursor;
        try {
            cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
                    .rawQuery(selectCategoryNoteCountStringBuffer.toString(), null);
            // A failure here logs the error and returns null rather than an empty list.
            return getCategoriesFromCursor(cursor, true);
        } catch (Exception e) {
            SuperLog.e("sn", ICategoryAccess.class, null, e);
            return null;
        }
    }

    /**
     * get all categories which this user made. the return categories will NOT
     * added count property, means the note numbers this category has.
     * 
     * @return the categories
     */
    public static ArrayList<LeCategoryBean> getAllCategoriesWithoutNoteCount() {
        Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
                .query(getCategoryTableName(), null, "isDelete = 0", null, null, null, "sid");
        return getCategoriesFromCursor(cursor, false);
    }

    /**
     * Reads every row into a bean and closes the cursor. Returns null only if the cursor is null,
     * and never closes it in that case.
     */
    protected static ArrayList<LeCategoryBean> getCategoriesFromCursor(Cursor cursor, boolean isExistCount) {

        if (cursor != null) {
            ArrayList<LeCategoryBean> categories = new ArrayList<LeCategoryBean>();

            while (cursor.moveToNext()) {
                LeCategoryBean category = getCategoryFromCursor(cursor, isExistCount);
                if (category != null) {
                    categories.add(category);
                }
            }
            cursor.close();
            return categories;
        }
        else {
            return null;
        }
    }

    /**
     * Reads the current row; the caller must have placed the cursor on a row. Returns null only
     * when the cursor has no rows at all. The ncount column is read only if isExistCount is set,
     * because only the count query selects it.
     */
    protected static LeCategoryBean getCategoryFromCursor(Cursor cursor, boolean isExistCount) {
        LeCategoryBean mLeCategory = null;
        if (cursor.getCount() > 0) {
            mLeCategory = new LeCategoryBean(false);


            mLeCategory.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            mLeCategory.setVersion(cursor.getInt(cursor
                    .getColumnIndex("version")));
            mLeCategory.setId(cursor.getString(cursor.getColumnIndex("_id")));
            mLeCategory.setCanBeDelete(cursor.getInt(cursor
                    .getColumnIndex("canBeDelete")));
            mLeCategory.setDelete(cursor.getInt(cursor
                    .getColumnIndex("isDelete")));
            mLeCategory.setIconId(cursor.getInt(cursor
                    .getColumnIndex("icon")));
            mLeCategory.setPath(cursor.getString(cursor
                    .getColumnIndex("path")));
            mLeCategory.setEncrypt(cursor.getInt(cursor
                    .getColumnIndex("isEncrypt")));
            mLeCategory.setNeedSync(cursor.getInt(cursor
                    .getColumnIndex("isNeedSync")));
            mLeCategory
                    .setName(cursor.getString(cursor.getColumnIndex("name")));
            mLeCategory.setParentId(cursor.getString(cursor
                    .getColumnIndex("parentId")));
            mLeCategory.setLocalParentId(cursor.getString(cursor
                    .getColumnIndex("_parentId")));
            mLeCategory.setPassEncrypt(cursor.getString(cursor
                    .getColumnIndex("passEncrypt")));
            mLeCategory.setOriginalTime(cursor.getLong(cursor
                    .getColumnIndex("originalTime")));
            mLeCategory.setCreateTime(cursor.getLong(cursor
                    .getColumnIndex("createTime")));
            mLeCategory.setUpdateTime(cursor.getLong(cursor
                    .getColumnIndex("updateTime")));
            mLeCategory.setDefault(cursor.getInt(cursor
                    .getColumnIndex("_default")));
            mLeCategory
                    .setAccessPasswordHint(cursor.getString(cursor
                            .getColumnIndex("accessPasswordHint")));
            if (isExistCount) {
                mLeCategory.setCount(cursor.getInt(cursor.getColumnIndex("ncount")));
            }
        }
        return mLeCategory;
    }
    
    /**
     * get category by its default code
     * 
     * @param defaultID
     *            the default code of the category
     */
    public static LeCategoryBean getCategoryByDefault(int defaultID) {
        LeCategoryBean mLeCategory = null;
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getReadableDatabase();
        Cursor cursor = db.query(
                getCategoryTableName(), 
                null, 
                "_default = ?", 
                new String[] {new StringBuilder().append(defaultID).toString()},
                null, 
                null, 
                null);
        // The cursor is closed only when a row was found; when the query matches nothing, null is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            mLeCategory = getCategoryFromCursor(cursor, false);
            if (cursor != null)
                cursor.close();
        }
        return mLeCategory;

    }

    /**
     * get the new create categories
     * 
     * @return the items
     */
    public static ArrayList<LeCategoryBean> getNewCategories() {
        // New local categories have no server sid, have a negative _default, and are marked for
        // sync.
        String selection = "sid is null and _default < 0  and isNeedSync = 1";
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getReadableDatabase();
        Cursor cursor = db.query(getCategoryTableName(), null, selection, null, null, null, null);
        return getCategoriesFromCursor(cursor, false);
    }

    /**
     * get the updated categories(sid not null)
     * 
     * @return the items
     */
    public static ArrayList<LeCategoryBean> getUpdateCategories() {
        String selection = "isNeedSync = 1  and sid is not null and isDelete = 0";
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getReadableDatabase();
        Cursor cursor = db.query(getCategoryTableName(), null, selection, null, null, null, null);
        return getCategoriesFromCursor(cursor, false);

    }
    
    /**
     * select the deleted items which still need sync
     * 
     * @return the items
     */
    public static ArrayList<LeCategoryBean> getDeleteCategories() {
        String selection = "isDelete= 1 and isNeedSync = 1";
        DaoHelper daoHelper = DaoHelper.getInstance(LeApp.getInstance());
        SQLiteDatabase db = daoHelper.getReadableDatabase();
        Cursor cursor = db.query(getCategoryTableName(), null, selection, null, null, null, null);
        return getCategoriesFromCursor(cursor, false);

    }

    /**
     * get the number of categories count without a server categoryId
     * @return the count
     */
    public static int getCategoriesCountWithoutSid() {
        // Counts default categories (positive _default) that have not yet received a server sid.
        String selection = "_default > 0 and sid is null";

        Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
                .query(getCategoryTableName(), new String[] { "count(_id) as number" }, selection, null, null,
                        null, null);

        int count = 0;

        // count stays 0 when the cursor is null or empty.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * get the number of categories which are normal, including new added(which
     * has a local id) and updated(which has a sid)
     * 
     * @return the count
     */
    protected static int getNormalCategoryCount() {
        int count = 0;
        Cursor cursor = DaoHelper.getInstance(LeApp.getInstance()).getReadableDatabase()
                .query(getCategoryTableName(), new String[] { "count(_id)" }, "isDelete = 0",
                        null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }
}
