/*
 * Builds a tag entry from a JSON object, reading its id, local id, icon, name and type into fields
 * that stay null when their key is absent or null.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签实体类
 */
public class TagModel extends Model {

    /**
     * Tag的唯一id号
     */
    private String tagID;

    /**
     * Tag本地唯一id号
     */
    private String localId;
    /**
     * 标签图标
     */
    private Integer tagIcon;

    /**
     * Tag存储在服务器上的名称
     */
    private String tagName;

    /**
     * 标签类型
     */
    private Integer tagType;


    /**
     * Keys are read in order inside one try block. A JSONException, such as a tagIcon that is not
     * a number, logs the error and skips the later keys, while keeping those already set. The
     * local id comes from the snake_case key local_id, unlike the other camelCase keys.
     */
    public TagModel(JSONObject json) {
        super(json);
        try {
            if (!json.isNull("tagID")) {
                this.setTagID(json.getString("tagID"));
            }
            if (!json.isNull("local_id")) {
                this.setLocalId(json.getString("local_id"));
            }
            if (!json.isNull("tagIcon")) {
                this.setTagIcon(json.getInt("tagIcon"));
            }
            if (!json.isNull("tagName")) {
                this.setTagName(json.getString("tagName"));
            }
            if (!json.isNull("tagType")) {
                this.setTagType(json.getInt("tagType"));
            }

        } catch (JSONException e) {
            SuperLog.e("lnc", this, "json error", e);
        }

    }

    public String getTagID() {
        return tagID;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    public Integer getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(Integer tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getTagType() {
        return tagType;
    }

    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
