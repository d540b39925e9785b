/*
 * Resolves a sync conflict by turning a note into a fresh local copy with new IDs for the note,
 * its mixes and its resources, then removing the original's data. The steps run in a fixed order:
 * mixes are copied first because each resource copy looks up its new mix ID in the returned map.
 * Resources come before the note, since createNoteCopy reads the copied resources to choose a
 * thumbnail and updateNoteCache rewrites resource IDs in the note body using the resource map.
 * Copy failures throw IllegalStateException before any deletion, leaving the original in place.
 */
package com.lenovo.peltelio.sync.handle;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeMixBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagRelationBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.IdCreateUtils;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Handle the conflict between local and cloud in backup synch
 *
 */
public class ConflictHandler {
    
    /**
     * Not instantiated; every member is static.
     */
    private ConflictHandler(){
    }
    
    /**
     * Create note copy for conflict. Delete the original note and copy its resources.
     * 
     * @param originalNote original note
     * @param copyTitle whether to append the copy suffix to the title
     */
    private static void createNoteCopyForConflict(GarsaViaBean originalNote, boolean copyTitle) {
        // The new note ID is drawn first because every copied mix, resource and tag relation is
        // attached to it.
        String newID = IdCreateUtils.getNoteId();
        HashMap<String, String> mixIDs = createMixsCopy(originalNote.getId(), newID);
        HashMap<String, ResourceId> resIDMap = createResourcesCopy(mixIDs, originalNote.getId(), newID);
        createTagRelationsCopy(newID, originalNote.getId());
        createNoteCopy(newID, originalNote, resIDMap, copyTitle);
        // Deleting the original's rows, cached resources and cached note starts only after the
        // copy has been written.
        LeDB.getInstance().deleteMixsDataByNoteId(originalNote.getId());
        DataManager.getInstance(LeApp.getInstance()).deleteNoteCacheResourcesByNoteId(originalNote.getId());
        LeDB.getInstance().deleteResourcesDataByNoteId(originalNote.getId());
        LeDB.getInstance().deleteTagRelationDataByNoteId(originalNote.getId());
        DataManager.getInstance(LeApp.getInstance()).deleteCacheNote(originalNote, true);
        mixIDs.clear();
        resIDMap.clear();
        LeDB.getInstance(LeApp.getInstance()).deleteBadMixsByNoteId(newID);
    }

    /**
     * Copy the mixs、resources、tagRelations for note with copy's title
     * {@link #createNoteCopyForConflict(GarsaViaBean)}
     */
    public static void createNoteCopyForConflictWitchCopyTitle(GarsaViaBean originalNote){
        createNoteCopyForConflict(originalNote, true);
    }

    public static void createNoteCopyForConflict(GarsaViaBean originalNote){
        createNoteCopyForConflict(originalNote, false);
    }

    /**
     * Builds the copy from the original bean under newID and stores it; it expects the copied
     * resources to exist under newID already, since the thumbnail is chosen from them.
     */
    public static GarsaViaBean createNoteCopy(String newID, GarsaViaBean originalNote, HashMap<String, ResourceId> resIDMap, boolean copyTitle){
        GarsaViaBean newLocalNote = new GarsaViaBean(originalNote);
        newLocalNote.setId(newID);
        if (copyTitle) {
            String title = originalNote.getTitle();
            String copy = LeApp.getInstance().getString(R.string.copy);
            newLocalNote.setTitle(title + copy);
        }
        // Zero version, no sid and the need-sync flag leave the copy with no server identity and
        // queue it for sync.
        newLocalNote.setVersion(0L);
        newLocalNote.setSid(null);
        newLocalNote.setNeedSync(true);
        newLocalNote.setThmurl(null);
        newLocalNote.setStyleType(originalNote.getStyleType());
        ArrayList<LeResourcesBean> resources = LeDB.getInstance(LeApp.getInstance()).getResourcesDataByNoteId(newID);
        if (resources != null && resources.size() > 0) {
            LeResourcesBean resourcesBean = null;
            // Walks resources from last to first and stops at the first type not in the skip list;
            // for example with types [256, 768], index 1 is skipped and index 0 is chosen.
            for (int i = resources.size() - 1; i >= 0; i--) {
                resourcesBean = resources.get(i);
                // skip resource types that cannot serve as the list thumbnail
                if (resourcesBean.getType() == 768 || resourcesBean.getType() == 1920 || resourcesBean.getType() == 1408 || resourcesBean.getType() == 1536
                        || resourcesBean.getType() == 1664 || resourcesBean.getType() == 1792 || resourcesBean.getType() == 2048) {
                    continue;
                }
                break;
            }
            if (resourcesBean != null) {
                // The mask clears the low seven bits, so any type from 256 to 383 gets a picture
                // thumbnail path and other types get an attachment marker holding the type number.
                if ((resourcesBean.getType() & 0xff80) == 256) {
                    String listThumbnailFromResource = ResourceUtils.getListThumbnailFromResource(resourcesBean, LeApp.getInstance());
                    newLocalNote.setThmurl("#pic," + listThumbnailFromResource);
                } else {
                    newLocalNote.setThmurl("#att," + resourcesBean.getType());
                }
            }
        }
        // A copy whose category is missing or deleted locally gets delete state 2 before it is
        // stored.
        LeCategoryBean categoryBean = LeDB.getInstance(LeApp.getInstance()).getCategoryDataById(newLocalNote.getLocalCateId());
        if (categoryBean == null || categoryBean.isDelete()) {
            newLocalNote.setDeleteState(2);
        }
        LeDB.getInstance().insertOrUpdateNoteData(newLocalNote);
        updateNoteCache(originalNote, newLocalNote, resIDMap);
        return newLocalNote;
    }
    
