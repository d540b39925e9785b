/*
 * Parses a JSON response into a needSyn flag and a tree of CategoryVersion nodes with NoteVersion
 * children. It also reads the needRecycle note entries and the notNeedSynTopCategory entries,
 * keeping each of the last two both as a list and as an id-to-version map for lookup.
 * inflateALLNodeForSyn then walks the parsed tree depth first and writes a flat object holding one
 * category array and one note array, each entry carrying a fixed version value. CategoryVersion
 * parses itself recursively from nested subCategory arrays, so the tree's depth follows the JSON.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速匹配数据 实体类
 */
public class TopSynVersionModel extends Model {

    /**
     * A sentinel of -1 that CategoryVersion keeps as its defaultCode when the JSON gives none, and
     * that getSynCategory compares against.
     */
    public static int CATEGORY_NOT_DEFAULT = -1;

    private String returnMsg;

    private Integer returnCode;

    /** 是否需要同步 */
    private Boolean needSyn;
    /** 需要同步的Node集合（树Node：category/note） */
    private List<CategoryVersion> nodeListNeedSyn;

    /** 需要回收的Note */
    private List<NoteVersion> noteListRecycle;
    /** 需要回收的Note:MAP键值对方式 */
    private HashMap<String, Long> noteRecycleMap = new HashMap<>();

    /** 不需要同步的顶层分类 */
    private List<CategoryVersion> notNeedSynTopCategory;
    /** 不需要同步的顶层分类:MAP键值对方式 */
    private HashMap<String, Long> notNeedSynTopCategoryMap = new HashMap<>();

    /**
     * A JSONException raised directly in this constructor logs the error and leaves every later
     * field unset. The needRecycle and notNeedSynTopCategory arrays are read only inside the
     * nodeListNeedSyn branch, so they are ignored when nodeListNeedSyn is absent or null. Those
     * two lists stay null for an empty array, whereas nodeListNeedSyn becomes an empty list.
     */
    public TopSynVersionModel(JSONObject json) {
        super(json);
        try {
            if (!json.isNull("returnCode")) {
                this.setReturnCode(json.getInt("returnCode"));
            }

            if (!json.isNull("returnMessage")) {
                this.setReturnMsg(json.getString("returnMessage"));
            }

            // 需要同步的NODE
            if (!json.isNull("data")) {
                JSONObject json0 = json.getJSONObject("data");
                if (!json0.isNull("needSyn")) {
                    this.setNeedSyn(json0.getBoolean("needSyn"));
                }
                if (!json0.isNull("nodeListNeedSyn")) {
                    JSONArray categoryList = json0.getJSONArray("nodeListNeedSyn");
                    List<CategoryVersion> list = new ArrayList<>(categoryList.length());
                    for (int i = 0; i < categoryList.length(); i ++) {
                        list.add(new CategoryVersion(categoryList.getJSONObject(i)));
                    }
                    this.setNodeListNeedSyn(list);

                    // 需要被回收的Note信息
                    if (!json0.isNull("needRecycle")) {
                        JSONArray trashbox = json0.getJSONArray("needRecycle");
                        if (trashbox != null && trashbox.length() > 0) {
                            List<NoteVersion> recycleList = new ArrayList<>();
                            // Each entry needs both id and version and is added to the list and
                            // the map. For a repeated id, the list keeps both entries, while the
                            // map keeps one entry holding the later version.
                            for (int i = 0; i < trashbox.length(); i ++) {
                                JSONObject noteRecycle = trashbox.getJSONObject(i);
                                String id = noteRecycle.getString("id");
                                Long version = noteRecycle.getLong("version");
                                NoteVersion nv = new NoteVersion(id, version);
                                recycleList.add(nv);
                                noteRecycleMap.put(id, version);
                            }
                            this.setNoteListRecycle(recycleList);
                        }
                    }

                    // 不需要同步的顶层分类
                    if (!json0.isNull("notNeedSynTopCategory")) {
                        JSONArray notSynTopCate = json0.getJSONArray("notNeedSynTopCategory");
                        if (notSynTopCate != null && notSynTopCate.length() > 0) {
                            List<CategoryVersion> notNeedSynTopCategory = new ArrayList<>();
                            // Built the same way as the recycle entries, so these CategoryVersion
                            // objects have no children and keep defaultCode at
                            // CATEGORY_NOT_DEFAULT.
                            for (int i = 0; i < notSynTopCate.length(); i ++) {
                                JSONObject noteRecycle = notSynTopCate.getJSONObject(i);
                                String id = noteRecycle.getString("id");
                                Long version = noteRecycle.getLong("version");
                                CategoryVersion cv = new CategoryVersion(id, version);
                                notNeedSynTopCategory.add(cv);
                                notNeedSynTopCategoryMap.put(id, version);
                            }
                            this.setNotNeedSynTopCategory(notNeedSynTopCategory);
                        }
                    }

                }
            }

        } catch (JSONException e) {
            SuperLog.e("lnc", this, "json error", e);
        }
    }

