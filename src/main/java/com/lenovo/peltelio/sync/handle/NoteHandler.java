package com.lenovo.peltelio.sync.handle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsavia.lenoteandroidsdk.model.CommitLocalModel;
import com.garsavia.lenoteandroidsdk.model.MixModel;
import com.garsavia.lenoteandroidsdk.model.NoteModel;
import com.garsavia.lenoteandroidsdk.model.ResourceModel;
import com.garsavia.lenoteandroidsdk.model.SynData;
import com.lenovo.pilot.PilotException;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeMixBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTagRelationBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.TodoUtils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so any instance behaves the same; all reads and writes go to the LeDB and
 * DataManager singletons.
 */
public class NoteHandler {
    public NoteHandler() {
        super();
    }

    /**
     * This getter and the ones after it up to getRelatedMixsForUpdateNotes only forward to the
     * LeDB query of the same name and add no filtering or copying of their own.
     */
    public ArrayList<GarsaViaBean> getNewCreateNotesData() {
        return LeDB.getInstance().getNewCreateNotesData();
    }

    public ArrayList<LeTagRelationBean> getRelatedTagRelationsForNewCreateNotes() {
        return LeDB.getInstance().getRelatedTagRelationsForNewCreateNotes();
    }

    public ArrayList<LeResourcesBean> getRelatedResourcesForNewCreateNotes() {

        return LeDB.getInstance().getRelatedResourcesForNewCreateNotes();
    }

    public ArrayList<GarsaViaBean> getUpdateNotesData() {
        return LeDB.getInstance().getUpdateNotesData();
    }

    public ArrayList<LeTagRelationBean> getRelatedTagRelationsForUpdateNotes() {
        return LeDB.getInstance().getRelatedTagRelationsForUpdateNotes();
    }

    public ArrayList<LeResourcesBean> getRelatedResourcesForUpdateNotes() {
        return LeDB.getInstance().getRelatedResourcesForUpdateNotes();
    }

    public ArrayList<GarsaViaBean> getDeleteNotesData() {
        return LeDB.getInstance().getDeleteNotesData();
    }

    public ArrayList<LeTagBean> getRelatedTagsForNewCreateNotes() {
        return LeDB.getInstance().getRelatedTagsForNewCreateNotes();
    }

    public ArrayList<LeTagBean> getNewCreateTagsData() {
        return LeDB.getInstance().getNewCreateTagsData();
    }

    public ArrayList<LeTagBean> getRelatedTagsForUpdateNotes() {
        return LeDB.getInstance().getRelatedTagsForUpdateNotes();
    }

    public ArrayList<LeMixBean> getRelatedMixsForNewCreateNotes() {
        return LeDB.getInstance().getRelatedMixsForNewCreateNotes();
    }

    public ArrayList<LeMixBean> getRelatedMixsForUpdateNotes() {
        return LeDB.getInstance().getRelatedMixsForUpdateNotes();
    }

    /**
     * Creates or refreshes a local note for each server note. A null list returns true at once.
     * When categoryIdMap is given, saveNote takes each note's local category id from it instead of
     * looking the category up.
     */
    public boolean saveCreateNoteList(List<NoteModel> noteCreateList, HashMap<String, String> categoryIdMap)
            throws IOException, PilotException {
        boolean result = true;
        if (noteCreateList == null) {
            return result;
        }
        for (NoteModel noteModel : noteCreateList) {
            // Matches by server id first, then by the model's local id, so a note first created on
            // this device and now echoed back is updated in place rather than duplicated.
            GarsaViaBean localNote = LeDB.getInstance(LeApp.getInstance()).getNoteDataBySid(
                    noteModel.getId());
            if (localNote == null) {
                localNote = DataManager.getInstance(LeApp.getInstance()).getNoteByLocalId(
                        noteModel.getLocalId());
            }
            if (localNote == null) {
                // No match at all: a fresh bean is filled entirely from the server model by
                // saveData.
                localNote = new GarsaViaBean(true);
            }
           
            // saveData returns true on every path, so result stays true; real failures arrive as
            // IOException, PilotException or the IllegalStateException thrown from saveNote.
            result &= saveData(localNote, noteModel, categoryIdMap);
        }
        return result;
    }