    /**
     * 
     * @param originalNoteID
     * @param newNoteID
     * @return HashMap<original ID, copy ID>
     */
    public static HashMap<String, String> createMixsCopy(String originalNoteID, String newNoteID) {
        // Loads all mixes of the original note and copies them; the returned map is what
        // createResourcesCopy needs to re-point resources.
        ArrayList<LeMixBean> originaLeMixBeans = DataManager.getInstance(LeApp.getInstance()).getMixsDataByNoteId(originalNoteID);
        return createMixsCopy(originaLeMixBeans, newNoteID);
    }

    /**
     * 
     * @param originalMixs mixs of original note. Clean after copy.
     * @param newNoteID new note id
     * @return HashMap<original ID, copy ID>
     */
    public static HashMap<String, String> createMixsCopy(ArrayList<LeMixBean> originalMixs, String newNoteID) {
        HashMap<String, String> idMap = new HashMap<String,String>();
        for (LeMixBean leMixBean : originalMixs) {
            LeMixBean mixBean = createMixCopy(leMixBean, newNoteID);
            idMap.put(leMixBean.getId(), mixBean.getId());
        }
        // The caller's list is emptied after copying, so it cannot be reused afterwards.
        originalMixs.clear();
        return idMap;
    }

    /**
     * Each mix copy gets a fresh ID, the new note ID, version 0 and no sid, and is stored
     * immediately.
     */
    public static LeMixBean createMixCopy(LeMixBean originalMix, String newNoteID){
        LeMixBean mixBean = new LeMixBean(originalMix);
        mixBean.setId(IdCreateUtils.getMixId());
        mixBean.setNoteId(newNoteID);
        mixBean.setVersion(0L);
        mixBean.setSid(null);
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateMixData(mixBean);
        return mixBean;
    }
    
    /**
     * 
     * @param mixIDs <Original mix ID, new mix ID>
     * @param originalNoteID note id
     * @param newNoteID new note id
     * @return HashMap<Original resource ID, ResourceId>
     */
    public static HashMap<String, ResourceId> createResourcesCopy(HashMap<String, String> mixIDs, String originalNoteID, String newNoteID) {
        ArrayList<LeResourcesBean> originalResources = DataManager.getInstance(LeApp.getInstance()).getResourcesDataByNoteId(originalNoteID);
        return createResourcesCopy(mixIDs, originalResources, newNoteID);
    }

    /**
     * @param mixIDs <Original mix ID, new mix ID>
     * @param originalResources resources need copy
     * @param newNoteID new note id
     * @return HashMap<Original resource ID, ResourceId>
     */
    public static HashMap<String, ResourceId> createResourcesCopy(HashMap<String, String> mixIDs, ArrayList<LeResourcesBean> originalResources, String newNoteID) {
        HashMap<String, ResourceId> resIDMap = new HashMap<String, ResourceId>();
        for (LeResourcesBean leResourcesBean : originalResources) {
            ResourceId resourceId = createResourceCopy(mixIDs, leResourcesBean, newNoteID);
            resIDMap.put(leResourcesBean.getId(), resourceId);
        }
        return resIDMap;
    }

    public static ResourceId createResourceCopy(HashMap<String, String> mixIDs, LeResourcesBean originalResource, String newNoteID){
        // an incompletely downloaded resource is not copied but marked as deleted
        if (originalResource.getDownOffset() != originalResource.getSize()) {
            return new ResourceId(originalResource.getId(), true);
        }
        DataManager dm = DataManager.getInstance(LeApp.getInstance());
        LeResourcesBean resourcesBean = new LeResourcesBean(originalResource);
        // The copy gets a new ID, no key ID or sid, version 0 and need-sync 1, so it carries no
        // server identity and is flagged for sync.
        resourcesBean.setId(IdCreateUtils.getResourceId());
        resourcesBean.setNoteId(newNoteID);
        resourcesBean.setKeyId(null);
        resourcesBean.setSid(null);
        resourcesBean.setVersion(0L);
        resourcesBean.setNeedSync(1);
        // Maps the original mix ID to its copy; if the original mix was not copied, the map
        // returns null and the copy has no mix.
        resourcesBean.setMixId(mixIDs.get(originalResource.getMixId()));
        dm.insertOrUpdateResourceData(resourcesBean);
        // Files are copied only for types outside this list. A failed copy is logged and thrown,
        // so the conflict copy stops before the original is deleted.
        if (!(originalResource.getType() == 768 || originalResource.getType() == 1920 || originalResource.getType() == 1408 || originalResource.getType() == 1536
                || originalResource.getType() == 1664 || originalResource.getType() == 1792 || originalResource.getType() == 2048 || originalResource.getType() == 1152)) {
            try {
                FileUtils.copyFile(dm.getResourcePath(originalResource), dm.getResourcePath(resourcesBean), false);
                // Thumbnail files are copied only for types 256 to 383, the same mask test used
                // for the picture thumbnail.
                if ((originalResource.getType() & 0xff80) == 256) {
                    FileUtils.copyFile(dm.getThumbPath(originalResource), dm.getThumbPath(resourcesBean), false);
                }
            } catch (IOException e) {
                SuperLog.e("sn", ConflictHandler.class, "fail to copy file", e);
                throw new IllegalStateException("fail to copy file", e);
            }
        }
        return new ResourceId(resourcesBean.getId(), false);
    }

