/*
 * Collects the fields of one template through setters and hands them on only through
 * toContentValues, which maps each field to a column of the same name for an insert or update. The
 * class has no getters, so the ContentValues is the only way its data leaves the bean. The id is
 * generated by IdCreateUtils.getTemplateId only when the constructor asks for it; otherwise it is
 * given later through set_id.
 */
package com.lenovo.peltelio.model;

import android.content.ContentValues;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Note template row of le_template.
 */
public class LeTemplateBean {

    private String _id;
    private String sid;
    private String name;
    private String displayName;
    private String introduction;
    private int category;
    private int type;
    private String thumbnails;
    private float price;
    private long buyTime;
    private int valid;
    private long size;
    private long downloadSize;

    /**
     * With createId false the id stays null until it is set.
     */
    public LeTemplateBean(boolean createId) {
        if (createId) {
            _id = IdCreateUtils.getTemplateId();
        }
    }

    /**
     * Named set_id, unlike setId on the other beans; callers must use this exact name.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Keys are the column names of the template table.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // If no id was generated or set, _id goes in as null. Any int, long or float field that
        // was never set goes in as 0; valid and price are examples.
        values.put("_id", _id);
        values.put("sid", sid);
        values.put("name", name);
        values.put("displayName", displayName);
        values.put("introduction", introduction);
        values.put("category", category);
        values.put("type", type);
        values.put("thumbnails", thumbnails);
        values.put("price", price);
        values.put("buyTime", buyTime);
        values.put("valid", valid);
        values.put("size", size);
        values.put("downloadSize", downloadSize);
        return values;
    }

}