    /**
     * Requires needSyn to have been parsed or set, because the backing field is a Boolean that
     * starts null.
     */
    public boolean getNeedSyn() {
        return needSyn;
    }

    public void setNeedSyn(boolean needSyn) {
        this.needSyn = needSyn;
    }

    public List<CategoryVersion> getNodeListNeedSyn() {
        return nodeListNeedSyn;
    }

    public void setNodeListNeedSyn(List<CategoryVersion> nodeListNeedSyn) {
        this.nodeListNeedSyn = nodeListNeedSyn;
    }

    /**
     * 拼装 全量同步 所有树节点 Node
     */
    public JSONObject inflateALLNodeForSyn(String rootId) throws JSONException {
        // Requires nodeListNeedSyn to be non-null. Each top-level node is expanded by
        // inflateResure into the two shared arrays, and null top-level entries are skipped. For a
        // category A with note n1 and subcategory B with note n2, the category array is A then B
        // and the note array is n1 then n2.
        JSONObject job = new JSONObject();
        JSONArray categoryArray = new JSONArray();
        JSONArray noteArray = new JSONArray();
        for (CategoryVersion cv : this.nodeListNeedSyn) {
            if (cv == null) {
                continue;
            }
            inflateResure(cv, categoryArray, noteArray, rootId);
        }
        job.put("category", categoryArray);
        job.put("note", noteArray);
        return job;
    }

    /**
     * Writes the category first, then its direct notes, then recurses into each subcategory with
     * rootId passed down unchanged. Recursion depth equals the tree depth in the parsed JSON.
     */
    private void inflateResure(CategoryVersion cv, JSONArray categoryArray, JSONArray noteArray, String rootId) throws JSONException {
        categoryArray.put(getSynCategory(cv, rootId));
        List<NoteVersion> subNoteList = cv.getSubNote();
        if (subNoteList != null) {
            for (NoteVersion note : subNoteList) {
                noteArray.put(getSynNote(note));
            }
        }
        List<CategoryVersion> subCategoryList = cv.getSubCategory();
        if (subCategoryList != null) {
            for (CategoryVersion scv : subCategoryList) {
                inflateResure(scv, categoryArray, noteArray, rootId);
            }
        }
    }

    /**
     * Category 与 Note 同步JSON
     */
    private JSONObject getSynCategory(CategoryVersion category, String rootId) throws JSONException{
        JSONObject job = new JSONObject();
        job.put("categoryId", category.getCategoryId());
        // A category whose defaultCode differs from CATEGORY_NOT_DEFAULT, or whose id equals
        // rootId, is sent with version 0; any other is sent with -1. For example, defaultCode 2
        // gives 0, while defaultCode -1 with id c1 and rootId r gives -1. The output key is
        // categoryId, spelled differently from the parsed categoryID.
        if (category.getDefaultCode() != CATEGORY_NOT_DEFAULT || category.getCategoryId().equals(rootId)) {
            job.put("categoryVersion", 0);
        } else {
            job.put("categoryVersion", -1);
        }
        return job;
    }

