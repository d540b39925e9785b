/*
 * Builds the JSON request bodies the SDK sends to the cloud service for login, note, category,
 * tag, resource and sync calls. Every public method is a static, stateless builder: it creates a
 * fresh JSONObject, copies its arguments under fixed keys, nests sub-objects or arrays where
 * needed, and returns it. A failure while putting a value is logged and turned into a null return
 * rather than thrown. Callers such as the login manager pass the result to
 * CommonAction.setInputJSON before performing the request. genCommitLocal delegates each note's
 * body to the private genNoteCommit helper.
 */
package com.garsavia.lenoteandroidsdk;

import android.util.Log;

import com.garsavia.lenoteandroidsdk.model.input.Attachements;
import com.garsavia.lenoteandroidsdk.model.input.CommitCategory;
import com.garsavia.lenoteandroidsdk.model.input.CommitNote;
import com.garsavia.lenoteandroidsdk.model.input.SynCategory;
import com.garsavia.lenoteandroidsdk.model.input.SynNote;
import com.garsavia.lenoteandroidsdk.model.input.Tags;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputGenerate {
    /**
     * Builds the two-field body for the login manager's LOGIN_ST request; a null token or realm
     * leaves that key out, because putting null into an Android JSONObject removes the mapping
     * instead of storing JSON null.
     */
    public static JSONObject genGetLoginSTInput(String lpsust, String realm) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("LenovoToken", lpsust);
	    inputJson.put("realm", realm);
	} catch (JSONException e) {
	    // Every builder in this class follows this pattern: a JSONException is logged and
	    // converted into a null return instead of propagating, so any caller must be ready for
	    // null.
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Adds categoryID to the same four paging fields used by genGetAllNoteInput; all ints are
     * forwarded unchanged, with no range checks on start, size or summaryCharCount.
     */
    public static JSONObject genGetNotListInput(String categoryId, int start, int size, int deviceType,
	    int summaryCharCount) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("categoryID", categoryId);
	    inputJson.put("start", start);
	    inputJson.put("size", size);
	    inputJson.put("deviceType", deviceType);
	    inputJson.put("summaryCharCount", summaryCharCount);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * For equal arguments this produces exactly the same body as genGetMarkedNoteInput, and the
     * keys of genGetNotListInput without categoryID.
     */
    public static JSONObject genGetAllNoteInput(int start, int size, int deviceType, int summaryCharCount) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("start", start);
	    inputJson.put("size", size);
	    inputJson.put("deviceType", deviceType);
	    inputJson.put("summaryCharCount", summaryCharCount);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    public static JSONObject genGetMarkedNoteInput(int start, int size, int deviceType, int summaryCharCount) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("start", start);
	    inputJson.put("size", size);
	    inputJson.put("deviceType", deviceType);
	    inputJson.put("summaryCharCount", summaryCharCount);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * isRecursive is written as a JSON boolean, not as a string.
     */
    public static JSONObject genGetCategoryListInput(String categoryId, boolean isRecursive) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("categoryID", categoryId);
	    inputJson.put("isRecursive", isRecursive);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Name, parent id and the two ints are put as given; a null parentCategoryId drops the
     * parentCategoryID key from the body.
     */
    public static JSONObject genAddCategoryInput(String categoryName, String parentCategoryId, int categoryLogoId,
	    int createSource, int createDevice) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("categoryName", categoryName);
	    inputJson.put("parentCategoryID", parentCategoryId);
	    inputJson.put("categoryLogoID", categoryLogoId);
	    inputJson.put("createSource", createSource);
	    inputJson.put("createDevice", createDevice);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * version is a long here but a String in the note builders, so category and note deletes send
     * different JSON types for their version value.
     */
    public static JSONObject genDeleteCategoryInput(String categoryId, long version) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("categoryID", categoryId);
	    inputJson.put("version", version);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Sends the new name, parent and logo together with the category's version; updateStrategy is
     * an int forwarded unchanged.
     */
    public static JSONObject genEditCategoryInput(String categoryId, String categoryName, String parentCategoryId,
	    int categoryLogoId, long version, int updateStrategy) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("categoryID", categoryId);
	    inputJson.put("categoryName", categoryName);
	    inputJson.put("parentCategoryID", parentCategoryId);
	    inputJson.put("categoryLogoID", categoryLogoId);
	    inputJson.put("version", version);
	    inputJson.put("updateStrategy", updateStrategy);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * A null accessPassword leaves that key out of the body entirely.
     */
    public static JSONObject genGetNoteInput(String noteId, String accessPassword) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("accessPassword", accessPassword);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Unlike genEditNoteInput, the nested spot, weather and remind objects are always written
     * here, even when their numbers are zero. x and y are widened to double; a NaN or infinite
     * coordinate makes put throw, and the method then returns null.
     */
    public static JSONObject genAddNoteInput(String title, float x, float y, String city, String address,
	    int weatherStatus, int temperature, String categoryId, String content, String contentFormatetemplate,
	    boolean isMarked, Tags tags, int mood, int remindTime, int remindPeriod, String backgroundId,
	    String accessPassword, int createSource, int createDevice, Attachements attachements) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("title", title);
	    JSONObject jspot = new JSONObject();
	    jspot.put("x", x);
	    jspot.put("y", y);
	    jspot.put("city", city);
	    jspot.put("address", address);
	    inputJson.put("spot", jspot);
	    JSONObject jweather = new JSONObject();
	    jweather.put("status ", weatherStatus);
	    jweather.put("temperature ", temperature);
	    inputJson.put("weather ", jweather);
	    JSONObject jremind = new JSONObject();
	    jremind.put("time ", remindTime);
	    jremind.put("period ", remindPeriod);
	    inputJson.put("remind ", jremind);
	    // tags and attachements are dereferenced directly, so both must be non-null when calling
	    // this builder; genNoteCommit is the variant that accepts null for them.
	    inputJson.put("tag ", tags.getTagsJson());
	    inputJson.put("attachement", attachements.getAttachementJsonArrayObject());
	    inputJson.put("category", categoryId);
	    inputJson.put("content", content);
	    inputJson.put("contentFormatTemplate", contentFormatetemplate);
	    inputJson.put("isMarked", isMarked);
	    inputJson.put("mood", mood);
	    inputJson.put("backgroundID", backgroundId);
	    inputJson.put("accessPassword", accessPassword);
	    inputJson.put("createSource", createSource);
	    inputJson.put("createDevice", createDevice);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * version is taken as a String and sent as a JSON string.
     */
    public static JSONObject genDeleteNoteInput(String noteId, String version) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("version", version);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Optional groups are written only when fully set: a zero or null in any of their fields omits
     * the whole group, so a caller cannot send an explicit zero through spot, weather or remind.
     */
    public static JSONObject genEditNoteInput(String title, String noteId, String version, float x, float y,
	    String city, String address, int weatherStatus, int temperature, String categoryId, String content,
	    String contentFormatetemplate, boolean isMarked, Tags tags, int remindTime, int remindPeriod,
	    String backgroundId, String accessPassword, Attachements attachements, int updateStrategy) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("title", title);
	    // Spot needs both coordinates nonzero and both strings non-null; for example x=0, y=31.2
	    // with a city and address still leaves spot out.
	    if (!(x == 0 || y == 0) && (null != city && null != address)) {
		JSONObject jspot = new JSONObject();
		jspot.put("x", x);
		jspot.put("y", y);
		jspot.put("city", city);
		jspot.put("address", address);
		inputJson.put("spot", jspot);
	    }
	    // Weather is kept only when both values are nonzero; status 3 with temperature 0 omits the
	    // whole weather object.
	    if (!(weatherStatus == 0 || temperature == 0)) {
		JSONObject jweather = new JSONObject();
		jweather.put("status ", weatherStatus);
		jweather.put("temperature ", temperature);
		inputJson.put("weather ", jweather);
	    }
	    // Same rule for remind: time 1200 with period 0 leaves remind out of the body.
	    if (!(remindTime == 0 || remindPeriod == 0)) {
		JSONObject jremind = new JSONObject();
		jremind.put("time ", remindTime);
		jremind.put("period ", remindPeriod);
		inputJson.put("remind ", jremind);
	    }
	    inputJson.put("version", version);
	    inputJson.put("updateStrategy", updateStrategy);
	    inputJson.put("tag ", tags.getTagsJson());
	    inputJson.put("attachement", attachements.getAttachementJsonArrayObject());
	    inputJson.put("categoryID", categoryId);
	    inputJson.put("content", content);
	    inputJson.put("contentFormatTemplate", contentFormatetemplate);
	    inputJson.put("isMarked", isMarked);
	    inputJson.put("backgroundID", backgroundId);
	    inputJson.put("accessPassword", accessPassword);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Sends both tagName and tagId together with the note id; whichever of them is null is simply
     * absent from the object.
     */
    public static JSONObject genAddTagInput(String noteId, String tagName, String tagId, int createSource,
	    int createDevice) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("tagName ", tagName);
	    inputJson.put("tagID", tagId);
	    inputJson.put("createSource", createSource);
	    inputJson.put("createDevice ", createDevice);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Identifies the tag by id within the given note, with the note's version sent as a string.
     */
    public static JSONObject genDeleteTagFromNoteInput(String noteId, String tagId, String version) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("tagID", tagId);
	    inputJson.put("version", version);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    public static JSONObject genMarkInput(String noteId, boolean isMarked) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("isMarked ", isMarked);

	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    public static JSONObject genlockNoteInput(String noteId, String version) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    inputJson.put("version ", version);

	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    public static JSONObject genGetNoteResourceListInput(String noteId) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Each resource id becomes its own {"resourceID": id} object; with ids "r1" and "r2" the
     * attachement array holds two such objects. Called with no ids, the body carries only noteID.
     */
    public static JSONObject genDeleteNoteResourceListInput(String noteId, String... resourceId) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    inputJson.put("noteID", noteId);
	    // The varargs array is null only when a caller passes an explicit null; both that case and
	    // an empty call skip the array.
	    if (null != resourceId && 0 < resourceId.length) {
		JSONArray resArray = new JSONArray();
	        for (String rid : resourceId) {
		    JSONObject rJson = new JSONObject();
		    rJson.put("resourceID", rid);
		    resArray.put(rJson);
		}
		inputJson.put("attachement", resArray);
	    }
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }

    /**
     * Root and sub-categories are independent: a null root omits rootCategoryID and rootVersion,
     * and no sub-categories omits the array, so calling with neither yields an empty object.
     */
    public static JSONObject genGetTopSynVersionInput(SynCategory root, SynCategory... subcategorys) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    if (null != root) {
		inputJson.put("rootCategoryID", root.getCategoryId());
		inputJson.put("rootVersion", root.getCategoryVersion());
	    }
	    if (null != subcategorys && 0 < subcategorys.length) {
	        JSONArray resArray = new JSONArray();
	        for (SynCategory subc : subcategorys) {
		    JSONObject rJson = new JSONObject();
		    rJson.put("categoryID", subc.getCategoryId());
		    rJson.put("categoryVersion", subc.getCategoryVersion());
		    resArray.put(rJson);
		}
		inputJson.put("rootCategoryVersion", resArray); 
	    }
	} catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }
    /**
     * Each non-empty list becomes an array of id and version pairs under note or category; a null
     * or empty list leaves its key out, so two empty lists give an empty object.
     */
    public static JSONObject genGetSynNodeListInput(List<SynNote> synNoteList, List<SynCategory> synCategorieList) {
	JSONObject jObject = null;
	try {
	    jObject = new JSONObject();
	    if (null != synNoteList && 0 < synNoteList.size()) {
	        JSONArray resArray = new JSONArray();
	        for(SynNote subc:synNoteList){
	    	JSONObject rJson = new JSONObject();
		    rJson.put("noteID", subc.getNoteId());
		    rJson.put("noteVersion", subc.getNoteVersion());
		    resArray.put(rJson);
	        }
	        jObject.put("note", resArray);
	    }
	    if(null != synCategorieList && 0 < synCategorieList.size()){
		JSONArray resArray = new JSONArray();
		for(SynCategory subc:synCategorieList){
		    JSONObject rJson = new JSONObject();
		    rJson.put("categoryID", subc.getCategoryId());
		    rJson.put("categoryVersion", subc.getCategoryVersion());
		    resArray.put(rJson);
		}
		jObject.put("category", resArray);
	    }
	}
	catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return jObject;
    }

    /**
     * Packs all local changes into one body with create, update and delete sections. The three
     * section objects are always present, even when empty: with only one created category the
     * result is {"create":{"category":[...]},"update":{},"delete":{}}.
     */
    public static JSONObject genCommitLocal(List<CommitCategory> creatCategory, List<CommitNote> creatNote,
	    List<CommitCategory> updateCategory, List<CommitNote> updateNote, List<CommitCategory> deleteCategory,
	    List<CommitNote> deleteNote) {
	JSONObject jObject = null;
	try {
	    jObject = new JSONObject();
	    JSONObject create = new JSONObject();
	    if (null != creatCategory && 0 < creatCategory.size()) {
		JSONArray createCategoryArray = new JSONArray();
	        for(CommitCategory subc:creatCategory){
	    	JSONObject rJson = new JSONObject();
	    	// A created category sends local_id, local_pid and server_pid side by side; none of
	    	// them is checked, and any null one is dropped from its entry.
	    	rJson.put("local_id", subc.getLocal_Id());
	    	rJson.put("local_pid", subc.getLocal_parentCategoryId());
	    	rJson.put("server_pid", subc.getServer_parentCategoryId());
	    	rJson.put("name", subc.getName());
	    	rJson.put("logoID", subc.getLogoId());
	    	createCategoryArray.put(rJson);
	        }
	        create.put("category", createCategoryArray);
	    }
	    if(null != creatNote && 0 < creatNote.size()){
	        JSONArray createNoteArray = new JSONArray();
	        for(CommitNote subc:creatNote){
	        // Created notes reuse the full note body from genNoteCommit and add _id, _pid and
	        // server_category on top; the base body already carries the server parent id under
	        // categoryID as well.
	        JSONObject rJson = genNoteCommit(subc);
	        rJson.put("_id", subc.getLocal_Id());
	        rJson.put("_pid", subc.getLocal_parentCategoryId());
	        rJson.put("server_category", subc.getServer_parentCategoryId());
	        createNoteArray.put(rJson);
	        }
	        create.put("note", createNoteArray);
	    }
	    jObject.put("create", create);
	    JSONObject update = new JSONObject();
	    if(null != updateCategory && 0 < updateCategory.size()){
	        JSONArray updateCategoryArray = new JSONArray();
	        for(CommitCategory subu:updateCategory){
	        JSONObject rJson = new JSONObject();
	        // Updates and deletes identify each item by getLocal_Id sent as categoryID or noteID,
	        // paired with getVersion; updated categories also carry name and logoId, while deletes
	        // send only the pair.
	        rJson.put("categoryID", subu.getLocal_Id());
	        rJson.put("categoryVersion", subu.getVersion());
	        rJson.put("name", subu.getName());
	        rJson.put("logoId", subu.getLogoId());
	        updateCategoryArray.put(rJson);
	        }
	        update.put("category", updateCategoryArray);
	    }
	    if(null != updateNote && 0 < updateNote.size()){
	        JSONArray updateNoteArray = new JSONArray();
	        for(CommitNote subu:updateNote){
	        JSONObject rJson = genNoteCommit(subu);
	        rJson.put("noteID", subu.getLocal_Id());
	        rJson.put("noteVersion", subu.getVersion());
	        updateNoteArray.put(rJson);
	        }
	        update.put("note", updateNoteArray);
	    }
	    jObject.put("update", update);
	    JSONObject delete = new JSONObject();
	    if(null != deleteCategory && 0 < deleteCategory.size()){
	        JSONArray deleteCategoryArray = new JSONArray();
	        for(CommitCategory subd:deleteCategory){
	    	JSONObject rJson = new JSONObject();
	    	rJson.put("categoryID", subd.getLocal_Id());
	    	rJson.put("categoryVersion", subd.getVersion());
	    	deleteCategoryArray.put(rJson);
	        }
	        delete.put("category", deleteCategoryArray);
	    }
	    if(null != deleteNote && 0 < deleteNote.size()){
	        JSONArray deleteNoteArray = new JSONArray();
	        for(CommitNote subd:deleteNote){
	        JSONObject rJson = new JSONObject();
	        rJson.put("noteID", subd.getLocal_Id());
	        rJson.put("noteVersion", subd.getVersion());
	        deleteNoteArray.put(rJson);
	        }
	        delete.put("note", deleteNoteArray);
	    }
	    jObject.put("delete", delete);
	}
	catch (JSONException e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return jObject;
    }

    /**
     * Shared by the created and updated note lists in genCommitLocal. It always writes the spot,
     * weather and remind groups, and throws JSONException to its caller instead of catching it, so
     * one failing note makes genCommitLocal return null for the whole commit.
     */
    private static JSONObject genNoteCommit(CommitNote note) throws JSONException{
	JSONObject jObject = new JSONObject();
	jObject.put("title", note.getTitle());
	JSONObject jspot = new JSONObject();
	jspot.put("x", note.getSpot_x());
	jspot.put("y", note.getSpot_y());
	jspot.put("city", note.getSpot_city());
	jspot.put("address", note.getSpot_address());
	jObject.put("spot", jspot);
	JSONObject jweather = new JSONObject();
	jweather.put("status ", note.getWeather_status());
	jweather.put("temperature ", note.getWheather_tempture());
	jObject.put("weather ", jweather);
	JSONObject jremind = new JSONObject();
	jremind.put("time ", note.getRemind_time());
	jremind.put("period ", note.getRemind_period());
	jObject.put("remind ", jremind);
	Tags tags = note.getTags();
	// Unlike genAddNoteInput, null tags or attachements are accepted: putting null removes the
	// key, so the field is just absent from this note's body.
	jObject.put("tag ", tags==null?null:tags.getTagsJson());
	Attachements attachements = note.getAttachements();
	jObject.put("attachement", attachements==null? null:attachements.getAttachementJsonArrayObject());
	jObject.put("categoryID", note.getServer_parentCategoryId());
	jObject.put("content", note.getContent());
	jObject.put("contentFormatTemplate", note.getContentFromTemplate());
	jObject.put("isMarked", note.isMarked());
	jObject.put("mood", note.getMood());
	jObject.put("backgroundID", note.getBackgroundId());
	jObject.put("accessPassword", note.getAccessPassword());
	jObject.put("createSource", note.getCreateSource());
	jObject.put("createDevice", note.getCreateDevice());
	return jObject;
    }

    /**
     * Both arguments are boxed so each can be left out: a null timestamp omits timeStamp, a null
     * hasDefaultInfo omits defaultData, and with both null the body is an empty object.
     */
    public static JSONObject genSynByTimeStamp(Long timestamp, Boolean hasDefaultInfo) {
	JSONObject inputJson = null;
	try {
	    inputJson = new JSONObject();
	    if (null != timestamp) {
		inputJson.put("timeStamp", timestamp);
	    }
	    if (null != hasDefaultInfo) {
		inputJson.put("defaultData", hasDefaultInfo);
	    }
	} catch (Exception e) {
	    Log.e("pelteLioAndroidSDK", "InputGenerate genGetLoginSTInput error :" + e.getMessage());
	    return null;
	}
	return inputJson;
    }
}
