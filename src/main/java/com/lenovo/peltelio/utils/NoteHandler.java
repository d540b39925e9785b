package com.lenovo.peltelio.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTagRelationBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.sync.LeSynchronize;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteHandler {
    /**
     * Optional callback; a null value means save runs without start or finish notifications.
     */
    private NoteHandlerListener mListener = null;
    /**
     * Category chosen by the caller; save re-reads it by id and falls back to the default category
     * when it is null or deleted.
     */
    private LeCategoryBean category = null;
    /**
     * Working tag list that save serializes to JSON and turns into tag relation rows.
     */
    private ArrayList<LeTagBean> tags = new ArrayList<LeTagBean>();
    /**
     * Tags parsed from the note when the handler was built, kept apart from the working list so
     * callers can compare before and after.
     */
    private ArrayList<LeTagBean> oldTags = new ArrayList<LeTagBean>();
    private Context mContext;
    private GarsaViaBean note;
    /**
     * Resources that belong to the note after the edit; save writes each one and picks the
     * thumbnail and default title from them.
     */
    private ArrayList<LeResourcesBean> arrayOfResources = new ArrayList<LeResourcesBean>();
    /**
     * Resources taken off the note; save cancels their reminders and deletes their cache files and
     * database rows.
     */
    private ArrayList<LeResourcesBean> arrayOfRemovedResources = new ArrayList<LeResourcesBean>();
    private ArrayList<LeTodoBean> mTodos = null;

    /**
     * The context argument is not used; mContext is always the application instance, so it stays
     * valid while the background task runs after an activity closes.
     */
    public NoteHandler(Context context, GarsaViaBean bean) {
        note = bean;
        mContext = LeApp.getInstance();
        initTags(bean);
    }

    /**
     * Parses the note's tag JSON into oldTags and copies it into the working list.
     */
    private void initTags(GarsaViaBean bean) {
        Gson gson = new Gson();
        try {
            // Gson returns null for a null or empty tag string, which is replaced below by an
            // empty list. If the JSON is malformed, the exception skips the assignment, so oldTags
            // and tags both stay as their initial empty lists.
            oldTags = gson.fromJson(bean.getTag(),
                    new TypeToken<List<LeTagBean>>() {
                    }.getType());
            if (oldTags == null) {
                oldTags = new ArrayList<LeTagBean>();
            }
            // addAll copies the elements, so later adds to tags leave oldTags unchanged, though
            // both lists share the same tag objects.
            tags.addAll(oldTags);
        } catch (JsonSyntaxException e) {
            SuperLog.e("sn", this, "failed to parse from json", e);
        }
    }

    public void setNoteHandlerListener(NoteHandlerListener mListener) {
        this.mListener = mListener;
    }

    public ArrayList<LeTagBean> getOldTags() {
        return oldTags;
    }

    public GarsaViaBean getNote() {
        return note;
    }

    public ArrayList<LeTagBean> getTags() {
        return tags;
    }

    public void setStarred(boolean isStarred) {
        note.setStarred(isStarred);
    }

    public void setStreet(String street) {
        note.setStreet(street);
    }

    public void setCategory(LeCategoryBean cate) {
        this.category = cate;
    }

    public LeCategoryBean getCategory() {
        return category;
    }

    /**
     * Replaces the list reference itself, so later addTag calls and giveUp act on the caller's
     * list.
     */
    public void setTags(ArrayList<LeTagBean> tags) {
        this.tags = tags;
    }

    public void addTag(LeTagBean tag) {
        tags.add(tag);
    }

    public void addResources(ArrayList<LeResourcesBean> resArrAy) {
        arrayOfResources.addAll(resArrAy);
    }

    public ArrayList<LeResourcesBean> getResources() {
        return arrayOfResources;
    }

    public ArrayList<LeResourcesBean> getRemovedResources() {
        return arrayOfRemovedResources;
    }

    /**
     * Keeps the caller's list by reference; save filters, reorders and finally clears that same
     * list.
     */
    public void addTodos(ArrayList<LeTodoBean> todos) {
        mTodos = todos;

    }

    public void addResource(LeResourcesBean resource) {
        arrayOfResources.add(resource);
    }

    /**
     * Moves the resource from the current list to the removed list, so save both stops writing it
     * and deletes it. Removing something never added still records it as removed.
     */
    public void removeResource(LeResourcesBean resource) {
        arrayOfResources.remove(resource);
        arrayOfRemovedResources.add(resource);
    }

    /**
     * Returns at once; the actual work and listener callbacks happen through SaveNoteTask.
     */
    public void save() {
        AsyncTaskCompat.execute(new SaveNoteTask());
    }

    public void giveUp() {
        tags.clear();
        oldTags.clear();
        arrayOfRemovedResources.clear();
        arrayOfResources.clear();
    }

    /**
     * Recomputes the note's list thumbnail marker from its resources; runs inside the save task
     * before the note row is written.
     */
    private void updateNoteThumb() {
        if (note.getStyleType() == NoteConstants.NoteType.TYPE_NOTE_TODO
                || note.getStyleType() == NoteConstants.NoteType.TYPE_NOTE_AUDIO_RECOGNIZER_KK) {
            return;
        }

        String thumbUrl = note.getThmurl();

        // The previous thumbnail is deleted and cleared first, so a note that ends with no usable
        // resource has no stale thumbnail.
        if (!TextUtils.isEmpty(thumbUrl)) {
            FileUtils.deleteFile(thumbUrl);
            note.setThmurl(null);
        }

        // A note with no resources left is turned into a plain note style.
        if (arrayOfResources.size() < 1) {
            note.setStyleType(NoteConstants.NoteType.TYPE_NOTE_NORMAL);
            return;
        }

        LeResourcesBean temp =null;
        // Scans from the last resource backwards and stops at the first non-null entry whose type
        // is not excluded, so the most recently added qualifying resource drives the thumbnail.
        for(int i=arrayOfResources.size()-1;i>=0;i--){
            temp= arrayOfResources.get(i);
            // resources of these types are not previewed
            if(temp!=null&&temp.getType()!=768&&temp.getType()!=1920
                    &&temp.getType()!=1408&&temp.getType()!=1536
                    &&temp.getType()!=1664&&temp.getType()!=1792
                    &&temp.getType()!=2048){
                break;
            }
        }
        // temp is null only when the scan ends on a null element; the note then keeps no
        // thumbnail.
        if(temp==null){
            return;
        }else if ((temp.getType() & 0xFF80) == 256) {
            String th=ResourceUtils.getListThumbnailFromResource(temp, LeApp.getInstance());
            note.setThmurl("#pic," + th);
            return;
        } else {
            note.setThmurl("#att," + temp.getType());
        }
    }

    /**
     * Replaces all tag relations of the note: existing rows are deleted first, then one row is
     * inserted per entry in tags. Removed tags disappear, and an empty list leaves the note with
     * no relations.
     */
    private void updateTags() {
        LeDB.getInstance(mContext).deleteTagRelationDataByNoteId(note.getId());

        for (int i = 0; i < tags.size(); i++) {
            LeTagRelationBean tagBean = new LeTagRelationBean();
            tagBean.setNoteId(note.getId());
            tagBean.setTagId(tags.get(i).getId());
            LeDB.getInstance(mContext).insertOrUpdateTagRelationData(tagBean);
        }
    }

    /**
     * Copies fields owned by the stored rows (delete state, server sid, version and the resource
     * keyId and sync flag) onto the in-memory note and resources. The later insertOrUpdate then
     * keeps those values instead of overwriting them.
     */
    private void updateInformation() {
        GarsaViaBean tempNote = LeDB.getInstance(LeApp.getInstance())
                .getNoteDataById(note.getId());
        // A null result means the note is not stored yet, so the values set earlier in the save
        // stay as they are.
        if (tempNote != null) {
            note.setDeleteState(tempNote.getDeleteState());
            note.setSid(tempNote.getSid());
            note.setVersion(tempNote.getVersion());
        }

        LeResourcesBean resBean;
        for (int i = 0; i < arrayOfResources.size(); i++) {
            resBean = arrayOfResources.get(i);
            LeResourcesBean tempRes = LeDB.getInstance(LeApp.getInstance())
                    .getResourceDataById(resBean.getId());
            // Resources not yet in the database keep their in-memory sync fields.
            if (tempRes != null) {
                resBean.setKeyId(tempRes.getKeyId());
                resBean.setSid(tempRes.getSid());
                resBean.setVersion(tempRes.getVersion());
                resBean.setNeedSync(tempRes.isNeedSync() ? 1 : 0);
            }

        }
    }

    /**
     * Runs the save off the calling thread; onPreExecute and onPostExecute bracket it with
     * listener calls, and the Boolean result is false only when the cache file write fails.
     */
    private class SaveNoteTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Called before the background work starts, so the UI can show progress.
            if (mListener != null) {
                mListener.onSaveStart();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Blocks the worker until the application reports initialization finished, polling
            // every 100 ms. An interrupt is only logged, and the loop keeps waiting.
            while (!LeApp.getInstance().isFinishInitialize()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }

            // One timestamp is shared by every time field, so a first save gives original, create,
            // last-view and update times the same value.
            long now = System.currentTimeMillis();
            // Original, create and last-view times are set only when still zero, so later saves
            // keep them; the update time and sync flag change on every save.
            if (note.getOriginalTime() == 0) {
                note.setOriginalTime(now);
            }

            if (note.getCreateTime() == 0) {
                note.setCreateTime(now);
            }

            if (note.getLastViewTime() == 0) {
                note.setLastViewTime(now);
            }

            note.setUpdateTime(now);
            note.setNeedSync(true);

            // Delete state is set to 1 here, but updateInformation replaces it with the stored
            // value whenever the note already exists in the database.
            note.setDeleteState(1);
            // Re-reading the category by id picks up changes made since it was chosen, including
            // deletion.
            if (category != null) {
                category = LeDB.getInstance().getCategoryDataById(
                        category.getId());
            }

            if (category == null || category.isDelete()) {
                category = LeApp.getInstance().getCategoryDataByDefault();
            }

            // The note stores both the local category id and the category's server sid.
            note.setLocalCateId(category.getId());
            note.setCateId(category.getSid());
            // An empty tag list is stored as null rather than "[]"; otherwise the Gson JSON array
            // is the same format initTags parses back.
            if (tags == null || tags.size() == 0) {
                note.setTag(null);
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(tags);
                note.setTag(json);
            }

            try {
                // The body is moved into content bytes so the cache file can be written, and
                // releaseContentData then drops them; if the write throws IOException the note row
                // is left as it was and the save reports the failure.
                note.setContentBytes(note.getHtmlBody());
                note.setSize(note.getLength());
                DataManager.getInstance(LeApp.getInstance()).getNoteCache()
                        .updateCacheItemToFile(note);
            } catch (IOException e) {
                SuperLog.e("sn", this, "fail to update file", e);
                note.releaseContentData();
                return false;
            }

            // Body bytes are released on the success path too, so only the cache file holds them
            // after this point.
            note.releaseContentData();

            // A title is generated only when the user left it empty, after the resource list is
            // final.
            if (TextUtils.isEmpty(note.getTitle())) {
                String mTitle = generNoteTitle();
                note.setTitle(mTitle);
            }

            // Thumbnail and stored sync fields are settled before the note row is written below,
            // so that write includes them.
            updateNoteThumb();
            updateInformation();

            if (mTodos != null && mTodos.size() > 0) {
                // drop the temporary todo items
                Iterator<LeTodoBean> iterator = mTodos.iterator();
                while (iterator.hasNext()) {
                    LeTodoBean todo = iterator.next();
                    if (todo.get_id().equals("-1")) {
                        iterator.remove();
                    }
                }

                // update the database
                for (int i = 0; i < mTodos.size(); i++) {
                    // Indexes are reassigned from 0 after filtering, so stored order matches list
                    // order; for example 5 items with two "-1" ids are saved as indexes 0, 1 and
                    // 2.
                    LeTodoBean todo = mTodos.get(i);
                    todo.setIndex(i);
                    DataManager.getInstance(LeApp.getInstance())
                            .insertOrUpdateTodo(todo);
                }

                // Builds a summary JSON with paragraphStyle 1 and at most the first three items,
                // each holding its content and a style of 1 when checked or 0 when not. If JSON
                // building throws, the summary is left unchanged and the save continues.
                try {
                    JSONObject content = new JSONObject();
                    content.put("paragraphStyle", 1);
                    JSONArray contents = new JSONArray();
                    for (int i = 0; i < mTodos.size() && i < 3; i++) {
                        JSONObject temp = new JSONObject();
                        temp.put("content", mTodos.get(i).getContent());
                        temp.put("style", mTodos.get(i).isChecked() ? 1 : 0);
                        contents.put(temp);
                    }
                    content.put("contents", contents);

                    note.setSummary(content.toString());
                } catch (JSONException e) {
                    SuperLog.e("sn", this, null, e);
                }

                mTodos.clear();
                mTodos = null;
            } else {
                if (note.getStyleType() == NoteConstants.NoteType.TYPE_NOTE_TODO) {
                    note.setSummary("");
                }
            }

            // The note row is written before its resources, tag relations and removals.
            LeDB.getInstance(mContext).insertOrUpdateNoteData(note);

            // Every current resource is linked to this note's id before being written, whether it
            // was new or already stored.
            for (LeResourcesBean res : arrayOfResources) {
                res.setNoteId(note.getId());
                // mark the size as decode size if it is new resource.
                if (TextUtils.isEmpty(res.getSid())) {
                    // An empty sid is treated as a resource never synced, and its download offset
                    // is set to its full size.
                    res.setDownOffset(res.getSize());
                }
                DataManager.getInstance(LeApp.getInstance())
                        .insertOrUpdateResourceData(res);
            }

            // Removals and tag relations are applied last; if an earlier step throws, they are not
            // applied.
            removeResources();
            updateTags();
            return true;
        }

        /**
         * Order is reminder cancellation, then cache file deletion, then database row deletion,
         * all over the same removed list.
         */
        private void removeResources() {
            removeResourcesRemind(arrayOfRemovedResources);
            DataManager.getInstance(LeApp.getInstance()).deleteCacheResources(
                    arrayOfRemovedResources);
            LeDB.getInstance(mContext).deleteResourcesInArrAy(
                    arrayOfRemovedResources);
        }

        private void removeResourcesRemind(
                ArrayList<LeResourcesBean> arrayOfRemovedResources2) {
            if (arrayOfRemovedResources2 == null) {
                return;
            }
            for (LeResourcesBean res : arrayOfRemovedResources2) {
                int type = res.getType();
                // Only resources of type 1152 carry an alarm; it is cancelled with the hash of the
                // resource id as its request code.
                if (type == 1152) {
                    Utils.cancelAlarmRemind(mContext, res.getId().hashCode());
                }
            }

        }

        /**
         * Builds a default title from the resources in priority order. The first 513 or 521
         * resource wins and ends the scan. A 257 resource sets the title only if none is set yet
         * and the scan continues, so a later 513 or 521 still overrides it. A 1152 resource sets
         * the title only if none is set and ends the scan.
         */
        private String generNoteTitle() {

            String title = "";
            if (arrayOfResources != null && arrayOfResources.size() > 0) {
                for (LeResourcesBean res : arrayOfResources) {
                    int iType = res.getType();

                    // travel_01 and diary_01 template ids take the template's string; otherwise
                    // the audio_note string is used, each followed by a space and the current time
                    // from CalendarUtils.
                    if (iType == 513
                            || iType == 521) {
                        if ("travel_01"
                                .equals(getNote().getTemplateId())) {
                            title = mContext
                                    .getString(R.string.travel_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        } else if ("diary_01"
                                .equals(getNote().getTemplateId())) {
                            title = mContext
                                    .getString(R.string.diary_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        } else {
                            title = mContext
                                    .getString(R.string.audio_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        }
                        break;
                    } else if (TextUtils.isEmpty(title)
                            && iType == 257) {
                        // Same template check as above, with camera_note as the non-template
                        // fallback.
                        if ("travel_01"
                                .equals(getNote().getTemplateId())) {
                            title = mContext
                                    .getString(R.string.travel_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        } else if ("diary_01"
                                .equals(getNote().getTemplateId())) {
                            title = mContext
                                    .getString(R.string.diary_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        } else {
                            title = mContext
                                    .getString(R.string.camera_note)
                                    + " "
                                    + CalendarUtils.getTitleTime(mContext,
                                            System.currentTimeMillis());
                        }
                    } else if (TextUtils.isEmpty(title)
                            && iType == 1152) {
                        title = mContext.getString(R.string.todo) + " "
                                + CalendarUtils.getTitleTime(mContext,
                                        System.currentTimeMillis());

                        break;
                    }
                }
            }

            // When resources exist but none matched, template notes still get their template
            // string. Other notes use the first resource's name, cut at the index
            // Utils.getSubIndex returns for limit 100 when that index is positive, and kept whole
            // otherwise.
            if (TextUtils.isEmpty(title) && arrayOfResources.size() > 0) {
                if ("travel_01".equals(getNote()
                        .getTemplateId())) {
                    title = mContext.getString(R.string.travel_note) + " "
                            + CalendarUtils.getTitleTime(mContext,
                                    System.currentTimeMillis());
                } else if ("diary_01".equals(getNote()
                        .getTemplateId())) {
                    title = mContext.getString(R.string.diary_note) + " "
                            + CalendarUtils.getTitleTime(mContext,
                                    System.currentTimeMillis());
                } else {
                    String titleTemp = arrayOfResources.get(0).getName();
                    int index = Utils.getSubIndex(titleTemp, 100);
                    if (index > 0) {
                        title = titleTemp.substring(0, index);
                    } else {
                        title = titleTemp;
                    }
                }
            }

            // With no resources, or a first resource whose name is empty, the title becomes the
            // new-note hint string.
            if (TextUtils.isEmpty(title)) {
                title = mContext
                        .getString(R.string.neworeditnote_title_hint);
            }
            return title;

        }

        @Override
        protected void onPostExecute(Boolean paramBoolean) {
            super.onPostExecute(paramBoolean);
            // The list-update broadcast is sent whether or not the save succeeded.
            mContext.sendBroadcast(new Intent(
                    new String(
                            ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
            // Auto sync starts only on Wi-Fi with auto sync enabled, for a signed-in account whose
            // id is neither empty nor the default id, and only when no sync is already running.
            if (Utils.isWifiAvailable(LeApp.getInstance())
                    && ReadPreferences.getInstance(mContext).isAutoSync()) {
                String accountId = LeApp.getInstance().getLeConfig()
                        .getAccountId();
                if (!TextUtils.isEmpty(accountId)
                        && !accountId.equals(new String(
                                Constants.DEFAULT_ACCOUNT_ID))
                        && !LeApp.getInstance().isSyncing()) {

                    LeSynchronize.getInstance().doSynchronize(
                            mContext.getApplicationContext(), null);

                }
            }

            // A false result only comes from the cache file write failing, so the free-space
            // message is shown.
            if (!paramBoolean) {
                UIPrompt.showToast(mContext, R.string.sdcard_freespace);
            }
            // onSaveFinish is called after the broadcast, sync and failure toast, on both success
            // and failure.
            if (mListener != null) {
                mListener.onSaveFinish();
            }
        }
    }

    /**
     * Lets the caller react around a save: onSaveStart runs before the background work and
     * onSaveFinish after the result is handled.
     */
    public interface NoteHandlerListener {

        public void onSaveStart();

        public void onSaveFinish();
    }
}