    /**
     * Applies server updates only to notes that already exist locally under the same server id;
     * models with no local match are skipped. Null input returns true.
     */
    public boolean saveUpdateNoteList(List<NoteModel> noteUpdateList) throws IOException,
            PilotException {
        boolean result = true;
        if (noteUpdateList == null) {
            return result;
        }
        for (NoteModel noteModel : noteUpdateList) {
            GarsaViaBean localNote = LeDB.getInstance().getNoteDataBySid(noteModel.getId());
            // A clash exists only when the local note still needs sync and its style type is not
            // 1000. Style-1000 notes and already synced notes are overwritten without a copy.
            if (localNote != null && localNote.getStyleType() != 1000
                    && localNote.isNeedSync()) {
                if(localNote.getDeleteState()!=3){
                   ConflictHandler.createNoteCopyForConflictWitchCopyTitle(localNote);
                }else{
                    // When the local note's delete state is 3, the local note is removed outright;
                    // otherwise a titled copy keeps the local edits. In both cases the same bean
                    // still goes through saveData below, so the server version is written under
                    // that local id.
                    resolveNuNdConflict(localNote);
                }
               }
            
            if(localNote != null){
              result &= saveData(localNote, noteModel, null);
            }
        }
        return result;
    }
    /**
     * 修改笔记为Nu，删除笔记为Nd，处理此类冲突时直接删除该笔记，不做友好提示
     *
     * @param localNote 本地笔记
     */
    private void resolveNuNdConflict(GarsaViaBean localNote){
        // Removes the note row, its body file, its tag relations, its mixes, its cached resources
        // and its resource rows, each keyed by the note's local id.
        LeDB.getInstance().deleteNoteData(localNote);
        FileUtils.deleteFile(localNote.getAbslutePath());
        LeDB.getInstance().deleteTagRelationDataByNoteId(localNote.getId());
        LeDB.getInstance().deleteMixsDataByNoteId(localNote.getId());
        DataManager.getInstance(LeApp.getInstance()).deleteNoteCacheResourcesByNoteId(localNote.getId());
        LeDB.getInstance().deleteResourcesDataByNoteId(localNote.getId());
        
    }

    /**
     * Applies server deletions. Nodes whose local note has pending changes are taken out first, so
     * those local notes are kept and only their copies are made; the rest are trashed and then
     * removed from the database by server id.
     */
    public void saveDeleteNoteList(List<SynData.DefaultNode> deleteNotes) {
        if (deleteNotes == null || deleteNotes.size() < 1) {
            return;
        }
//        删除笔记和修改笔记的时间戳冲突
        ArrayList<SynData.DefaultNode> conflictNodes = resolveNdNuConflict(deleteNotes);
        // The conflicting nodes are removed from the caller's own list, so the caller sees only
        // the nodes that were actually deleted after this returns.
        for(SynData.DefaultNode node : conflictNodes){
            deleteNotes.remove(node);
        }
        for (SynData.DefaultNode node : deleteNotes) {
            GarsaViaBean note = DataManager.getInstance(LeApp.getInstance()).getNoteByNoteSid(
                    node.getId());
            if (note != null) {
                // Notes with no local match by server id are skipped here but are still included
                // in the batch delete below.
                DataManager.getInstance(LeApp.getInstance()).trashSingleDel(note, true);
            }
        }
        if (deleteNotes != null && deleteNotes.size() > 0) {
            // Runs once for all remaining nodes after each matched note has been trashed.
            LeDB.getInstance().deleteBatchNoteDataBySid(deleteNotes);
        }
    }
    /**
     * 处理删除数据和修改数据的冲突，注意先处理此种冲突，再进行删除操作
     *
     * @param deleteNotes 云端删除的笔记
     * @return 存在冲突的节点
     */
    public ArrayList<SynData.DefaultNode> resolveNdNuConflict(List<SynData.DefaultNode> deleteNotes){
        ArrayList<SynData.DefaultNode> conflictNodes = new ArrayList<SynData.DefaultNode>();
        for (SynData.DefaultNode node : deleteNotes) {
            GarsaViaBean localNote = LeDB.getInstance().getNoteDataBySid(node.getId());
            // Same clash test as in saveUpdateNoteList. The local note is left in place;
            // ConflictHandler makes a copy of it and the node is reported so the caller skips
            // deleting it.
            if (localNote != null && localNote.getStyleType() != 1000
                    && localNote.isNeedSync()) {
                conflictNodes.add(node);
                ConflictHandler.createNoteCopyForConflict(localNote);
             }
        }
        
        return conflictNodes;
    }