    public static void createTagRelationsCopy(String newNoteId, String originalNoteId){
        ArrayList<LeTagRelationBean> tagRelationBeans = LeDB.getInstance().getTagRelationDataByNoteId(originalNoteId);
        createTagRelationsCopy(newNoteId, tagRelationBeans);
    }

    /**
     * 
     * @param newNoteId new note id
     * @param relationBeans TagRelations need copy
     */
    public static void createTagRelationsCopy(String newNoteId, ArrayList<LeTagRelationBean> relationBeans){
        // Each relation is copied one by one; an empty list copies nothing.
        for (LeTagRelationBean leTagRelationBean : relationBeans) {
            createTagRelationCopy(newNoteId, leTagRelationBean);
        }
    }

    public static void createTagRelationCopy(String newNoteId, LeTagRelationBean tagRelationBean){
        // Only the note link, tag ID and delete flag are carried over; the relation's own ID is
        // not set here.
        LeTagRelationBean newTagRelationBean = new LeTagRelationBean();
        newTagRelationBean.setNoteId(newNoteId);
        newTagRelationBean.setTagId(tagRelationBean.getTagId());
        newTagRelationBean.setDelete(tagRelationBean.isDelete());
        LeDB.getInstance().insertOrUpdateTagRelationData(newTagRelationBean);
    }

    /**
     * Keeps the same note but strips its server identity and queues it for sync, then passes it as
     * both source and target so its body is rewritten with the resource map.
     */
    public static void resetNote(GarsaViaBean note, HashMap<String, ResourceId> resIdMap){
        note.setSid(null);
        note.setVersion(0L);
        note.setNeedSync(true);
        LeDB.getInstance().insertOrUpdateNoteData(note);
        updateNoteCache(note, note, resIdMap);
    }
    
    /**
     * Reads the source note's body from the note cache, applies each resource mapping, then writes
     * the result into the target note's cache file.
     */
    private static void updateNoteCache(GarsaViaBean originalNote, GarsaViaBean newNoteBean, HashMap<String, ResourceId> resIdMap) {
        String htmlbody;
        try {
            htmlbody = DataManager.getInstance(LeApp.getInstance()).getNoteCache().getNoteContent(originalNote);
            Set<Map.Entry<String, ResourceId>> entries = resIdMap.entrySet();
            Iterator<Map.Entry<String, ResourceId>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ResourceId> entry = iterator.next();
                // Deleted entries remove the whole custom element whose key attribute equals the
                // ID, e.g. <ln-img key="r1"></ln-img> for r1; kept entries swap the old ID for the
                // new one.
                if (entry.getValue().deleted) {
                    htmlbody = htmlbody.replaceAll("<ln-[^>]+?key=['\"]" + entry.getValue().id + "['\"][^>]*?>\\s*?</ln-[^<]*?>", "");
                } else {
                    // The old ID is used as a regular expression and every match in the body is
                    // replaced, not only attribute values.
                    htmlbody = htmlbody.replaceAll(entry.getKey(), entry.getValue().id);
                }
            }
            // The size is recomputed from the rewritten body before writing, and the in-memory
            // content is released afterwards.
            newNoteBean.setContentBytes(htmlbody);
            newNoteBean.setSize(newNoteBean.getLength());
            DataManager.getInstance(LeApp.getInstance()).getNoteCache().updateCacheItemToFile(newNoteBean);
            newNoteBean.releaseContentData();
        } catch (IOException e) {
            SuperLog.e("sn", ConfigHandler.class, "fail to update file", e);
            // An IOException is logged and rethrown unchecked, so the calling copy or reset stops.
            throw new IllegalStateException("fail to update file", e);
        }
    }

    /**
     * Result of copying one resource: the new resource ID, or the original ID with deleted set
     * when no copy was made.
     */
    static class ResourceId{
        public boolean deleted = false;
        public String id;
        public ResourceId(String id, boolean deleted) {
            this.id = id;
            this.deleted = deleted;
        }
    }
}