    private JSONObject getSynNote(NoteVersion note) throws JSONException{
        JSONObject job = new JSONObject();
        job.put("noteId", note.getId());
        // Every note is sent with version -1, whatever version was parsed.
        job.put("noteVersion", -1);
        return job;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public List<NoteVersion> getNoteListRecycle() {
        return noteListRecycle;
    }

    public void setNoteListRecycle(List<NoteVersion> noteListRecycle) {
        this.noteListRecycle = noteListRecycle;
    }

    public HashMap<String, Long> getNoteRecycleMap() {
        return noteRecycleMap;
    }

    public void setNoteRecycleMap(HashMap<String, Long> noteRecycleMap) {
        this.noteRecycleMap = noteRecycleMap;
    }

    public List<CategoryVersion> getNotNeedSynTopCategory() {
        return notNeedSynTopCategory;
    }

    public void setNotNeedSynTopCategory(List<CategoryVersion> notNeedSynTopCategory) {
        this.notNeedSynTopCategory = notNeedSynTopCategory;
    }

    public HashMap<String, Long> getNotNeedSynTopCategoryMap() {
        return notNeedSynTopCategoryMap;
    }

    public void setNotNeedSynTopCategoryMap(HashMap<String, Long> notNeedSynTopCategoryMap) {
        this.notNeedSynTopCategoryMap = notNeedSynTopCategoryMap;
    }

    /**
     * 需要同步的树节点的集合
     */
    public class CategoryVersion {
        private String categoryId;
        /**
         * Stays -1 when the JSON has no categoryVersion key.
         */
        private long categoryVersion = -1;
        private List<NoteVersion> subNote;
        private List<CategoryVersion> subCategory;
        private int defaultCode = CATEGORY_NOT_DEFAULT;

        /**
         * Parses one node and, through its subCategory array, every node below it, by calling this
         * constructor for each child. Child lists stay null for an absent or empty array. A
         * JSONException in this node's own keys skips its later keys, while one inside a child is
         * caught by that child, so the parent still adds it.
         */
        public CategoryVersion(JSONObject json) {
            try {
                if (!json.isNull("categoryID")) {
                    this.setCategoryId(json.getString("categoryID"));
                }
                if (!json.isNull("categoryVersion")) {
                    this.setCategoryVersion(json.getLong("categoryVersion"));
                }
                if (!json.isNull("defaultCode")) {
                    // An empty-string defaultCode leaves CATEGORY_NOT_DEFAULT in place and never
                    // reaches getInt.
                    if(!(json.getString("defaultCode").equals(""))) {
                        this.setDefaultCode(json.getInt("defaultCode"));
                    }
                }
                if (!json.isNull("subNote")) {
                    JSONArray subNote = json.getJSONArray("subNote");
                    if (subNote != null && subNote.length() > 0) {
                        List<NoteVersion> list = new ArrayList<>(subNote.length());
                        for (int i = 0; i < subNote.length(); i ++) {
                            list.add(new NoteVersion(subNote.getJSONObject(i)));
                        }
                        this.setSubNote(list);
                    }
                }
                if (!json.isNull("subCategory")) {
                    JSONArray subCategory = json.getJSONArray("subCategory");
                    if (subCategory != null && subCategory.length() > 0) {
                        List<CategoryVersion> list = new ArrayList<>(subCategory.length());
                        for (int i = 0; i < subCategory.length(); i ++) {
                            list.add(new CategoryVersion(subCategory.getJSONObject(i)));
                        }
                        this.setSubCategory(list);
                    }
                }
            } catch (JSONException e) {
                SuperLog.e("lnc", this, "json error", e);
            }
        }

        /**
         * The Long is unboxed into the primitive field, so callers pass a non-null version;
         * children stay null.
         */
        public CategoryVersion(String id, Long version) {
            this.categoryId = id;
            this.categoryVersion = version;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public long getCategoryVersion() {
            return categoryVersion;
        }

        public void setCategoryVersion(long categoryVersion) {
            this.categoryVersion = categoryVersion;
        }

        public List<NoteVersion> getSubNote() {
            return subNote;
        }

        public void setSubNote(List<NoteVersion> subNote) {
            this.subNote = subNote;
        }

        public List<CategoryVersion> getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(List<CategoryVersion> subCategory) {
            this.subCategory = subCategory;
        }

        public int getDefaultCode() {
            return defaultCode;
        }

        public void setDefaultCode(int defaultCode) {
            this.defaultCode = defaultCode;
        }
    }

    /**
     * 需要同步的笔记节点
     */
    public class NoteVersion {
        private String id;
        private long version;

        /**
         * The version stays 0 when the JSON has no version key, unlike CategoryVersion, whose
         * default is -1. The id stays null when absent.
         */
        public NoteVersion(JSONObject json) {
            try {
                if (!json.isNull("id")) {
                    this.setId(json.getString("id"));
                }
                if (!json.isNull("version")) {
                    this.setVersion(json.getLong("version"));
                }
            } catch (JSONException e) {
                SuperLog.e("lnc", this, "json error", e);
            }

        }

        /**
         * Used for needRecycle entries, with the Long unboxed into the primitive field.
         */
        public NoteVersion(String id, Long version) {
            this.id = id;
            this.version = version;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

}