    /**
     * The order matters: saveNote must run first because the later steps key rows by the note's
     * local id, and saveTagAndRelation runs last because it is the step that saves the note row
     * with the thumbnail and tag fields set earlier.
     */
    private boolean saveData(GarsaViaBean localNote, NoteModel noteModel,
            HashMap<String, String> categoryIdMap) throws IOException, PilotException {
        saveNote(localNote, noteModel, categoryIdMap);
        if (noteModel.getStyleType() == 1000) {
            saveTodos(localNote, noteModel.getResource());
        } else {
            saveResource(localNote, noteModel.getResource());
        }
        saveMix(localNote, noteModel.getMix());
        saveTagAndRelation(localNote, noteModel.getTags());
        return true;
    }

    /**
     * Writes each mix as a new bean linked to the note and lets insertOrUpdateMixData decide
     * between insert and update; null model fields leave the bean's defaults. A null list writes
     * nothing and removes nothing.
     */
    private void saveMix(GarsaViaBean localNote, List<MixModel> mixs) {
        if (mixs != null) {
            for (MixModel mm : mixs) {
                LeMixBean lmb = new LeMixBean(false);
                if (mm.getLocal_id() != null)
                    lmb.setId(mm.getLocal_id());
                if (mm.getMixID() != null)
                    lmb.setSid(mm.getMixID());
                if (mm.getTitle() != null)
                    lmb.setTitle(mm.getTitle());
                if (mm.getCreateTime() != null)
                    lmb.setTimestamp(mm.getCreateTime());
                if (mm.getVersion() != null)
                    lmb.setVersion(mm.getVersion());
                lmb.setNoteId(localNote.getId());
                DataManager.getInstance(LeApp.getInstance()).insertOrUpdateMixData(lmb);
            }
        }
    }

