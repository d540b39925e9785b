/*
 * Parses one JSON response object into a flat holder: return message and code, time stamp, cloud
 * token and expiry, user quota figures, default category and note identifiers, and the created,
 * updated and deleted nodes. All parsing happens once, in the constructor. It reads each top-level
 * key only when that key is present and not null, so an absent key leaves its field at the
 * default. The inner DataList turns the create and update objects into tag, category and note
 * model lists. The inner DefaultNode carries either a code-and-id pair or an id-and-version pair,
 * and the rest of the class is plain getters and setters over the parsed fields.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据聚合类
 */
public class SynData extends Model {

    private String returnMsg;
    private int returnCode;
    private UserInfo userInfo;

    /**
     * Null and 0 until a cloudToken object is parsed. Both are read from that one object, so if
     * its expire key is missing, the token is set before the exception stops parsing.
     */
    private String token = null;
    private long tokenExpire = 0;

    /**
     * Boxed, so it stays null when there is no timeStamp key, while returnCode falls back to 0.
     */
    private Long timeStamp;
    /**
     * The four DefaultNode lists start empty, so callers get an empty list rather than null when
     * the matching array is absent. Parsing appends entries in array order.
     */
    private List<DefaultNode> defaultCategoryList = new ArrayList<>();
    private List<DefaultNode> defaultNoteList = new ArrayList<>();

    /**
     * Both DataList fields stay null when data.create or data.update is absent.
     */
    private DataList createDataList;
    private DataList updateDataList;
    private List<DefaultNode> deleteCategoryList = new ArrayList<>();
    private List<DefaultNode> deleteNoteList = new ArrayList<>();

    public SynData(JSONObject json) {
        super(json);
        // Created before the try block and never reassigned, so getUserInfo never returns null,
        // even when userInfo is absent or parsing fails.
        userInfo = new UserInfo();
        // Keys are read in a fixed order inside one try block. A JSONException at any step is
        // logged and every later key is skipped, while fields already parsed keep their values.
        // For example, if userInfo lacks usedSpace, then userType and totalSpace are set, but
        // defaultData and data are never read.
        try {
            if (!json.isNull("returnMessage")) {
                String returnMsg = json.getString("returnMessage");
                this.setReturnMsg(returnMsg);
            }

            if (!json.isNull("returnCode")) {
                int code = json.getInt("returnCode");
                this.setReturnCode(code);
            }

            if (!json.isNull("timeStamp")) {
                Long code = json.getLong("timeStamp");
                this.setTimeStamp(code);
            }

            if (!json.isNull("cloudToken")) {
                JSONObject tokenObject = json.getJSONObject("cloudToken");
                this.token = tokenObject.getString("token");
                this.tokenExpire = tokenObject.getLong("expire");
            }

            // All four quota keys are required once userInfo is present. The limitPerResource
            // value is stored through setLimitPerNote.
            if (!json.isNull("userInfo")) {
                JSONObject userObject = json.getJSONObject("userInfo");
                userInfo.setUserType(userObject.getInt("userType"));
                userInfo.setTotalSpace(userObject.getDouble("totalSpace"));
                userInfo.setUsedSpace(userObject.getDouble("usedSpace"));
                userInfo.setLimitPerNote(userObject.getDouble("limitPerResource"));
            }

            // Default entries pair a numeric code with an id. They use the (code, id) constructor,
            // so their version stays null.
            if (!json.isNull("defaultData")) {
                JSONObject json0 = json.getJSONObject("defaultData");
                if (!json0.isNull("defaultCategory")) {
                    JSONArray array = json0.getJSONArray("defaultCategory");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        defaultCategoryList.add(new DefaultNode(dataObject.getInt("categoryCode"), dataObject.getString("categoryID")));
                    }
                }
                if (!json0.isNull("defaultNote")) {
                    JSONArray array = json0.getJSONArray("defaultNote");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        defaultNoteList.add(new DefaultNode(dataObject.getInt("noteCode"), dataObject.getString("noteID")));
                    }
                }
            }

