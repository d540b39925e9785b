/*
 * Parses a JSON object holding a return message, a return code and a data object whose create and
 * update entries each become a DataList of category and note models. The constructor fills a map
 * keyed by the strings in OPT. getCreateData and getUpdataData look entries up by their position
 * in OPT, so OPT's order ties each accessor to its key. Only keys present in data are put in the
 * map.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynNodeListModel extends Model {

    /**
     * Index 0 is the create key and index 1 the update key, as read by the two accessors.
     * Arrays.asList gives a fixed-size list.
     */
    public static final List<String> OPT = Arrays.asList("create", "update");
    private String returnMsg;
    private int returnCode;

    /**
     * Stays null when the JSON has no data object, or when parsing throws before the map is
     * assigned.
     */
    private Map<String, DataList> data;

    public SynNodeListModel(JSONObject json) {
        super(json);
        try {
            if (!json.isNull("returnMessage")) {
                String returnMsg = json.getString("returnMessage");
                this.setReturnMsg(returnMsg);
            }

            if (!json.isNull("returnCode")) {
                int code = json.getInt("returnCode");
                this.setReturnCode(code);
            }

            // The map is assigned only after both keys are tried. A JSONException here, for
            // example a create value that is not an object, leaves data null rather than partly
            // filled.
            Map<String, DataList> _data = new HashMap<>(2);
            if (!json.isNull("data")) {
                JSONObject json0 = json.getJSONObject("data");
                for (String opt : OPT) {
                    if (json0 != null && json0.has(opt)) {
                        _data.put(opt, new DataList(json0.getJSONObject(opt)));
                    }
                }

                this.setData(_data);
            }

        } catch (JSONException e) {
            SuperLog.e("lnc", this, "json error", e);
        }
    }

    public Map<String, DataList> getData() {
        return data;
    }

    public void setData(Map<String, DataList> data) {
        this.data = data;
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

    /**
     * Requires data to have been set, by the constructor or by setData. Returns null when the
     * response had no create entry.
     */
    public DataList getCreateData() {
        return this.data.get(OPT.get(0));
    }

    /**
     * The same lookup with OPT index 1, the update key.
     */
    public DataList getUpdataData() {
        return this.data.get(OPT.get(1));
    }

    public class DataList {
        private List<CategoryModel> categoryList;
        private List<NoteModel> noteList;

        /**
         * Reads only the category and note arrays. A null argument, or an absent or empty array,
         * leaves the matching list null. A JSONException is logged here, so it never reaches the
         * outer constructor.
         */
        public DataList(JSONObject json) {
            try {
                if (json != null) {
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
    }
}