    /**
     * Replaces the note's resources with the server list, picks the most recently uploaded one as
     * the thumbnail, and refreshes the audio duration when that resource has type 513 or 521.
     */
    private void saveResource(GarsaViaBean note, List<ResourceModel> resourceModels) {

        // Called with the incoming list before any record is written, including when the list is
        // null.
        DataManager.getInstance(LeApp.getInstance()).syncDeleteResourcesByNoteId(resourceModels,
                note.getId());
        if (resourceModels != null) {
            LeResourcesBean resources = null;
            for (ResourceModel rm : resourceModels) {
                // Reuses the local row with the same server id, so local-only fields not sent by
                // the server survive; otherwise a new bean is filled from the model.
                LeResourcesBean rb = LeDB.getInstance()
                        .getResourceDataBySid(rm.getResourceId());
                if (rb == null) {
                    rb = new LeResourcesBean(false);
                }
                if (rm.getLocal_id() != null)
                    rb.setId(rm.getLocal_id());
                if (rm.getResourceId() != null)
                    rb.setSid(rm.getResourceId());
                if (rm.getParentLocalID() != null)
                    rb.setParentId(rm.getParentLocalID());
                if (rm.getName() != null)
                    rb.setName(rm.getName());
                if (rm.getType() != null)
                    rb.setType(rm.getType());
                if (rm.getStartTime() != null)
                    rb.setStartTime(rm.getStartTime());
                if (rm.getFullTime() != null)
                    rb.setFullTime(rm.getFullTime().intValue());
                if (rm.getKeyID() != null)
                    rb.setKeyId(rm.getKeyID());
                if (rm.getLink() != null)
                    rb.setPath(rm.getLink());
                if (rm.getPublicLink() != null)
                    rb.setPublicLink(rm.getPublicLink());
                if (rm.getSize() != null)
                    rb.setSize(rm.getSize());
                if (rm.getVersion() != null)
                    rb.setVersion(rm.getVersion());
                if (rm.getDescription() != null)
                    rb.setDescription(rm.getDescription());
                if (rm.getUploadTime() != null)
                    rb.setUploadTime(rm.getUploadTime());
                if (rm.getMixLocalID() != null)
                    rb.setMixId(rm.getMixLocalID());
                if (rm.getPosition() != null)
                    rb.setPosition(rm.getPosition());
                rb.setNoteId(note.getId());
                // Every resource from the server is stored as not deleted and not needing sync.
                rb.setDelete(false);
                rb.setNeedSync(0);
                LeDB.getInstance().insertOrUpdateResourceData(rb);
                if (resources == null) {
                    resources = rb;
                } else {// 从若干资源中选一个最新的作为笔记缩略图
                    // Strict greater-than keeps the first of equal upload times; with upload times
                    // 5, 9 and 9 the second resource wins.
                    if (rb.getUploadTime() > resources.getUploadTime()) {
                        resources = rb;
                    }
                }
            }
            // Only changes the bean; the new thumbnail reaches the database when
            // saveTagAndRelation saves the note, unless the audio branch below saves it sooner.
            updateNoteThumb(note, resources);
            if (resources != null
                    && (resources.getType() == 513 ||
                    resources.getType() == 521)) {
                String newAudioTime = CalendarUtils.getDurationWithUnit(resources
                        .getFullTime());
                // The note is written only when the formatted duration changes, and it is marked
                // as needing sync so the new value is sent back.
                if (!newAudioTime.equals(note.getNoteAudioTime())) {
                    note.setNoteAudioTime(CalendarUtils.getDurationWithUnit(resources
                            .getFullTime()));
                    note.setNeedSync(true);
                    LeDB.getInstance().insertOrUpdateNoteData(note);
                }
            } else {
                if (resources != null) {
                    resources.getType();
                }
            }
        }//如果笔记中无资源，存在缓存缩略图需要删除
        else{
            // A null list clears the thumbnail and deletes its file. An empty list takes the
            // branch above instead, where updateNoteThumb with a null resource has the same
            // effect.
            String thumbURL = note.getThmurl();
            if (!TextUtils.isEmpty(thumbURL)) {
                FileUtils.deleteFile(thumbURL);
            }
            note.setThmurl(null);
        }
    }

    /**
     * Always deletes the old thumbnail file at the stored path first, then stores a marker string
     * instead of a file path: "#pic," plus the resource's local id, or "#att," plus its type. A
     * null resource leaves the thumbnail null.
     */
    private void updateNoteThumb(GarsaViaBean note, LeResourcesBean resource) {
        String thumbURL = note.getThmurl();
        if (!TextUtils.isEmpty(thumbURL)) {
            FileUtils.deleteFile(thumbURL);
        }
        note.setThmurl(null);
        if (resource != null) {
            int mediaType = resource.getType();
            // The mask keeps bits 7 to 15. Type 300 gives 300 & 0xff80 = 256, so it gets "#pic,";
            // type 513 gives 512, so it gets "#att,513". Every type from 256 to 383 takes the
            // "#pic," branch.
            if ((mediaType & 0xff80) == 256) {
                note.setThmurl("#pic," + resource.getId());
            } else {
                note.setThmurl("#att," + resource.getType());
            }
        }
    }

