/*
 * Builds the JSON request bodies for syncing local data with the cloud by pulling pending records
 * from DataManager and flattening each one into a JSON object. The update parameter carries new
 * tags, plus new, changed and deleted to-do notes, and whether a new cloud token is needed. The
 * commit parameter carries new, changed and deleted categories and general notes. Both use the
 * same create, update and delete layout, and deletions send just an ID and a version per record.
 * Builders return an empty array rather than null when DataManager has nothing, so every key is
 * present.
 */
package com.lenovo.peltelio.sync;

import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateSyncDataUtils {

    /**
     * timeStamp and defaultData are passed through unchanged, and the cloudToken flag asks for a
     * fresh token. A JSONException from any nested builder propagates to the caller, so a
     * partially built object is never returned.
     */
    public static JSONObject generateUpdateParameter(long timeStamp, boolean defaultData) throws JSONException {
        JSONObject updateParameter = new JSONObject();
        updateParameter.put("timeStamp", timeStamp);
        updateParameter.put("cloudToken", isNeedNewToken());
        updateParameter.put("defaultData", defaultData);
        updateParameter.put("create", generateCreateDatasForUpdate());
        updateParameter.put("update", generateUpdateDatasForUpdate());
        updateParameter.put("delete", generateDeleteDatasForUpdate());

        return updateParameter;
    }

    /**
     * Commit counterpart of generateUpdateParameter. It has no token flag or defaultData, and its
     * sections hold categories and general notes instead of tags and to-do notes.
     */
    public static JSONObject generateCommitParameter(long timeStamp) throws JSONException {
        JSONObject commitParameter = new JSONObject();
        commitParameter.put("timeStamp", timeStamp);
        commitParameter.put("create", generateCreateDatasForCommit());
        commitParameter.put("update", generateUpdateDatasForCommit());
        commitParameter.put("delete", generateDeleteDatasForCommit());

        return commitParameter;
    }

    /**
     * True when no cloud token is stored or its lifetime has run out. Example: a token started at
     * 1,000 ms with an expiry of 3,600,000 ms is due again once the clock reads 3,601,000, since
     * 3,601,000 - 1,000 = 3,600,000 >= 3,600,000.
     */
    private static boolean isNeedNewToken() {
        long startTime = ReadPreferences.getInstance(LeApp.getInstance()).getColudTokenStartTime();
        long expireTime = ReadPreferences.getInstance(LeApp.getInstance()).getCloudTokenExpire();
        String token = ReadPreferences.getInstance(LeApp.getInstance()).getCloudToken();
        boolean needNewToken = false;
        // An empty token short-circuits the time check, so a missing token always triggers a
        // request whatever the stored times are.
        if (TextUtils.isEmpty(token) || (System.currentTimeMillis() - startTime >= expireTime)) {
            needNewToken = true;
        }
        return needNewToken;
    }

    /**
     * Creation section of the update payload: new tags go under "tag" and new to-do notes under
     * "note". Categories are not part of this payload.
     */
    private static JSONObject generateCreateDatasForUpdate() throws JSONException {
        JSONObject createDatasForUpdate = new JSONObject();
        createDatasForUpdate.put("tag", generateNewTagsArray());
        createDatasForUpdate.put("note", generateNewTodoNotesArray());

        return createDatasForUpdate;
    }

    /**
     * Creation section of the commit payload: new categories and new general notes. Tags are not
     * sent here.
     */
    private static JSONObject generateCreateDatasForCommit() throws JSONException {
        JSONObject createDatasForCommit = new JSONObject();
        createDatasForCommit.put("category", generateNewCategoriesArray());
        createDatasForCommit.put("note", generateNewGenerNotesArray());

        return createDatasForCommit;
    }

    /**
     * Changed to-do notes only. No tag or category updates appear in this payload.
     */
    private static JSONObject generateUpdateDatasForUpdate() throws JSONException {
        JSONObject updateDatasForUpdate = new JSONObject();
        updateDatasForUpdate.put("note", generateUpdateTodoNotesArrAy());

        return updateDatasForUpdate;
    }

    private static JSONObject generateUpdateDatasForCommit() throws JSONException {
        JSONObject updateDatasForCommit = new JSONObject();
        updateDatasForCommit.put("category", generateUpdateCategoriesArray());
        updateDatasForCommit.put("note", generateUpdateGenerNotesArrAy());

        return updateDatasForCommit;
    }

    /**
     * Deleted to-do notes, serialized in the reduced delete form of ID and version.
     */
    private static JSONObject generateDeleteDatasForUpdate() throws JSONException {
        JSONObject deleteDatasForUpdate = new JSONObject();
        deleteDatasForUpdate.put("note", generateDeleteTodoNotesArrAy());

        return deleteDatasForUpdate;
    }

    /**
     * Deleted categories and general notes, both in the reduced ID-and-version form.
     */
    private static JSONObject generateDeleteDatasForCommit() throws JSONException {
        JSONObject deleteDatasForCommit = new JSONObject();
        deleteDatasForCommit.put("category", generateDeleteCategoriesArray());
        deleteDatasForCommit.put("note", generateDeleteGenerNotesArrAy());

        return deleteDatasForCommit;
    }

    /**
     * New tags are always sent in full form. Tags have no delete form in this class.
     */
    private static JSONArray generateNewTagsArray() throws JSONException {
        ArrayList<LeTagBean> newTags = DataManager.getInstance(LeApp.getInstance()).getNewTags();

        return generateTagsArrAy(newTags);
    }

    /**
     * Returns an empty array for a null or empty list. After serializing, it clears the list it
     * was given, so callers must not reuse that list.
     */
    private static JSONArray generateTagsArrAy(ArrayList<LeTagBean> tags) throws JSONException {
        JSONArray tagsArray = new JSONArray();

        if (tags == null || tags.size() < 1) {
            return tagsArray;
        }

        JSONObject tagObject = null;
        for (LeTagBean tag : tags) {
            tagObject = generateTagObject(tag);
            tagsArray.put(tagObject);
        }

        // This empties the list DataManager returned. Entries already in tagsArray are unaffected,
        // because each tag was copied into its own JSONObject.
        tags.clear();
        return tagsArray;
    }

    private static JSONObject generateTagObject(LeTagBean tag) throws JSONException {
        JSONObject tagObject = new JSONObject();
        tagObject.put("local_id", tag.getId());
        tagObject.put("tagName", tag.getName());
        tagObject.put("tagIcon", tag.getTagIcon());
        tagObject.put("tagType", tag.getType());

        return tagObject;
    }

    /**
     * New to-do notes, in full form.
     */
    private static JSONArray generateNewTodoNotesArray() throws JSONException {
        ArrayList<GarsaViaBean> newTodoNotes = DataManager.getInstance(LeApp.getInstance()).getNewTodoNotes();

        return generateNotesArray(newTodoNotes, false);
    }

    private static JSONArray generateNewGenerNotesArray() throws JSONException {
        ArrayList<GarsaViaBean> newGenerNotes = DataManager.getInstance(LeApp.getInstance()).getNewGenerNotes();

        return generateNotesArray(newGenerNotes, false);
    }

    /**
     * Public variant that serializes the notes from getNewNotes in full form, without splitting
     * to-do notes from general notes.
     */
    public static JSONArray generateNewNotesArray() throws JSONException {
        ArrayList<GarsaViaBean> newNotes = DataManager.getInstance(LeApp.getInstance()).getNewNotes();

        return generateNotesArray(newNotes, false);
    }

    private static JSONArray generateUpdateTodoNotesArrAy() throws JSONException {
        ArrayList<GarsaViaBean> updateTodoNotes = DataManager.getInstance(LeApp.getInstance()).getUpdateTodoNotes();

        return generateNotesArray(updateTodoNotes, false);
    }

    private static JSONArray generateUpdateGenerNotesArrAy() throws JSONException {
        ArrayList<GarsaViaBean> updateGenerNotes = DataManager.getInstance(LeApp.getInstance()).getUpdateGenerNotes();

        return generateNotesArray(updateGenerNotes, false);
    }

    private static JSONArray generateDeleteTodoNotesArrAy() throws JSONException {
        ArrayList<GarsaViaBean> deleteTodoNotes = DataManager.getInstance(LeApp.getInstance()).getDeleteTodoNotes();

        // With forDelete true, each deleted note is sent as ID and version only.
        return generateNotesArray(deleteTodoNotes, true);
    }

    private static JSONArray generateDeleteGenerNotesArrAy() throws JSONException {
        ArrayList<GarsaViaBean> deleteGenerNotes = DataManager.getInstance(LeApp.getInstance()).getDeleteGenerNotes();

        return generateNotesArray(deleteGenerNotes, true);
    }

    /**
     * Shared serializer for note lists. The forDelete flag picks the two-field delete form or the
     * full form for each note, keeping list order. Unlike generateTagsArrAy, it leaves the input
     * list intact.
     */
    private static JSONArray generateNotesArray(ArrayList<GarsaViaBean> notes, boolean forDelete) throws JSONException {
        JSONArray notesArray;
        notesArray = new JSONArray();

        if (notes == null || notes.size() <= 0) {
            return notesArray;
        }

        JSONObject noteObject = null;
        for (GarsaViaBean note : notes) {
            if (forDelete == true) {
                noteObject = generateDeleteNoteObject(note);
            } else {
                noteObject = generateNoteObject(note);
            }
            notesArray.put(noteObject);
        }
        return notesArray;
    }

    /**
     * Full note form. local_id and local_pid are the note's and its category's local IDs, while
     * noteID and categoryID come from getSid and getCateId. Location, weather and list-style data
     * are nested in the spot, weather and listStyle sub-objects.
     */
    private static JSONObject generateNoteObject(GarsaViaBean note) throws JSONException {
        JSONObject noteObject = new JSONObject();
        noteObject.put("local_id", note.getId());
        noteObject.put("local_pid", note.getLocalCateId());
        noteObject.put("noteID", note.getSid());
        noteObject.put("noteVersion", note.getVersion());
        noteObject.put("categoryID", note.getCateId());
        noteObject.put("status", note.getDeleteState());
        noteObject.put("title", note.getTitle());
        noteObject.put("summary", note.getSummary());
        JSONObject spotObject = new JSONObject();
        spotObject.put("x", note.getLocationX());
        spotObject.put("y", note.getLocationY());
        spotObject.put("city", note.getCityCode());
        spotObject.put("address", note.getStreet());
        noteObject.put("spot", spotObject);
        JSONObject weatherObject = new JSONObject();
        weatherObject.put("status", note.getWeatherCode());
        weatherObject.put("temperature", note.getTemper());
        noteObject.put("weather", weatherObject);
        // Each full note triggers three further DataManager reads, here and below: content from
        // the note cache, resources, and tag relations.
        noteObject.put("content", DataManager.getInstance(LeApp.getInstance()).getNoteCache().getNoteContent(note));
        noteObject.put("isMarked", note.isStarred());
        // Resources are looked up by the local note ID. The style type decides whether to-dos or
        // stored resources are sent.
        noteObject.put("resource", generateResourceObject(note.getId(), note.getStyleType()));
        noteObject.put("tagRelation", generateTagRelationObject(note.getId()));
        noteObject.put("mood", note.getMood());
        noteObject.put("backgroundID", note.getBackgroundImage());
        noteObject.put("accessPassword", note.getPassword());
        noteObject.put("accessPasswordHint", note.getPasswordHint());
        noteObject.put("isEncrypt", note.isEncrypted());
        noteObject.put("originalCreateTime", note.getOriginalTime());
        noteObject.put("createTime", note.getCreateTime());
        noteObject.put("lastUpdateTime", note.getUpdateTime());
        noteObject.put("styleType", note.getStyleType());
        noteObject.put("templateID", note.getTemplateId());
        JSONObject listStyleObject = new JSONObject();
        listStyleObject.put("noteAudioTime", note.getNoteAudioTime());
        noteObject.put("listStyle", listStyleObject);

        noteObject.put("sticked", note.getSticked());

        return noteObject;
    }

    /**
     * The delete form keeps just noteID and noteVersion. Local IDs and content are omitted.
     */
    private static JSONObject generateDeleteNoteObject(GarsaViaBean note) throws JSONException {
        JSONObject deleteNoteObject = new JSONObject();
        deleteNoteObject.put("noteID", note.getSid());
        deleteNoteObject.put("noteVersion", note.getVersion());

        return deleteNoteObject;
    }

    private static JSONArray generateResourceObject(String noteId, int noteStyleType) throws JSONException {
        JSONArray resourceArray;
        ArrayList<LeResourcesBean> resources = null;

        resourceArray = new JSONArray();

        // list-style notes carry their todos as resources
        if (noteStyleType == 1000) {

            ArrayList<LeTodoBean> todoList =
                    DataManager.getInstance(LeApp.getInstance()).getTodosByNoteId(noteId, null, null, null);
            if (todoList != null && !todoList.isEmpty()) {
                if (resources == null) {
                    resources = new ArrayList<LeResourcesBean>();
                }
                for (LeTodoBean todo : todoList) {
                    resources.add(ResourceUtils.todoToResource(todo));
                }
            }
        } else {
            resources = DataManager.getInstance(LeApp.getInstance()).getResourcesByNoteId(noteId);
        }

        if (resources == null || resources.size() <= 0) {
            return resourceArray;
        }

        JSONObject resourceObject = null;
        for (LeResourcesBean resource : resources) {
            resourceObject = generateResourceObject(resource);
            resourceArray.put(resourceObject);
        }
        return resourceArray;
    }

    /**
     * Copies sixteen resource fields. link holds the value from getPath, and publiclink holds the
     * public link.
     */
    private static JSONObject generateResourceObject(LeResourcesBean resource) throws JSONException {
        JSONObject resourceObject = new JSONObject();
        resourceObject.put("local_id", resource.getId());
        resourceObject.put("resourceID", resource.getSid());
        resourceObject.put("name", resource.getName());
        resourceObject.put("type", resource.getType());
        resourceObject.put("startTime", resource.getStartTime());
        resourceObject.put("fullTime", resource.getFullTime());
        resourceObject.put("keyID", resource.getKeyId());
        resourceObject.put("link", resource.getPath());
        resourceObject.put("publiclink", resource.getPublicLink());
        resourceObject.put("size", resource.getSize());
        resourceObject.put("version", resource.getVersion());
        resourceObject.put("description", resource.getDescription());
        resourceObject.put("uploadTime", resource.getUploadTime());
        resourceObject.put("parentLocalID", resource.getParentId());
        resourceObject.put("mixLocalID", resource.getMixId());
        resourceObject.put("position", resource.getPosition());

        return resourceObject;
    }

    /**
     * Lists the note's tags as local_id and tagID pairs. An empty array means the note has no tags
     * or the lookup returned null.
     */
    private static JSONArray generateTagRelationObject(String noteId) throws JSONException {
        JSONArray tagRelationArray = new JSONArray();
        JSONObject tagRelationObject = null;

        ArrayList<LeTagBean> tagBeans = DataManager.getInstance(LeApp.getInstance()).getTagsByNoteId(noteId);

        if (tagBeans == null || tagBeans.size() <= 0) {
            return tagRelationArray;
        }
        for (LeTagBean tag : tagBeans) {
            tagRelationObject = new JSONObject();
            tagRelationObject.put("local_id", tag.getId());
            tagRelationObject.put("tagID", tag.getSid());
            tagRelationArray.put(tagRelationObject);
        }
        return tagRelationArray;
    }

    /**
     * Full category form. status inverts the bean's delete flag, so a deleted category sends 0 and
     * a live one sends 1. The note form, by contrast, passes getDeleteState through without this
     * mapping.
     */
    private static JSONObject generateCategoryObject(LeCategoryBean category) throws JSONException {
        JSONObject categoryObject = new JSONObject();
        categoryObject.put("local_id", category.getId());
        categoryObject.put("local_pid", category.getLocalParentId());
        categoryObject.put("categoryID", category.getSid());
        categoryObject.put("categoryVersion", category.getVersion());
        categoryObject.put("parentCategoryID", category.getParentId());
        categoryObject.put("categoryName", category.getName());
        categoryObject.put("categoryLogoID", category.getIconId());
        categoryObject.put("deletable", category.isCanBeDelete());
        categoryObject.put("originalCreateTime", category.getOriginalTime());
        categoryObject.put("lastUpdateTime", category.getUpdateTime());
        categoryObject.put("createTime", category.getCreateTime());
        categoryObject.put("isEncrypted", category.isEncrypt());

        categoryObject.put("accessPassword", category.getPassEncrypt());
        categoryObject.put("accessPasswordHint", category.getAccessPasswordHint());

        int status = category.isDelete() ? 0 : 1;
        categoryObject.put("status", status);

        return categoryObject;
    }

    /**
     * Delete form: categoryID and categoryVersion only.
     */
    private static JSONObject generateDeleteCategoryObject(LeCategoryBean category) throws JSONException {
        JSONObject deleteCategoryObject = new JSONObject();
        deleteCategoryObject.put("categoryID", category.getSid());
        deleteCategoryObject.put("categoryVersion", category.getVersion());

        return deleteCategoryObject;
    }

    /**
     * Public so other callers can serialize any category list. It works like generateNotesArray:
     * forDelete chooses the reduced form, null or empty input gives an empty array, and the input
     * list is not cleared.
     */
    public static JSONArray generateCategoryArray(ArrayList<LeCategoryBean> categories, boolean forDelete)
            throws JSONException {

        JSONArray categoriesArray = new JSONArray();

        if (categories == null || categories.size() <= 0) {
            return categoriesArray;
        }

        JSONObject categoryObject = null;
        for (LeCategoryBean category : categories) {
            if (forDelete == true) {
                categoryObject = generateDeleteCategoryObject(category);
            } else {
                categoryObject = generateCategoryObject(category);
            }
            categoriesArray.put(categoryObject);
        }

        return categoriesArray;
    }

    /**
     * New categories, in full form, for the commit payload.
     */
    public static JSONArray generateNewCategoriesArray() throws JSONException {
        ArrayList<LeCategoryBean> newCategories = DataManager.getInstance(LeApp.getInstance()).getNewCategories();

        return generateCategoryArray(newCategories, false);
    }

    /**
     * Changed categories, in full form; deleted ones are still sent in full form here if
     * DataManager returns them.
     */
    public static JSONArray generateUpdateCategoriesArray() throws JSONException {
        ArrayList<LeCategoryBean> updateCategories = DataManager.getInstance(LeApp.getInstance()).getUpdateCategories();

        return generateCategoryArray(updateCategories, false);
    }

    /**
     * Deleted categories in the two-field delete form, as used by the commit payload.
     */
    public static JSONArray generateDeleteCategoriesArray() throws JSONException {
        ArrayList<LeCategoryBean> deleteCategories = DataManager.getInstance(LeApp.getInstance()).getDeleteCategories();

        return generateCategoryArray(deleteCategories, true);
    }
}
