/*
 * Parses a category creation reply into a result code, category ID and version, each read only
 * when its key exists and is not JSON null.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCategoryModel extends Model {
	
	private String categoryId;
	private int code;
	private long version;
	
	public AddCategoryModel(JSONObject resp) {
		super(resp);
		// A JSONException stops parsing at the failing key and is only logged, so fields after it
		// keep their defaults: 0 for code and version, null for categoryId.
		try {
			
			if (!resp.isNull("resultCode")) {
				setCode(resp.getInt("resultCode"));
			}
			
			if (!resp.isNull("categoryID")) {
				setCategoryId(resp.getString("categoryID"));
			}
			
			if (!resp.isNull("version")) {
				setVersion(resp.getLong("version"));
			}
			
		} catch (JSONException e) {
			SuperLog.e("lnc", this, "json error", e);
		}
	}
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