    private void saveTodos(GarsaViaBean localNote, List<ResourceModel> resources) {
        ArrayList<LeTodoBean> todos = DataManager.getInstance(LeApp.getInstance())
                .getTodosByNoteId(localNote.getId(), null, null, null);
        if (todos != null && todos.size() > 0) {
            for (LeTodoBean todo : todos) {
                TodoUtils.cancelAlarm(LeApp.getInstance(), todo);
            }
        }
        DataManager.getInstance(LeApp.getInstance()).deleteTodosByNoteId(localNote.getId());
        if (resources == null || resources.isEmpty()) {
            return;
        }
        for (ResourceModel resource : resources) {
            // Looks up by server id, then by local id, else creates a new bean; the ids, note
            // link, time and version are then overwritten from the resource in every case.
            LeTodoBean todo = DataManager.getInstance(LeApp.getInstance()).getTodoBySid(
                    resource.getResourceId());
            if (todo == null) {
                todo = DataManager.getInstance(LeApp.getInstance()).getTodoById(
                        resource.getLocal_id());
            }
            if (todo == null) {
                todo = new LeTodoBean(false);
            }
            todo.set_id(resource.getLocal_id());
            todo.setSid(resource.getResourceId());
            todo.setNoteId(localNote.getId());
            todo.setCreateTime(resource.getUploadTime());
            todo.setVersion(resource.getVersion());
            todo.setNeedSync(false);
            try {
                String descript = resource.getDescription();
                if (!TextUtils.isEmpty(descript)) {
                    // Each key is optional and read only if present. A missing or empty
                    // description leaves those fields at the found or default values.
                    JSONObject object = new JSONObject(descript);
                    if (object.has("checked")) {
                        todo.setChecked(object.getInt("checked"));
                    }
                    if (object.has("lindex")) {
                        todo.setIndex(object.getInt("lindex"));
                    }
                    if (object.has("remind")) {
                        todo.setRemind(object.getLong("remind"));
                    }
                    if (object.has("title")) {
                        todo.setTitle(object.getString("title"));
                    }
                    if (object.has("content")) {
                        todo.setContent(object.getString("content"));
                    }
                    if (object.has("startTime")) {
                        todo.setStartTime(object.getLong("startTime"));
                    }
                    if (object.has("endTime")) {
                        todo.setEndTime(object.getLong("endTime"));
                    }
                    if (object.has("bookId")) {
                        todo.setBookId(object.getString("bookId"));
                    }
                    if (object.has("page")) {
                        todo.setPage(object.getInt("page"));
                    }
                }
            } catch (JSONException e) {
                SuperLog.e("sn", ResourceUtils.class, null, e);
            }
            DataManager.getInstance(LeApp.getInstance()).insertOrUpdateTodo(todo);
            // An alarm is set only when the note's delete state is 1, the item is unchecked, and
            // its start time is now or later; a start time already in the past sets no alarm.
            if (localNote.getDeleteState() == 1
                    && !todo.isChecked() && todo.getStartTime() >= System.currentTimeMillis()) {
                TodoUtils.setAlarm(LeApp.getInstance(), todo.getStartTime(), todo, localNote);
            }
        }
    }

    /**
     * Replaces the note's tag relations with those for the given tag server ids and saves the note
     * row; this is the last write of the note in saveData.
     */
    private void saveTagAndRelation(GarsaViaBean note, List<String> tags) {

        LeDB.getInstance().deleteTagRelationDataByNoteId(note.getId());
        if (tags != null && tags.size() != 0) {
            ArrayList<LeTagBean> arrayOfTag = new ArrayList<LeTagBean>();
            for (String tag : tags) {
                // Server ids with no local tag are skipped, so they appear in neither the
                // relations nor the note's tag JSON.
                LeTagBean tagBean = LeDB.getInstance().getTagDataBySid(tag);
                if (tagBean != null) {
                    arrayOfTag.add(tagBean);
                    LeTagRelationBean ltrb = new LeTagRelationBean();
                    ltrb.setNoteId(note.getId());
                    ltrb.setTagId(tagBean.getId());
                    // When the note's delete state is 2, each new relation is stored already
                    // marked deleted.
                    if (note.getDeleteState() == 2) {
                        ltrb.setDelete(true);
                    }
                    LeDB.getInstance().insertOrUpdateTagRelationData(ltrb);
                }
            }

            Gson gson = new Gson();
            // The tag field holds the JSON array of the matched tag beans, or an empty string when
            // the server sent no tags.
            note.setTag(gson.toJson(arrayOfTag));
        } else {
            note.setTag("");
        }
        // Also stores the thumbnail, audio time and other bean changes made since saveNote's own
        // write.
        LeDB.getInstance().insertOrUpdateNoteData(note);

    }

