/*
 * Runs one two-way sync of local notes with the cloud service and reports a Constants.SyncCode.
 * doSynchronize drives the sequence: update pulls server changes since the stored timestamp and
 * saves them through the category, note, tag and config handlers; commit pushes local changes and
 * writes the returned server ids back in one DataManager transaction; attachments are then
 * uploaded and downloaded through CosHandler. One lazily created instance holds the per-run
 * counters and the single listener, which is told when the pull, the commit and the upload finish.
 */
package com.lenovo.peltelio.sync;

import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.garsavia.lenoteandroidsdk.model.CategoryModel;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel.CategoryCommit;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel.MixCommit;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel.NoteCommit;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel.ResourceCommit;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel.TagCommit;
import com.garsavia.lenoteandroidsdk.model.NoteModel;
import com.garsavia.lenoteandroidsdk.model.SynData;
import com.garsavia.lenoteandroidsdk.model.SynData.DataList;
import com.garsavia.lenoteandroidsdk.model.SynData.DefaultNode;
import com.garsavia.lenoteandroidsdk.model.UserInfo;
import com.lenovo.pilot.PilotException;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.LeMixBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.sync.handle.CategoryHandler;
import com.lenovo.peltelio.sync.handle.ConfigHandler;
import com.lenovo.peltelio.sync.handle.CosHandler;
import com.lenovo.peltelio.sync.handle.NoteHandler;
import com.lenovo.peltelio.sync.handle.TagHandler;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Synchronize {

    /**
     * Log tag passed to every SuperLog call in this class.
     */
    private static final String TAG = "sn";

    private static Synchronize mSynchronize = null;

    /**
     * Reset at the start of each run and reported in the sync metric together with
     * resourceSizeCount.
     */
    private int mNoteCount = 0;

    /**
     * Running total of getSize() over the resources queued for upload in this run; divided by 1024
     * for the metric.
     */
    private long resourceSizeCount = 0;

    private GarsaViaSyncListener garsaViaSyncListener = null;

    private CategoryHandler mCategoryHandler = new CategoryHandler();

    private NoteHandler mNoteHandler = new NoteHandler();

    private ConfigHandler mConfigHandler = new ConfigHandler();

    /**
     * Fetched once when the singleton is built and used by commit and its save helpers; other
     * methods look the DataManager up again each time.
     */
    private DataManager mDataManager = DataManager.getInstance(LeApp
            .getInstance());

    private Synchronize() {

    }

    /**
     * Builds the instance on the first call and returns it afterwards, so the counters, handlers
     * and listener are shared by every caller.
     */
    public static Synchronize getInstance() {

        if (mSynchronize == null) {
            mSynchronize = new Synchronize();
        }
        return mSynchronize;
    }

    /**
     * Combines the steps into one code: any failure after the pull has been saved gives
     * SYNC_PART_FAILED rather than SYNC_FAILED. For example, a clean pull and commit followed by a
     * failed download returns SYNC_PART_FAILED. A non-empty from also records a tracking event.
     */
    public Constants.SyncCode doSynchronize(LeConfigBean leConfigBean,
            String from) {
        Constants.SyncCode result;
        // With no config there is no token or timestamp to sync with, so nothing is attempted.
        if (leConfigBean == null) {
            result = Constants.SyncCode.SYNC_FAILED;
        } else {
            long startTime = System.currentTimeMillis();

            mNoteCount = 0;
            resourceSizeCount = 0;

            GarsaViaCloudManage lnc = GarsaViaCloudManage
                    .getInstance(leConfigBean.getToken(),
                            LECollection.getCollectionString());
            result = Constants.SyncCode.SYNC_SUCCESS;

            // update data
            try {
                // An exception here returns SYNC_FAILED at once; the commit and the resource
                // transfers are skipped.
                result = this.update(lnc, leConfigBean);
            } catch (Exception e) {
                SuperLog.e(TAG, this, (String) null, e);
                result = Constants.SyncCode.SYNC_FAILED;
                return result;
            }

            // LOGIN_INVALID and SYNC_FAILED from the pull are returned unchanged and nothing is
            // pushed.
            if (result == Constants.SyncCode.SYNC_SUCCESS
                    || result == Constants.SyncCode.SYNC_PART_FAILED) {

                Constants.SyncCode commitResult;
                boolean resourceResult;

                // Sets key ids on resources that need sync before the commit and the upload send
                // them.
                createResourceKeyId();

                // begin to commit local modify data
                commitResult = Constants.SyncCode.SYNC_SUCCESS;

                try {
                    // The pulled data has already been saved, so an exception during the push
                    // yields SYNC_PART_FAILED instead of a full failure.
                    commitResult = this.commit(lnc, leConfigBean);
                } catch (Exception e) {
                    SuperLog.e(TAG, this, (String) null, e);
                    result = Constants.SyncCode.SYNC_PART_FAILED;
                    return result;
                }

                // Runs again after the commit, which may have assigned server ids to local
                // categories, so notes can pick up those category sids.
                DataManager dm = DataManager
                        .getInstance(LeApp.getInstance());
                // 更新笔记的分类sid
                dm.updateNoteCategorySid();

                // upload resources modify data
                // 把需要同步的资源找出来
                resourceResult = true;
                // The &= form always evaluates its right side, so the download below runs even
                // when the upload reports false.
                resourceResult &= this.uploadResources(leConfigBean.getToken());

                // download resources modify data
                resourceResult &= this.downloadResources();

                if (!TextUtils.isEmpty(from)) {
                    // 收集下的Notes、Memo数量和大小
                    long takeTime = System.currentTimeMillis() - startTime;
                    // Integer division truncates, e.g. resourceSizeCount 5000 gives 4, and the
                    // event text reads "0:4k:850ms" for a run of 850 ms.
                    int resourceSize = (int) (resourceSizeCount / 1024);
                    AppMonitor.trackEvent(
                            "SYNC_3",
                            from,
                            mNoteCount + ":" + resourceSize + "k:" + takeTime
                                    + "ms");
                }

                System.gc();

                // commit returns SYNC_FAILED when the server rejected some items; that case also
                // lands in SYNC_PART_FAILED here.
                if (result == Constants.SyncCode.SYNC_SUCCESS
                        && commitResult == Constants.SyncCode.SYNC_SUCCESS
                        && resourceResult) {
                    result = Constants.SyncCode.SYNC_SUCCESS;
                } else {
                    result = Constants.SyncCode.SYNC_PART_FAILED;
                }
            }
        }

        return result;
    }

    /**
     * Pulls changes newer than the stored timestamp and saves them. Creations are saved before
     * updates and deletions, then notes left without a category are moved to the default category,
     * and the new timestamp is stored last so the next pull starts where this one ended. Only a
     * reply with code 200 changes local data.
     */
    private Constants.SyncCode update(GarsaViaCloudManage lnc,
            LeConfigBean leConfigBean) throws IOException, JSONException,
            PilotException {

        StringBuffer logMsgBuffer = new StringBuffer();
        SynData synData = null;
        // True when some local category has no sid yet; default category data is then requested so
        // those categories can be matched.
        boolean needDefaultCategory = isNeedDefaultData();

        JSONObject updateParameter = GenerateSyncDataUtils
                .generateUpdateParameter(leConfigBean.getLastTimeStamp(),
                        needDefaultCategory);
        synData = lnc.getSynDataByTimeStampGZip(updateParameter);
        
        // A reply carrying a token refreshes the stored cloud token, its start time and its
        // lifetime, which the resource transfers read later.
        if (synData != null && !TextUtils.isEmpty(synData.getToken())) {
            ReadPreferences
                    .getInstance(LeApp.getInstance())
                    .setCloudTokenStartTime(System.currentTimeMillis());
            ReadPreferences.getInstance(LeApp.getInstance()).setCloudToken(
                    synData.getToken());
            // token expire is given in seconds
            ReadPreferences
                    .getInstance(LeApp.getInstance())
                    .setCloudTokenExpire(
                            synData.getTokenExpire() * 1000L);
        }

        int synListSize = 0;
        if (synData != null && synData.getReturnMsg() != null) {
            synListSize = synData.getReturnMsg().length();
        }
        logMsgBuffer.append("pull timeStamp: ")
                .append(leConfigBean.getLastTimeStamp())
                .append("\n response code:")
                .append(synData == null ? "" : synData.getReturnCode())
                .append("\n synData size:").append(synListSize);
        SuperLog.i(TAG, this, logMsgBuffer.toString());

        boolean flag = true;
        Constants.SyncCode result;

        if (synData != null && synData.getReturnCode() == 200) {
            // Default category sids are needed on the first sync (timestamp 0) or when some
            // categories still lack a sid.
            if (leConfigBean.getLastTimeStamp() == 0 || needDefaultCategory) {

                // save default category sid
                List<DefaultNode> categoryList = synData.getDefaultCategoryList();
                synData.getDefaultNoteList();

                // The note category sids are refreshed only when default category sids were
                // actually saved.
                if (checkListNull(categoryList)) {
                    mCategoryHandler.saveDefaultCategorySid(categoryList);
                    DataManager dm = DataManager.getInstance(LeApp
                            .getInstance());
                    dm.updateNoteCategorySid();
                }
            }

            // Only the create and update saves can turn the result into SYNC_PART_FAILED; the
            // delete step has no effect on it.
            flag &= saveCreateDatas(synData);

            flag &= saveUpdateDatas(synData);

            saveDeleteDatas(synData);

            // Runs only when a default category exists; notes whose category is gone are moved
            // into it.
            LeCategoryBean defaultCategoryBean = LeApp.getInstance()
                    .getCategoryDataByDefault();
            if (defaultCategoryBean != null) {
                LeDB.getInstance(LeApp.getInstance())
                        .updateLoseCategoryNotesToDefaultCategory(
                                defaultCategoryBean);
            }
            saveConfig(leConfigBean, synData.getTimeStamp(),
                    synData.getUserInfo());

            if (garsaViaSyncListener != null) {
                garsaViaSyncListener.onPulldownDataFinish();
            }

            if (flag) {
                result = Constants.SyncCode.SYNC_SUCCESS;
            } else {
                result = Constants.SyncCode.SYNC_PART_FAILED;
            }
        } else {
            // 401 and 403 mean the login is no longer accepted; a null reply or any other code is
            // a plain failure.
            if (synData != null
                    && (synData.getReturnCode() == 403 || synData
                            .getReturnCode() == 401)) {
                result = Constants.SyncCode.LOGIN_INVALID;
            } else {
                result = Constants.SyncCode.SYNC_FAILED;
            }
        }

        return result;
    }
    
    /**
     * Counts local categories without a server sid; any count above zero means default data is
     * needed.
     */
    private boolean isNeedDefaultData() {
        DataManager dm = DataManager.getInstance(LeApp.getInstance());
        int count = dm.getCategoriesCountWithoutSid();
        return count > 0;
    }

    /**
     * Applies server deletions for notes and categories only; empty or null lists are skipped.
     */
    private void saveDeleteDatas(SynData syndata) {
        List<DefaultNode> deleteNodeList = syndata.getDeleteNoteList();
        if (checkListNull(deleteNodeList)) {
            mNoteHandler.saveDeleteNoteList(deleteNodeList);
        }

        List<DefaultNode> deleteCategoryList = syndata.getDeleteCategoryList();
        if (checkListNull(deleteCategoryList)) {
            mCategoryHandler.saveDeleteCategoryList(deleteCategoryList);
        }
    }

    /**
     * Categories are saved before notes; only the note save's result is counted. A reply with no
     * update list returns true.
     */
    private boolean saveUpdateDatas(SynData syndata) throws IOException, PilotException {
        boolean result = true;

        DataList updateDataList = syndata.getUpdateDataList();

        if (updateDataList != null) {

            // save update category list
            List<CategoryModel> categories = updateDataList.getCategoryList();
            mCategoryHandler.saveUpdateCategoryList(categories);

            // save update note list
            List<NoteModel> notes = updateDataList.getNoteList();
            result &= mNoteHandler.saveUpdateNoteList(notes);
        }

        return result;
    }

    /**
     * The category id map is built before anything is saved and handed to both the category and
     * the note save, with categories saved first. Tags are saved through the static TagHandler and
     * their outcome is not counted; the result reflects the note save alone.
     */
    private boolean saveCreateDatas(SynData syndata) throws IOException, PilotException {
        boolean result = true;

        DataList createDataList = syndata.getCreateDataList();
        HashMap<String, String> garsaViaAllCategoryIdMap = mCategoryHandler
                .createAllCategoryIdMap();

        if (createDataList != null) {

            mCategoryHandler.saveCreateCategoryList(
                    createDataList.getCategoryList(), garsaViaAllCategoryIdMap);

            TagHandler.saveCreateTagList(createDataList.getTagList());

            result &= mNoteHandler.saveCreateNoteList(
                    createDataList.getNoteList(), garsaViaAllCategoryIdMap);
        }
        return result;
    }

    /**
     * Pushes local changes since the stored timestamp. On a 200 reply the server ids are written
     * back to categories, notes, tags, mixes and resources inside one DataManager transaction,
     * then rejected items are handed to the handlers. The result is SYNC_FAILED if the server
     * rejected anything and SYNC_PART_FAILED if the reply is missing or not 200.
     */
    private Constants.SyncCode commit(GarsaViaCloudManage lnc,
            LeConfigBean leConfigBean) throws IOException, JSONException {

        CommitLocalModel backData = null;

        Constants.SyncCode result;

        JSONObject commitParameter = GenerateSyncDataUtils
                .generateCommitParameter(leConfigBean.getLastTimeStamp());
        backData = lnc.commitLocalNodeGZip(commitParameter);

        SuperLog.i(TAG, this,
                "commit timeStamp: " + leConfigBean.getLastTimeStamp());

        if (backData != null
                && backData.getReturnCode().intValue() == 200) {

            boolean flag = true;

            mDataManager.beginTransaction();
            saveCommitCategories(backData);
            saveCommitNotes(backData);
            saveCommitTags(backData);
            saveCommitMixs(backData);
            saveCommitResources(backData);
            // handleCommitFailedDatas returns true when anything was rejected, so the negation
            // clears flag in that case.
            flag &= !handleCommitFailedDatas(backData);
            mDataManager.setTransactionSuccessful();
            mDataManager.endTransaction();

            // The new timestamp and space usage are stored only when the DataManager reports the
            // transaction successful.
            if (mDataManager.isTransactionSuccessful()) {
                saveConfig(leConfigBean, backData.getTimeStamp(),
                        backData.getUserInfo());
            }

            if (garsaViaSyncListener != null) {
                garsaViaSyncListener.onCommitDataFinish();
            }

            if (flag) {
                result = Constants.SyncCode.SYNC_SUCCESS;
            } else {
                result = Constants.SyncCode.SYNC_FAILED;
            }
        } else {
            result = Constants.SyncCode.SYNC_PART_FAILED;
        }

        return result;
    }

    /**
     * Returns true when any of the five failure lists is non-empty. The handlers are then called
     * for categories, notes, mixes and resources even if their own list is null or empty. Failed
     * tags count toward the result but are passed to no handler.
     */
    private boolean handleCommitFailedDatas(CommitLocalModel backData) {
        boolean result = false;
        List<CategoryCommit> failedCategories = backData.getFailCategory();
        List<NoteCommit> failedNotes = backData.getFailNote();
        List<TagCommit> failedTags = backData.getFailTag();
        List<MixCommit> failedMixs = backData.getFailMix();
        List<ResourceCommit> failedResources = backData.getFailResource();

        if ((failedCategories != null && failedCategories.size() > 0)
                || (failedNotes != null && failedNotes.size() > 0)
                || (failedTags != null && failedTags.size() > 0)
                || (failedMixs != null && failedMixs.size() > 0)
                || (failedResources != null && failedResources.size() > 0)) {
            mCategoryHandler.handleCommitFailedCategories(failedCategories);
            mNoteHandler.handleCommitFailedNotes(failedNotes);
            mNoteHandler.handleCommitFailedMixs(failedMixs);
            mNoteHandler.handleCommitFailedResources(failedResources);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Each accepted entry is matched to its local row by local id; the server id becomes the sid
     * and the version is copied before saving. Entries whose local row is missing are skipped.
     */
    private void saveCommitResources(CommitLocalModel backData) {
        List<ResourceCommit> commitedResources = backData.getResource();
        if (checkListNull(commitedResources)) {
            for (ResourceCommit resourceCommit : commitedResources) {
                // type 1152 marks a todo item
                if (resourceCommit.getType() == 1152) {
                    LeTodoBean todoBean = this.mDataManager
                            .getTodoById(resourceCommit.getLocal_id());
                    if (todoBean != null) {
                        todoBean.setSid(resourceCommit.getResourceId());
                        todoBean.setVersion(resourceCommit.getVersion());
                        mDataManager.insertOrUpdateTodo(todoBean);
                    }

                } else {
                    LeResourcesBean lrb = this.mDataManager
                            .getResourceDataById(resourceCommit.getLocal_id());
                    if (lrb != null) {
                        lrb.setSid(resourceCommit.getResourceId());
                        lrb.setVersion(resourceCommit.getVersion());
                        mDataManager.insertOrUpdateResourceData(lrb);
                    }
                }
            }
        }
    }

    /**
     * Writes the server mix id and version onto the local mix with the same local id; missing
     * local mixes are skipped.
     */
    private void saveCommitMixs(CommitLocalModel backData) {

        List<MixCommit> commitedMixs = backData.getMix();
        if (checkListNull(commitedMixs)) {
            for (MixCommit mixCommit : commitedMixs) {
                LeMixBean leMixBean = mDataManager.getMixDataById(mixCommit
                        .getLocal_id());
                if (leMixBean != null) {
                    leMixBean.setSid(mixCommit.getMixId());
                    leMixBean.setVersion(mixCommit.getVersion());
                    mDataManager.insertOrUpdateMixData(leMixBean);
                }
            }
        }
    }

    /**
     * When the server id already belongs to a local tag, the newly committed local copy is a
     * duplicate: it is deleted and its relations are moved to the existing tag. Otherwise the
     * local tag just receives the server id as its sid. The version is not stored here.
     */
    private void saveCommitTags(CommitLocalModel backData) {
        List<TagCommit> commitedTagBeans = backData.getTag();
        if (checkListNull(commitedTagBeans)) {
            for (TagCommit tagCommit : commitedTagBeans) {

                LeTagBean serviceTagBean = LeDB
                        .getInstance(LeApp.getInstance()).getTagDataBySid(
                                tagCommit.getTagId());
                LeTagBean localTagBean = mDataManager.getTagDataById(tagCommit
                        .getLocal_id());
                if (serviceTagBean != null && localTagBean != null) {
                    LeDB.getInstance(LeApp.getInstance()).deleteTagData(
                            localTagBean);
                    String slid = serviceTagBean.getId();
                    String locallid = localTagBean.getId();
                    LeDB.getInstance(LeApp.getInstance())
                            .fixTagRelationForSameTag(slid, locallid);
                } else
                    if (localTagBean != null) {
                        localTagBean.setSid(tagCommit.getTagId());
                        mDataManager.insertOrUpdateTagData(localTagBean);
                    }
            }
        }
    }

    /**
     * An entry with no local id is deleted locally by its server id. Any other entry gets its sid
     * and version, and needSync is cleared so it is not pushed again.
     */
    private void saveCommitNotes(CommitLocalModel backData) {
        List<NoteCommit> commitedNoteBeans = backData.getNote();
        if (checkListNull(commitedNoteBeans)) {
            for (NoteCommit NoteCommit : commitedNoteBeans) {
                // save note
                if (TextUtils.isEmpty(NoteCommit.getLocal_id())) {
                    mDataManager.deleteNoteDataBySid(NoteCommit.getNoteId());
                } else {
                    GarsaViaBean garsaViaBean = mDataManager.getNoteDataById(NoteCommit
                            .getLocal_id());
                    if (garsaViaBean != null) {
                        garsaViaBean.setSid(NoteCommit.getNoteId());
                        garsaViaBean.setVersion(NoteCommit.getVersion());
                        garsaViaBean.setNeedSync(false);
                        mDataManager.insertOrUpdateNoteData(garsaViaBean);
                    }
                }
            }
        }
    }

    /**
     * Same handling as saveCommitNotes, for categories.
     */
    private void saveCommitCategories(CommitLocalModel backData) {
        List<CategoryCommit> commitedCategoryBeans = backData.getCategory();
        if (checkListNull(commitedCategoryBeans)) {
            for (CategoryCommit categoryCommit : commitedCategoryBeans) {
                // save category
                if (TextUtils.isEmpty(categoryCommit.getLocal_id())) {
                    mDataManager.deleteCategoryDataBySid(categoryCommit
                            .getCategoryId());
                } else {
                    LeCategoryBean leCategoryBean = mDataManager.getCategoryDataById(categoryCommit
                            .getLocal_id());
                    if (leCategoryBean != null) {
                        leCategoryBean.setSid(categoryCommit.getCategoryId());
                        leCategoryBean.setVersion(categoryCommit.getVersion());
                        leCategoryBean.setNeedSync(false);
                        mDataManager.insertOrUpdateCategoryData(leCategoryBean);
                    }
                }
            }
        }
    }

    /**
     * Sums the sizes for the metric, then uploads with both the stored cloud token and the config
     * token. The listener is notified whatever the result.
     */
    private boolean uploadResources(String tmpToken) {

        boolean result = true;
        ArrayList<LeResourcesBean> uploadResources = DataManager
                .getInstance(LeApp.getInstance()).getNeedUploadResources();

        for (LeResourcesBean bean : uploadResources) {
            resourceSizeCount += bean.getSize();
        }

        String token = ReadPreferences.getInstance(LeApp.getInstance())
                .getCloudToken();

        result = CosHandler.batchUploadResources(token, tmpToken,
                uploadResources);

        // The list is emptied once the upload call returns.
        uploadResources.clear();

        if (garsaViaSyncListener != null) {
            garsaViaSyncListener.onUploadResuourcesFinish();
        }

        return result;
    }

    /**
     * Downloads pending resources with the stored cloud token, which update may have just
     * refreshed; no listener callback is made for this step.
     */
    private boolean downloadResources() {
        boolean result = true;
        ArrayList<LeResourcesBean> downloadResources = DataManager.getInstance(
                LeApp.getInstance()).getNeedDownloadResources();

        String token = ReadPreferences.getInstance(LeApp.getInstance())
                .getCloudToken();
        result = CosHandler.downloadAttachSet(token, downloadResources, null);
        downloadResources.clear();

        return result;
    }

    /**
     * Gives each resource needing sync a key id equal to its id with every "-" removed, e.g.
     * "a1-b2-c3" becomes "a1b2c3", and saves it. A null list does nothing.
     */
    private void createResourceKeyId() {
        ArrayList<LeResourcesBean> resources = DataManager.getInstance(
                LeApp.getInstance()).getNeedSyncResources();
        if (resources != null) {
            for (LeResourcesBean leResourcesBean : resources) {
                // id含有"-"，传给COS时去掉“-”。
                String keyId = leResourcesBean.getId().replace("-", "");
                leResourcesBean.setKeyId(keyId);
                DataManager.getInstance(LeApp.getInstance()).insertOrUpdateResource(leResourcesBean);
            }
            resources.clear();
        }
    }

    /**
     * Returns true only for a non-null, non-empty list, so each caller's block runs only when
     * there is something to process.
     */
    private boolean checkListNull(List<?> list) {
        boolean result = false;

        if (list != null && list.size() > 0) {
            result = true;
        }

        return result;
    }

    /**
     * A null timestamp keeps the previous one, so the next sync starts from the same point.
     * userInfo is dereferenced and must not be null. The last operate time is set to now and the
     * config is saved through ConfigHandler.
     */
    private void saveConfig(LeConfigBean leConfigBean, Long timeStamp,
            UserInfo userInfo) {
        if (timeStamp != null) {
            leConfigBean.setLastTimeStamp(timeStamp);
        }

        leConfigBean.setLastOperateTime(System.currentTimeMillis());
        leConfigBean.setTotalSpace(userInfo.getTotalSpace());
        leConfigBean.setUsedSpace(userInfo.getUsedSpace());
        mConfigHandler.saveConfig(leConfigBean);
    }

    /**
     * Only one listener is held; a new call replaces it and null turns the callbacks off.
     */
    public void setGarsaViaSyncListener(GarsaViaSyncListener garsaViaSyncListener) {
        this.garsaViaSyncListener = garsaViaSyncListener;
    }

    /**
     * For every note without a thumbnail, looks up its thumbnail resource by note id and hands
     * both to ResourceDownloader.
     */
    private void updateNotesThumbnail() {
        List<GarsaViaBean> noThumbnailNotes = DataManager.getInstance(
                LeApp.getInstance()).getNoThumbnailNotes();

        for (GarsaViaBean note : noThumbnailNotes) {
            LeResourcesBean resource = DataManager.getInstance(
                    LeApp.getInstance()).getThumbnailResource(note.getId());
            ResourceDownloader.getInstance().downloadThumbnail(resource, note);
        }
    }

    /**
     * Result flags: the download bit is 1 and the upload bit is 2, so 1 | 2 == 3 marks both
     * failing.
     */
    public static final byte RESULT_SYNC_SUCCESS = 0;

    public static final byte RESULT_SYNC_FAILED_DOWNLOAD = 1;

    public static final byte RESULT_SYNC_FAILED_UPLOAD = 2;

    public static final byte RESULT_SYNC_FAILED_DOWNUPLOAD = 3;

    /**
     * Called on the thread running doSynchronize. onPulldownDataFinish and onCommitDataFinish fire
     * only after a 200 reply, and onUploadResuourcesFinish fires each time the upload step is
     * reached.
     */
    public interface GarsaViaSyncListener {

        void onPulldownDataFinish();

        void onCommitDataFinish();

        void onUploadResuourcesFinish();
    }
}