            // The create and update entries become DataList objects, while delete holds only ids
            // with versions for categories and notes.
            if (!json.isNull("data")) {
                JSONObject json0 = json.getJSONObject("data");
                if (!json0.isNull("create")) {
                    DataList createList = new DataList(json0.getJSONObject("create"));
                    this.setCreateDataList(createList);
                }

                if (!json0.isNull("update")) {
                    DataList updateList = new DataList(json0.getJSONObject("update"));
                    this.setUpdateDataList(updateList);
                }

                // Deleted entries use the (id, version) constructor, so their code stays 0.
                if (!json0.isNull("delete")) {
                    JSONObject json00 = json0.getJSONObject("delete");
                    if (!json00.isNull("category")){
                        JSONArray arr0 = json00.getJSONArray("category");
                        for (int i=0;i<arr0.length();i++) {
                            JSONObject temp0 = arr0.getJSONObject(i);
                            deleteCategoryList.add(new DefaultNode(temp0.getString("categoryID"), temp0.getLong("categoryVersion")));
                        }
                    }

                    if (!json00.isNull("note")){
                        JSONArray arr1 = json00.getJSONArray("note");
                        for (int i=0;i<arr1.length();i++) {
                            JSONObject temp1 = arr1.getJSONObject(i);
                            deleteNoteList.add(new DefaultNode(temp1.getString("noteID"), temp1.getLong("noteVersion")));
                        }
                    }
                }

            }

        } catch (JSONException e) {
            SuperLog.e("lnc", this, "json error", e);
        }
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<DefaultNode> getDefaultCategoryList() {
        return defaultCategoryList;
    }

    public void setDefaultCategoryList(List<DefaultNode> defaultCategoryList) {
        this.defaultCategoryList = defaultCategoryList;
    }

    public List<DefaultNode> getDefaultNoteList() {
        return defaultNoteList;
    }

    public void setDefaultNoteList(List<DefaultNode> defaultNoteList) {
        this.defaultNoteList = defaultNoteList;
    }

    public DataList getCreateDataList() {
        return createDataList;
    }

    public void setCreateDataList(DataList createDataList) {
        this.createDataList = createDataList;
    }

    public DataList getUpdateDataList() {
        return updateDataList;
    }

    public void setUpdateDataList(DataList updateDataList) {
        this.updateDataList = updateDataList;
    }

    public List<DefaultNode> getDeleteCategoryList() {
        return deleteCategoryList;
    }

    public void setDeleteCategoryList(List<DefaultNode> deleteCategoryList) {
        this.deleteCategoryList = deleteCategoryList;
    }

    public List<DefaultNode> getDeleteNoteList() {
        return deleteNoteList;
    }

    public void setDeleteNoteList(List<DefaultNode> deleteNoteList) {
        this.deleteNoteList = deleteNoteList;
    }

    public long getTokenExpire() {
        return tokenExpire;
    }

    public void setTokenExpire(long tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 需要同步的节点集合
     */
    public class DataList {
        private List<CategoryModel> categoryList;
        private List<NoteModel> noteList;
        private List<TagModel> tagList;

        /**
         * A null argument leaves all three lists null. Each list is built only for a present,
         * non-empty array, so an empty array also leaves its list null rather than empty, and
         * callers must check for null. Tags, categories and notes are parsed in that order. A
         * JSONException here is caught in this constructor, so it skips only the rest of this
         * DataList and does not stop the outer SynData parsing.
         */
        public DataList(JSONObject json) {
            try {
                if (json != null) {
                    if (!json.isNull("tag")) {
                        JSONArray tagList = (JSONArray) json.get("tag");
                        if (tagList != null && tagList.length() > 0) {
                            // Sized to the array length, with elements kept in array order.
                            List<TagModel> list = new ArrayList<>(tagList.length());
                            for (int i = 0; i < tagList.length(); i ++) {
                                list.add(new TagModel(tagList.getJSONObject(i)));
                            }
                            this.setTagList(list);
                        }
                    }

                    if (!json.isNull("category")) {
                        JSONArray categoryList = (JSONArray) json.get("category");
                        if (categoryList != null && categoryList.length() > 0) {
                            List<CategoryModel> list = new ArrayList<>(categoryList.length());
                            for (int i = 0; i < categoryList.length(); i ++) {
                                list.add(new CategoryModel(categoryList.getJSONObject(i)));
                            }
                            this.setCategoryList(list);
                        }
                    }

                    if (!json.isNull("note")) {
                        JSONArray noteList = (JSONArray) json.get("note");
                        if (noteList != null && noteList.length() > 0) {
                            List<NoteModel> list = new ArrayList<>(noteList.length());
                            for (int i = 0; i < noteList.length(); i ++) {
                                list.add(new NoteModel(noteList.getJSONObject(i)));
                            }
                            this.setNoteList(list);
                        }
                    }
                }
            } catch (JSONException e) {
                SuperLog.e("lnc", this, "json error", e);
            }
        }

        public List<CategoryModel> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryModel> categoryList) {
            this.categoryList = categoryList;
        }

        public List<NoteModel> getNoteList() {
            return noteList;
        }

        public void setNoteList(List<NoteModel> noteList) {
            this.noteList = noteList;
        }

        public List<TagModel> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagModel> tagList) {
            this.tagList = tagList;
        }
    }

    /**
     * Holds either a default entry (code and id, version null) or a deleted entry (id and version,
     * code 0), depending on which constructor built it. No field records which form it is.
     */
    public class DefaultNode {
        String id;
        int code;
        Long version;
        public DefaultNode (int code, String id) {
            this.setCode(code);
            this.setId(id);
        }

        public DefaultNode (String id, Long version) {
            this.setId(id);
            this.setVersion(version);
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Null for nodes built by the (code, id) constructor.
         */
        public Long getVersion() {
            return version;
        }
        public void setVersion(Long version) {
            this.version = version;
        }
    }
}