    /**
     * Copies the server model onto the local bean, writes the body to the cache file, sets the
     * local category id, and saves the row. Null model fields keep the bean's current values,
     * except the few set unconditionally near the end.
     */
    private void saveNote(GarsaViaBean localNote, NoteModel noteModel,
            HashMap<String, String> categoryIdMap) {
        if (noteModel.getId() != null)
            localNote.setSid(noteModel.getId());
        if (noteModel.getTitle() != null)
            localNote.setTitle(noteModel.getTitle());
        if (noteModel.getSummary() != null)
            localNote.setSummary(noteModel.getSummary());
        if (noteModel.getVersion() != null)
            localNote.setVersion(noteModel.getVersion());
        if (noteModel.getStatus() != null)
            localNote.setDeleteState(noteModel.getStatus());
        if (noteModel.getSpot() != null && noteModel.getSpot().getX() != null) {
            localNote.setLocationX(noteModel.getSpot().getX());
        }
        if (noteModel.getSpot() != null && noteModel.getSpot().getY() != null) {
            localNote.setLocationY(noteModel.getSpot().getY());
        }
        if (noteModel.getSpot() != null && noteModel.getSpot().getCity() != null) {
            localNote.setCityCode(noteModel.getSpot().getCity());
        }
        if (noteModel.getSpot() != null && noteModel.getSpot().getAddress() != null) {
            localNote.setStreet(noteModel.getSpot().getAddress());
        }
        if (noteModel.getWeather() != null && noteModel.getWeather().getTemperature() != null) {
            localNote.setTemper(noteModel.getWeather().getTemperature());
        }
        if (noteModel.getWeather() != null && noteModel.getWeather().getStatus() != null) {
            localNote.setWeatherCode(noteModel.getWeather().getStatus());
        }
        if (noteModel.getCategoryId() != null) {
            localNote.setCateId(noteModel.getCategoryId());
        }
        // The create path passes the map, keyed by server category id; a category missing from the
        // map sets the local category id to null. Without a map, the local category is looked up
        // by server id and left unchanged if not found.
        if (categoryIdMap != null) {
            localNote.setLocalCateId(categoryIdMap.get(noteModel.getCategoryId()));
        } else {
            LeCategoryBean lcb = DataManager.getInstance(LeApp.getInstance())
                    .getCategoryDataBySid(localNote.getCateId());
            if (lcb != null) {
                localNote.setLocalCateId(lcb.getId());
            }
        }
        // The text between ln-text tags is dropped, for example "<ln-text a>x</ln-text>" becomes
        // "<ln-text a></ln-text>". The body is written to the cache file and released from memory;
        // a write failure ends the pull, so the note is not stored without its body.
        if (noteModel.getContent() != null) {

            // 去除云端数据中ln-text标签之间的内容
            localNote.setHtmlBody(noteModel.getContent().replaceAll(
                    "(<ln-text[^>]*>).*?(</ln-text>)", "$1$2"));
            localNote.setContentBytes(localNote.getHtmlBody());
            localNote.setSize(localNote.getLength());
            try {
                DataManager.getInstance(LeApp.getInstance()).getNoteCache()
                        .updateCacheItemToFile(localNote);
            } catch (IOException e) {
                SuperLog.e("sn", this, null, e);
                throw new IllegalStateException("fail to update file", e);
            }
            localNote.releaseContentData();
        }
        if (noteModel.getIsMarked() != null)
            localNote.setStarred(noteModel.getIsMarked());
        if (noteModel.getMood() != null)
            localNote.setMood(noteModel.getMood());
        if (noteModel.getBackgroundID() != null)
            localNote.setBackgroundImage(noteModel.getBackgroundID());
        if (noteModel.getOrignalCreateTime() != null)
            localNote.setOriginalTime(noteModel.getOrignalCreateTime());
        if (noteModel.getCreateTime() != null) {
            localNote.setCreateTime(noteModel.getCreateTime());
            localNote.setLastViewTime(noteModel.getCreateTime());
        }
        if (noteModel.getLastUpdateTime() != null)
            localNote.setUpdateTime(noteModel.getLastUpdateTime());
        if (noteModel.getIsEncrypted() != null)
            localNote.setEncrypted(noteModel.getIsEncrypted());
        if (noteModel.getAccessPassword() != null)
            localNote.setPassword(noteModel.getAccessPassword());
        if (noteModel.getAccessPasswordHint() != null)
            localNote.setPasswordHint(noteModel.getAccessPasswordHint());
        // These four are copied even when the model leaves them unset, overwriting any local
        // value.
        localNote.setStyleType(noteModel.getStyleType());
        localNote.setTemplateId(noteModel.getTemplateID());
        localNote.setNoteAudioTime(noteModel.getNoteAudioTime());
        localNote.setSticked(noteModel.getSticked());
        // The note now matches the server, so it is marked as not needing sync, unless the
        // category check below changes it.
        localNote.setNeedSync(false);
 
        LeCategoryBean lcb = LeDB.getInstance(LeApp.getInstance()).getCategoryDataBySid(localNote.getCateId());
        // A missing or deleted category moves the note to delete state 2 and marks it as needing
        // sync so that change is sent back. A note already in state 2 is left as it is.
        if((lcb == null || lcb.isDelete())&&(localNote.getDeleteState() != 2)){
            localNote.setDeleteState(2);
            localNote.setNeedSync(true);
        }
        LeDB.getInstance().insertOrUpdateNoteData(localNote);

        // For any style type other than 500, the file at the stored thumbnail path is deleted;
        // saveResource or saveTodos runs next.
        if(localNote.getStyleType() != 500){
          String path = localNote.getThmurl();
          if(!TextUtils.isEmpty(path)){
              File thumb = new File(path);
              thumb.delete();
          }
        }
    }

