package com.lenovo.peltelio.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.model.ResourceModel;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.cache.BaseResourceCache;
import com.lenovo.peltelio.data.cache.ImageResourceCache;
import com.lenovo.peltelio.data.cache.NoteCache;
import com.lenovo.peltelio.data.cache.ThumbNoteCache;
import com.lenovo.peltelio.data.cache.ThumbResourceCache;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.AbstractCacheData;
import com.lenovo.peltelio.model.Cacheable;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeMixBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LePushBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTagRelationBean;
import com.lenovo.peltelio.model.LeTemplateBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.TodoUtils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Instance handed out by getInstance; it is created on the first call and kept for the life of
     * the class.
     */
    private static DataManager mBusinessLogicManager = null;
    /**
     * Context passed to each cache when that cache is first built; it is set only by the
     * constructor.
     */
    private Context mContext;

    /**
     * Every cache field starts null and is filled by its getter on first use, so no cache object
     * exists until something asks for it.
     */
    private ImageResourceCache imageResourceCache;
    private BaseResourceCache resourceCache;
    private NoteCache noteCache;

    private ThumbResourceCache thumbResourceCache;
    private ThumbNoteCache thumbNoteCache;

    /**
     * Outcome of the current or most recent transaction: false after beginTransaction, true once
     * setTransactionSuccessful has run. endTransaction leaves it as it is.
     */
    private boolean mTransactionFlag;

    /**
     * Only the first call's ctx is used. Later calls return the existing instance and ignore their
     * argument, so the caches keep whichever context came first.
     */
    public static DataManager getInstance(Context ctx) {
        if (mBusinessLogicManager == null) {
            mBusinessLogicManager = new DataManager(ctx);
        }
        return mBusinessLogicManager;
    }

    /**
     * Recycles a category subtree depth first. For a chain A→B→C, C is handled first, then B, then
     * A, so each level's notes are recycled before its own category row is removed or marked.
     */
    public void recyleCategoriesByParentCategory(LeCategoryBean category) {
        ArrayList<LeCategoryBean> categorys = LeDB.getInstance(LeApp.getInstance())
                .getCategoriesDataByParentCategory(category);
        // A null or empty child list ends the recursion at this level.
        if (categorys != null && categorys.size() > 0) {
            for (int i = 0; i < categorys.size(); i++) {
                LeCategoryBean tempCate = categorys.get(i);
                recyleCategoriesByParentCategory(tempCate);
            }
        }
        // Notes are matched by the category's local id, which works even for categories that have
        // no sid.
        LeDB.getInstance(LeApp.getInstance())
                .recyleNotesByCategoryLid(category.getId(), null, null);
        // A category with an empty sid is deleted outright. One that has a sid is only marked
        // through recyleCategoryData, so its row stays in the table.
        if (TextUtils.isEmpty(category.getSid())) {
            LeDB.getInstance(LeApp.getInstance()).deleteCategoryData(category);
        } else {
            LeDB.getInstance(LeApp.getInstance()).recyleCategoryData(category);
        }
    }

    /**
     * Objects built directly with this constructor do not share their caches with the instance
     * returned by getInstance.
     */
    public DataManager(Context ctx) {
        mContext = ctx;
    }

    /**
     * Each cache getter follows the same rule: it builds the cache with mContext on the first call
     * and returns that same object from then on.
     */
    public ImageResourceCache getImageResourceCache() {
        if (imageResourceCache == null) {
            imageResourceCache = new ImageResourceCache(mContext);
        }
        return imageResourceCache;
    }

    public BaseResourceCache getResourceCache() {
        if (resourceCache == null) {
            resourceCache = new BaseResourceCache(mContext);
        }
        return resourceCache;
    }

    public NoteCache getNoteCache() {
        if (noteCache == null) {
            noteCache = new NoteCache(mContext);
        }
        return noteCache;
    }

    /**
     * Resources and notes have separate thumbnail caches, so one relative path can resolve to
     * different files in getThumbPath and getNoteThumbPath.
     */
    public ThumbResourceCache getThumbCache() {
        if (thumbResourceCache == null) {
            thumbResourceCache = new ThumbResourceCache(mContext);
        }
        return thumbResourceCache;
    }

    public ThumbNoteCache getNoteThumbCache() {
        if (thumbNoteCache == null) {
            thumbNoteCache = new ThumbNoteCache(mContext);
        }
        return thumbNoteCache;
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // TRANSACTION
    public void beginTransaction() {
        // Resetting the flag before the database transaction opens stops a true left over from an
        // earlier transaction from being reported for this one.
        mTransactionFlag = false;
        LeDB.getInstance().beginTransaction();
    }

    public void setTransactionSuccessful() {
        // The flag is set before the database call, so it reads true even if that call throws.
        mTransactionFlag = true;
        LeDB.getInstance().setTransactionSuccessful();
    }

    public void endTransaction() {
        LeDB.getInstance().endTransaction();
    }

    /**
     * Meant to be read after endTransaction. It stays false if no transaction has ever been marked
     * successful.
     */
    public boolean isTransactionSuccessful() {
        return mTransactionFlag;
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // THUMBNAIL

    public String getThumbPath(Cacheable cacheItem) {
        // The only input is the item's relative path, resolved against the resource thumbnail
        // cache.
        ThumbResourceCache resCache = getThumbCache();
        return resCache.getAbsolutePath(cacheItem.getRelativePath());
    }

    public String getNoteThumbPath(Cacheable cacheItem) {
        ThumbNoteCache resCache = getNoteThumbCache();
        return resCache.getAbsolutePath(cacheItem.getRelativePath());
    }

    /**
     * An IOException is logged and dropped. Nothing is returned, so unlike updateResourceCache the
     * caller cannot see a failed write.
     */
    public void writeThumb(AbstractCacheData cacheData) {
        ThumbResourceCache resCache = getThumbCache();
        try {
            resCache.updateCacheItemToFile(cacheData);
        } catch (IOException e) {
            SuperLog.e("sn", this, "fail to wirte thumbnail", e);
        }
    }

    /**
     * Same handling as writeThumb, but the file goes into the note thumbnail cache.
     */
    public void writeNoteThumb(AbstractCacheData cacheData) {
        ThumbNoteCache resCache = getNoteThumbCache();
        try {
            resCache.updateCacheItemToFile(cacheData);
        } catch (IOException e) {
            SuperLog.e("sn", this, "fail to wirte thumbnail", e);
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // RESOURCE (CACHE/FILE)

    public boolean updateResourceCache(LeResourcesBean resourceBean) {
        // Returns false only when the cache write throws IOException, and true in every other
        // case.
        BaseResourceCache resCache = getResourceCache();
        try {
            resCache.updateCacheItemToFile(resourceBean);
        } catch (IOException e) {
            SuperLog.e("sn", this, "fail to wirte resource", e);
            return false;
        }
        return true;
    }

    /**
     * Like updateResourceCache, this returns false when the write fails.
     */
    public boolean updateNoteCache(GarsaViaBean noteBean) {
        NoteCache noteCache = getNoteCache();
        try {
            noteCache.updateCacheItemToFile(noteBean);
        } catch (IOException e) {
            SuperLog.e("sn", this, "fail to wirte note", e);
            return false;
        }
        return true;
    }

    /**
     * Only the type's bits above the lowest seven (mask 0xff80) decide what happens. Type 770
     * masks to 768 and keeps its files. Type 257 masks to 256, so both the resource file and its
     * thumbnail are deleted. Type 128 masks to 128, so only the resource file is deleted. Database
     * rows are never touched here.
     */
    public void deleteCacheResource(LeResourcesBean resourceBean) {
        // these resource types keep their cached files
        if ((resourceBean.getType() & 0xff80) == 768
                || (resourceBean.getType() & 0xff80) == 1536
                || (resourceBean.getType() & 0xff80) == 1920
                || (resourceBean.getType() & 0xff80) == 1408
                || (resourceBean.getType() & 0xff80) == 1792
                || (resourceBean.getType() & 0xff80) == 1664
                || (resourceBean.getType() & 0xff80) == 2048) {

        } else {
            // The path comes from the same relativePath that getResourcePath and
            // updateResourceCache use, so all three refer to one file.
            getResourceCache().deleteCacheItem(resourceBean.getRelativePath());
            // Only the masked value 256 also has a thumbnail removed.
            if ((resourceBean.getType() & 0xff80) == 256) {
                getThumbCache().deleteCacheItem(resourceBean.getRelativePath());
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // note

    public GarsaViaBean getNoteDataById(String id) {
        // A null or empty id returns null without reaching the database.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return LeDB.getInstance().getNoteDataById(id);
    }

    /**
     * Both ids go through unchecked, unlike the empty-id guard in getNoteDataById.
     */
    public LeResourcesBean getResourceBean(String id, String noteId) {
        return LeDB.getInstance().getResourceDataByIdAndNoteId(id, noteId);
    }

    public String getResourcePath(LeResourcesBean resourceBean) {
        BaseResourceCache resCache = getResourceCache();
        return resCache.getAbsolutePath(resourceBean.getRelativePath());
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // 配置信息


    public void insertOrUpdateConfigData(LeConfigBean leConfigBean) {
        LeDB.getInstance().insertOrUpdateConfigData(leConfigBean);
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // 笔记本
    public LeCategoryBean getCategoryDataById(String id) {
        return LeDB.getInstance().getCategoryDataById(id);
    }

    /**
     * Looks the category up by sid, not by the local id that getCategoryDataById uses.
     */
    public LeCategoryBean getCategoryDataBySid(String categoryId) {
        return LeDB.getInstance(LeApp.getInstance()).getCategoryDataBySid(categoryId);
    }

    public void insertOrUpdateCategoryData(LeCategoryBean leCategoryBean) {
        LeDB.getInstance().insertOrUpdateCategoryData(leCategoryBean);
    }


    public void insertOrUpdateNoteData(GarsaViaBean bean) {
        LeDB.getInstance().insertOrUpdateNoteData(bean);
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // 标签与资源
    public LeTagBean getTagDataById(String tagId) {
        // Same guard as getNoteDataById: a null or empty tag id returns null.
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        return LeDB.getInstance().getTagDataById(tagId);
    }

    /**
     * A null or empty resource id likewise returns null before any query.
     */
    public LeResourcesBean getResourceDataById(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }
        return LeDB.getInstance().getResourceDataById(resourceId);
    }

    public void insertOrUpdateTagData(LeTagBean bean) {
        LeDB.getInstance().insertOrUpdateTagData(bean);
    }

    public void insertOrUpdateResourceData(LeResourcesBean resource) {
        LeDB.getInstance().insertOrUpdateResourceData(resource);
    }

    /**
     * Removes rows only, and cached files stay on disk. Where files must go too,
     * deleteNoteCacheResourcesByNoteId has to run first, while the rows can still be read.
     */
    public void deleteResourcesDataByNoteId(String noteId) {
        LeDB.getInstance().deleteResourcesDataByNoteId(noteId);
    }

    public long getResourcesSizeByNoteId(String noteId) {
        return LeDB.getInstance().getResourcesSizeByNoteId(noteId);
    }

    public long getAllResourcesSize() {
        return LeDB.getInstance().getAllResourcesSize();
    }

    public long getAllNotesSize() {
        return LeDB.getInstance().getAllNotesSize();
    }

    public int getNotesCountByLocalCategoryId(String localCategoryId) {
        return LeDB.getInstance().getNotesCountByLocalCategoryId(localCategoryId);
    }

    public int getCategoryCountByLocalCategoryName(String categoryName, String id) {
        return LeDB.getInstance().getCategoryCountByLocalCategoryName(categoryName, id);
    }

    public ArrayList<LeCategoryBean> getAllCategorysData() {
        return LeDB.getInstance().getAllCategorysData();
    }

    public ArrayList<LeCategoryBean> getAllCategorysDataByLocalParentId(String parentLid) {
        return LeDB.getInstance().getAllCategorysDataByLocalParentId(parentLid);
    }

    public void deleteCategoryDataBySid(String sid) {
        LeDB.getInstance().deleteCategoryDataBySid(sid);
    }

    public void deleteNoteDataBySid(String sid) {
        LeDB.getInstance().deleteNoteDataBySid(sid);
    }

    /**
     * Goes through the database instance obtained with mContext and returns the int that
     * deleteNoteDataById produces. deleteNoteDataBySid returns nothing.
     */
    public int deleteNoteDataByLocalId(String noteId) {
        return LeDB.getInstance(mContext).deleteNoteDataById(noteId);
    }

    public boolean insertOrUpdateMixData(LeMixBean mix) {
        return LeDB.getInstance().insertOrUpdateMixData(mix);
    }

    public LeMixBean getMixDataById(String id) {
        return LeDB.getInstance().getMixDataById(id);
    }

    public void deleteNotesDataByLocalCategoryId(String localCategoryId) {
        LeDB.getInstance().deleteNotesDataByLocalCategoryId(localCategoryId);
    }

    /**
     * The same call recyleCategoriesByParentCategory makes, but it leaves child categories and the
     * category row untouched.
     */
    public void recycleNotesByCategoryLid(String cid) {
        LeDB.getInstance(LeApp.getInstance()).recyleNotesByCategoryLid(cid, null, null);
    }

    /**
     * Despite the name, it marks rather than removes: it forwards to
     * recyleNotesDataByLocalCategoryId and returns that result.
     */
    public boolean markDeleteNotesDataByLocalCategoryId(String localCategoryId) {
        return LeDB.getInstance().recyleNotesDataByLocalCategoryId(localCategoryId);
    }

    /**
     * Marks the category through recyleCategoryData. deleteCategoryData below removes it.
     */
    public boolean markDeleteCategoryData(LeCategoryBean categorybean) {
        return LeDB.getInstance().recyleCategoryData(categorybean);
    }

    public void deleteCategoryData(LeCategoryBean categorybean) {
        LeDB.getInstance().deleteCategoryData(categorybean);
    }

    public boolean isExistTagDataByTitle(String tagTitle) {
        return LeDB.getInstance().isExistTagDataByTitle(tagTitle);
    }

    public ArrayList<LeTagBean> getTagsDataByNoteId(String noteId) {
        return LeDB.getInstance().getTagsDataByNoteId(noteId);
    }

    public ArrayList<LeResourcesBean> getResourcesDataByNoteId(String noteId) {
        return LeDB.getInstance().getResourcesDataByNoteId(noteId);
    }

    public ArrayList<LeResourcesBean> getResourcesDataByNoteIdSortByStartTime(String noteId) {
        return LeDB.getInstance().getResourcesDataByNoteIdSortByStartTime(noteId);
    }

    public void deleteMixsDataByNotArrayOfMixId(ArrayList<String> arrayOfMixId, String noteId) {
        LeDB.getInstance().deleteMixsDataByNotArrayOfMixId(arrayOfMixId, noteId);
    }

    public ArrayList<LeMixBean> getMixsDataByNoteId(String noteId) {
        return LeDB.getInstance().getMixsDataByNoteId(noteId);
    }

    /**
     * Gathers the resource rows for the category, deletes their cached files, then empties the
     * list. The rows themselves stay in the database.
     */
    public void deleteCacheResourcesByCategoryId(String categoryId) {
        ArrayList<LeResourcesBean> resourcesBeans = LeDB.getInstance(LeApp.getInstance())
                .getResourcesDataByCategoryId(categoryId);
        deleteCacheResources(resourcesBeans);
        resourcesBeans.clear();
    }

    /**
     * Must run while the note's resource rows still exist, because the files are found through
     * those rows.
     */
    public void deleteNoteCacheResourcesByNoteId(String noteId) {
        ArrayList<LeResourcesBean> resourcesBeans = LeDB.getInstance().getResourcesDataByNoteId(
                noteId);
        deleteCacheResources(resourcesBeans);
        resourcesBeans.clear();
    }

    /**
     * Each bean goes through deleteCacheResource, so its type mask decides what is deleted. An
     * empty list does nothing.
     */
    public void deleteCacheResources(ArrayList<LeResourcesBean> resourcesBeans) {
        for (LeResourcesBean resourcesBean : resourcesBeans) {
            deleteCacheResource(resourcesBean);
        }
    }

    /**
     * Rows marked for deletion are fetched before deleteResourcesByServer removes them. Once the
     * rows are gone, their relative paths could no longer be found to delete the cached files.
     */
    public void syncDeleteResourcesByNoteId(List<ResourceModel> resources, String noteId) {
        ArrayList<LeResourcesBean> resourcesBeans = LeDB.getInstance().getDeleteResourcesByServer(
                noteId, resources);
        LeDB.getInstance().deleteResourcesByServer(noteId, resources);
        deleteCacheResources(resourcesBeans);
    }

    /**
     * Mix rows go first, then resource files, then resource rows, then tag relations. Passing true
     * to deleteCacheNote also removes the note row. Resource files must be deleted before their
     * rows for the reason given in deleteNoteCacheResourcesByNoteId.
     */
    public void deleteNoteCompletely(GarsaViaBean bean) {
        LeDB.getInstance().deleteMixsDataByNoteId(bean.getId());
        deleteNoteCacheResourcesByNoteId(bean.getId());
        LeDB.getInstance().deleteResourcesDataByNoteId(bean.getId());
        LeDB.getInstance().deleteTagRelationDataByNoteId(bean.getId());
        deleteCacheNote(bean, true);
    }

    /**
     * The body file at the note's absolute path is always deleted. The note row is deleted only
     * when isDelGarsaviaTable is true, so callers that still need the row can pass false and keep
     * it.
     */
    public void deleteCacheNote(GarsaViaBean bean, boolean isDelGarsaviaTable) {
        if (isDelGarsaviaTable) {
            LeDB.getInstance().deleteNoteData(bean);
        }

        FileUtils.deleteFile(bean.getAbslutePath());
        // The thumbnail URL is treated as a local file path and deleted only when it is non-empty.
        // The File.delete result is ignored.
        String thumUrl = bean.getThmurl();
        if (!TextUtils.isEmpty(thumUrl)) {
            File file = new File(thumUrl);
            file.delete();
        }
    }

    public void completelyDeleteNote(GarsaViaBean noteBean) {
        if (noteBean != null) {
            LeDB.getInstance(LeApp.getInstance()).deleteTagRelationDataByNoteId(noteBean.getId());
            deleteNoteCacheResourcesByNoteId(noteBean.getId());
            LeDB.getInstance().deleteResourcesDataByNoteId(noteBean.getId());

            // 判断是否有待办，有则取消提醒并删除
            ArrayList<LeTodoBean> todoList = getInstance(LeApp.getInstance()).getTodosByNoteId(
                    noteBean.getId(), null, null, null);
            if (todoList != null && todoList.size() > 0) {
                for (LeTodoBean todoBean : todoList) {
                    TodoUtils.cancelAlarm(LeApp.getInstance(), todoBean);
                }
            }
            getInstance(LeApp.getInstance()).deleteTodosByNoteId(noteBean.getId());
            // The thumbnail file is removed by its stored path when one is set.
            String noteThumbPath = noteBean.getThmurl();
            if (!TextUtils.isEmpty(noteThumbPath)) {
                FileUtils.deleteFile(noteThumbPath);
            }
            // Passing false keeps the note row, so trashSingleDel and trashBatchDel can each
            // decide whether to delete or mark it.
            deleteCacheNote(noteBean, false);
        }

    }

    /**
     * A note with no sid always has its row deleted. A note with a sid is deleted when isSync is
     * true and otherwise kept and marked through markCompleteDeleteNoteData.
     */
    public void trashSingleDel(GarsaViaBean bean, boolean isSync) {
        completelyDeleteNote(bean);
        if (bean.getSid() == null) {
            LeDB.getInstance().deleteNoteData(bean);
        } else {
            if (isSync) {
                LeDB.getInstance().deleteNoteData(bean);
            } else {
                LeDB.getInstance(LeApp.getInstance()).markCompleteDeleteNoteData(bean);
            }
        }
    }

    public void trashBatchDel() {
        // Trash notes are fetched with null, null, 0, 0, null as the query arguments.
        ArrayList<GarsaViaBean> trashNoteBeans = LeDB.getInstance(LeApp.getInstance())
                .getNotesDataByTrash(null, null, 0, 0, null);
        for (GarsaViaBean bean : trashNoteBeans) {
            completelyDeleteNote(bean);
            // Rows without a sid are deleted one by one. Rows with a sid stay in place for the
            // single markBatchDelTrashNotesData call after the loop.
            if (bean.getSid() == null) {
                LeDB.getInstance().deleteNoteData(bean);
            }
        }
        LeDB.getInstance(LeApp.getInstance()).markBatchDelTrashNotesData();

    }

    public boolean restoreNormalFromTrash(GarsaViaBean noteBean) {
        // If the note's category no longer exists, the note moves to the category returned by
        // getCategoryDataByDefault("1"). Both its local id and its sid are copied across.
        if (!LeDB.getInstance(LeApp.getInstance()).isExistCategory(noteBean.getLocalCateId())) {
            LeCategoryBean category = LeDB.getInstance(LeApp.getInstance()).getCategoryDataByDefault(
                    "1");
            noteBean.setLocalCateId(category.getId());
            noteBean.setCateId(category.getSid());
        }
        // Runs for the note's tag relations with false as the flag, before the note row is saved.
        LeDB.getInstance(LeApp.getInstance()).recyleOrRestoreTagRelationByNoteId(
                noteBean.getId(), false);
        // These fields change only in memory. They reach the database through the
        // insertOrUpdateNoteData call at the end, whose result is returned.
        noteBean.setDeleteState(1);
        noteBean.setUpdateTime(System.currentTimeMillis());
        noteBean.setNeedSync(true);

        // 判断是否有待办，有则恢复提醒
        if (noteBean.getStyleType() == 1000) {
            ArrayList<LeTodoBean> todoList = ITodoAccess.getTodosByNoteId(noteBean.getId(),
                    null, null, null);

            if (todoList != null && todoList.size() > 0) {
                for (LeTodoBean todoBean : todoList) {

                    if (!todoBean.isChecked() && todoBean.getStartTime() >= System
                            .currentTimeMillis()) {
                        TodoUtils.setAlarm(LeApp.getInstance(),
                                todoBean.getStartTime(), todoBean, noteBean);
                    }
                }
            }

        }

        return LeDB.getInstance(LeApp.getInstance()).insertOrUpdateNoteData(noteBean);
    }

    // /////////////LePushAccess
    public long insertOrUpdatePushMessage(LePushBean bean) {
        // Push message calls go straight to ILePushAccess, and DataManager adds no checks.
        return ILePushAccess.insertOrUpdatePushMessage(bean);
    }

    public LePushBean getPushMessage() {
        return ILePushAccess.getPushMessage();
    }

    public ArrayList<LePushBean> getPushMessages() {
        return ILePushAccess.getPushMessages();
    }

    public int queryPushMessageCount() {
        return ILePushAccess.getPushMessageCount();
    }

    // ////////////////LeTemplateAccess
    public long insertOrUpdateTemplate(LeTemplateBean bean) {
        // Template calls forward to ILeTemplateAccess and return its row id unchanged.
        return ILeTemplateAccess.insertOrUpdateTemplate(bean);

    }

    public LeTemplateBean getTemplateBySid(String sid) {
        return ILeTemplateAccess.getTemplateBySid(sid);
    }

    public ArrayList<LeTemplateBean> getTemplatesByCategory(char category) {
        return ILeTemplateAccess.getTemplatesByCategory(category);
    }

    // /////////////////////////////////////////////////////////////////////////
    public void updateDefaultCategoriesSidByServerData(ArrayList<LeCategoryBean> list) {
        // The server list is handed whole to ICategoryAccess, which updates the default
        // categories' sids.
        ICategoryAccess.updateDefaultCategoriesSidByServerData(list);

    }

    // /////////////////////////////////////////////////////////////////////////
    // LeCategoryAccess

    public void updateCategoryVersionByCategorySid(String serverCateSid, long defaultVersion) {
        // Version updates are keyed by sid, so a row without a sid cannot be reached through this
        // method.
        ICategoryAccess.updateVersionBySid(serverCateSid, defaultVersion);

    }

    public ArrayList<LeCategoryBean> getAllCategoriesWithNoteCount() {
        return ICategoryAccess.getAllCategoriesWithNoteCount();

    }

    public ArrayList<LeCategoryBean> getAllCategoriesWithoutNoteCount() {
        return ICategoryAccess.getAllCategoriesWithoutNoteCount();

    }

    public LeCategoryBean getCategoryByDefault(int cDdefault) {
        return ICategoryAccess.getCategoryByDefault(cDdefault);

    }

    public ArrayList<LeCategoryBean> getNewCategories() {
        return ICategoryAccess.getNewCategories();

    }

    public ArrayList<LeCategoryBean> getUpdateCategories() {
        return ICategoryAccess.getUpdateCategories();

    }

    public ArrayList<LeCategoryBean> getDeleteCategories() {
        return ICategoryAccess.getDeleteCategories();
    }

    /**
     * 获取sid为空的笔记本的总数
     * 
     * @return 本地的笔记本数量
     */
    public int getCategoriesCountWithoutSid() {
        return ICategoryAccess.getCategoriesCountWithoutSid();
    }

    /**
     * 获取正常笔记本的总数
     * 
     * @return 本地的笔记本数量
     */
    public int getNormalCategoryCount() {
        return ICategoryAccess.getNormalCategoryCount();
    }

    // /////////////////////////////////////////////////////////////////////////
    // LeMixAccess

    public void updateMixVersionByMixSid(String serverMixSid, long defaultVersion) {
        // Same sid-keyed version update as for categories, but for mix rows.
        IMixAccess.updateVersionBySid(serverMixSid, defaultVersion);

    }

    // //////////////////////////////////////////////////////////////////////////

    // LeResourceAcess
    public void updateResourceVersionByResourceSid(String serverResourceSid, long defaultVersion) {
        // Same sid-keyed version update, for resource rows.
        IResourceAccess.updateVersionBySid(serverResourceSid, defaultVersion);
    }

    public LeResourcesBean getLastKKResourceByNoteId(String noteId) {
        return IResourceAccess.getLastKKResourceByNoteId(noteId);
    }

    /**
     * Goes through LeDB, while the resource reads around it go through IResourceAccess.
     */
    public ArrayList<LeResourcesBean> getTextResourcesDataByNoteId(String noteId) {
        return LeDB.getInstance().getTextResourcesDataByNoteId(noteId);
    }

    public ArrayList<LeResourcesBean> getResourcesByNoteId(String noteId) {
        return IResourceAccess.getResourcesByNoteId(noteId);
    }

    /**
     * Marking returns a boolean. deleteResource below returns an int count from its access helper.
     */
    public boolean recyleResource(LeResourcesBean bean) {
        return IResourceAccess.recyleResource(bean);
    }

    public int deleteResource(LeResourcesBean bean) {
        return IResourceAccess.deleteResource(bean);
    }

    public boolean insertOrUpdateResource(LeResourcesBean bean) {
        return IResourceAccess.insertOrUpdateResource(bean);
    }

    /**
     * The three sync lists are separate queries in IResourceAccess, and no filtering happens here.
     */
    public ArrayList<LeResourcesBean> getNeedSyncResources() {
        return IResourceAccess.getNeedSyncResources();
    }

    public ArrayList<LeResourcesBean> getNeedUploadResources() {
        return IResourceAccess.getNeedUploadResources();
    }

    public ArrayList<LeResourcesBean> getNeedDownloadResources() {
        return IResourceAccess.getNeedDownloadResources();
    }

    public LeResourcesBean getThumbnailResource(String localNoteId) {
        return IResourceAccess.getThumbnailResource(localNoteId);
    }

    public int getNormalResourceCount() {
        return IResourceAccess.getNormalResourceCount();
    }

    // /////////////////////////////////////////////////////////////////////////
    // NoteAcess

    public void updateNotteVersionByNoteSid(String serverNoteSid, long defaultVersion) {
        // Same sid-keyed version update, for note rows.
        INoteAccess.updateVersionBySid(serverNoteSid, defaultVersion);

    }

    public GarsaViaBean getNoteByNoteSid(String noteSid) {
        return INoteAccess.getNoteBySid(noteSid);

    }

    public boolean insertOrUpdateNote(GarsaViaBean bean) {
        return INoteAccess.insertOrUpdateNote(bean);

    }

    public boolean recyleNote(GarsaViaBean bean) {
        if (bean.getStyleType() == 1000) {
            ArrayList<LeTodoBean> todoList = ITodoAccess.getTodosByNoteId(bean.getId(),
                    null, null, null);

            if (todoList != null && todoList.size() > 0) {
                for (LeTodoBean todoBean : todoList) {
                    TodoUtils.cancelAlarm(LeApp.getInstance(), todoBean);
                }
            }
        }
        // The note is recycled after the alarms are cancelled, and that result is returned.
        return INoteAccess.recyleNote(bean);
    }

    public void deleteNote(GarsaViaBean bean) {

    }

    public ArrayList<GarsaViaBean> getNewNotes() {
        return INoteAccess.getNewNotes();

    }

    public ArrayList<GarsaViaBean> getNewTodoNotes() {
        return INoteAccess.getNewTodoNotes();

    }

    public ArrayList<GarsaViaBean> getNewGenerNotes() {
        return INoteAccess.getNewGenerNotes();

    }

    public ArrayList<GarsaViaBean> getUpdateTodoNotes() {
        return INoteAccess.getUpdateTodoNotes();

    }

    public ArrayList<GarsaViaBean> getUpdateGenerNotes() {
        return INoteAccess.getUpdateGenerNotes();

    }

    public ArrayList<GarsaViaBean> getDeleteTodoNotes() {
        return INoteAccess.getDeleteTodoNotes();

    }

    public ArrayList<GarsaViaBean> getDeleteGenerNotes() {
        return INoteAccess.getDeleteGenerNotes();

    }

    public GarsaViaBean getNoteByLocalId(String localNoteId) {
        return INoteAccess.getNoteByLocalId(localNoteId);

    }

    /**
     * Takes no arguments, so which notes it updates is decided entirely inside INoteAccess.
     */
    public void updateNoteCategorySid() {
        INoteAccess.updateNoteCategorySid();
    }

    public ArrayList<GarsaViaBean> getNoThumbnailNotes() {
        return INoteAccess.getNoThumbnailNotes();

    }

    public long getNoteLastUpdateTime() {
        return INoteAccess.getNoteLastUpdateTime();
    }

    /**
     * 获取正常笔记的总数
     * 
     * @return 本地的笔记数量
     */
    public int getNormalNoteCount() {
        return INoteAccess.getNormalNotesCount();
    }

    // LeTagAccess
    public ArrayList<LeTagBean> getAllTagsWithNoteCount() {
        return ITagAccess.getAllTagWithNoteCount();

    }

    public boolean insertOrUpdateTag(LeTagBean tagBean) {
        return ITagAccess.insertOrUpdateTag(tagBean);

    }

    public ArrayList<LeTagBean> getNewTags() {
        return ITagAccess.getNewTags();

    }

    public ArrayList<LeTagBean> getTagsByNoteId(String localNoteId) {
        return ITagAccess.getTagsByNoteId(localNoteId);
    }

    /**
     * A second path for name checks. isExistTagDataByTitle asks LeDB, while this method asks
     * ITagAccess.
     */
    public boolean existSameNameTag(String tagName) {
        return ITagAccess.existSameNameTag(tagName);
    }

    public int getNormalTagCount() {
        return ITagAccess.getNormalTagCount();
    }
    public ArrayList<LeTagRelationBean> getTagRelationsByNoteId(String localNoteId) {
        return ITagRelationAccess.getTagRelationsByNoteId(localNoteId);
    }

    public LeTagBean getTagByLocalId(String localTagId) {
        return ITagAccess.getTagByLocalId(localTagId);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Todo
    public boolean insertOrUpdateTodo(LeTodoBean bean) {
        return ITodoAccess.insertOrUpdateTodo(bean);
    }

    public int deleteTodo(LeTodoBean bean) {
        return ITodoAccess.deleteTodo(bean);
    }

    /**
     * completelyDeleteNote passes null for group-by, order-by and limit.
     */
    public ArrayList<LeTodoBean> getTodosByNoteId(String localNoteId,
            String columnNameOfGroupBy, String columnNameOfOrderBy, String limit) {
        return ITodoAccess.getTodosByNoteId(localNoteId, columnNameOfGroupBy,
                columnNameOfOrderBy, limit);
    }

    public int deleteTodosWithNoteIdExceptTheseSids(String localNoteId,
            ArrayList<String> theseSids) {
        return ITodoAccess.deleteTodosWithNoteIdExceptTheseSids(localNoteId,
                theseSids);
    }

    public LeTodoBean getTodoBySid(String serverTodoSid) {
        return ITodoAccess.getTodoBySid(serverTodoSid);
    }

    public ArrayList<LeTodoBean> getTodosForNewNotes() {
        return ITodoAccess.getTodosForNewNotes();
    }

    public ArrayList<LeTodoBean> getTodosForUpdateNotes() {
        return ITodoAccess.getTodosForUpdateNotes();
    }

    public LeTodoBean getTodoById(String localTodoId) {
        return ITodoAccess.getTodoById(localTodoId);

    }

    /**
     * Returns the number of deleted rows reported by ITodoAccess. completelyDeleteNote ignores it.
     */
    public int deleteTodosByNoteId(String localNoteId) {
        return ITodoAccess.deleteTodosByNoteId(localNoteId);

    }

    public ArrayList<LeTodoBean> getNoAlarmTodos() {
        // Forwards to getNoAlramTodos under that spelling.
        return ITodoAccess.getNoAlramTodos();
    }

    // /////////////////////////////////////////////////////////////////////////
    // StatisticAccess
    public boolean insertOrUpdateStatistics(ContentValues values) {
        // The ContentValues go to StatisticsDataAcess unchanged.
        return StatisticsDataAcess.insertOrUpdateStatistics(values);

    }

    public Cursor getStatisticsData() {
        // The Cursor is handed to the caller, who is responsible for closing it.
        return StatisticsDataAcess.getStatisticsData();
    }

    public void deleteStatisticsData(int innerId) {
        // Removes one statistics row by its inner id.
        StatisticsDataAcess.deleteStatisticsData(innerId);
    }

    public LeConfigBean getConfigDataOfLoginIn() {
        // Read straight from LeDB, with no caching in this class.
        return LeDB.getInstance().getConfigDataOfLoginIn();
    }
}