    /**
     * For each note commit with return code 412, stores the returned version against the note's
     * server id; all other codes, and null or empty lists, are ignored.
     */
    public void handleCommitFailedNotes(List<CommitLocalModel.NoteCommit> notes) {
        if (notes == null || notes.size() < 1) {
            return;
        } else {
            for (CommitLocalModel.NoteCommit note : notes) {
                if (note.getReturnCode() == 412) {
                    DataManager
                            .getInstance(LeApp.getInstance())
                            .updateNotteVersionByNoteSid(note.getNoteId(), note.getVersion());
                }
            }
        }
    }

    /**
     * Same rule as for notes: only mix commits with return code 412 update the local mix version.
     */
    public void handleCommitFailedMixs(List<CommitLocalModel.MixCommit> mixs) {
        if (mixs == null || mixs.size() < 1) {
            return;
        } else {
            for (CommitLocalModel.MixCommit mix : mixs) {
                if (mix.getReturnCode() == 412) {
                    DataManager
                            .getInstance(LeApp.getInstance())
                            .updateMixVersionByMixSid(mix.getMixId(), mix.getVersion());
                }
            }
        }
    }

    /**
     * Same rule for resources: only return code 412 updates the local resource version, matched by
     * resource server id.
     */
    public void handleCommitFailedResources(List<CommitLocalModel.ResourceCommit> resources) {
        if (resources == null || resources.size() < 1) {
            return;
        } else {
            for (CommitLocalModel.ResourceCommit resource : resources) {
                if (resource.getReturnCode() == 412) {
                    DataManager.getInstance(LeApp.getInstance())
                            .updateResourceVersionByResourceSid(resource.getResourceId(),
                                    resource.getVersion());
                }
            }
        }
    }
}
