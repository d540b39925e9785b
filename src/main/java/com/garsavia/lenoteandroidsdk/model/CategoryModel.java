/*
 * Parses a category object, and a tree of its subcategories, from a JSON response into boxed
 * fields. getList turns a response's top-level "categories" array into a list of models. The
 * constructor reads one object's keys and then recurses into that object's own "categories" array,
 * so nesting can be any depth. Boxed types let null mean the key was absent or JSON null.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryModel extends Model {

	/**
	 * Boxed fields stay null unless the matching key is present and non-null, so callers must
	 * null-check before unboxing.
	 */
	private String Id;
	private String name;
	private Integer numberOfNote;
	
	private Integer categoryLogoId;
	
	private Long version;
	
	private Integer type; 
	private Boolean canDelete;
	
	private List<CategoryModel> subCategoryList;
	
	private Long orignalCreateTime;
	
	private Long createTime;
	
	// 最后更新时间
	private Long lastUpdateTime;
	
	private Boolean isEncrypt;
	
	private String password;
	
	private String parentCategoryId;
	
	private Integer defaultCode;
	
	private String passwordHint;
	
	/**
	 * Starts at 0 and is never set by the constructor; only setEncrypt changes it, separately from
	 * isEncrypt.
	 */
	private Integer encrypt = 0;
	
	/**
	 * Returns an immutable empty list when resp has no "categories" key or it is JSON null;
	 * otherwise returns a new ArrayList with one model per element.
	 */
	public static List<CategoryModel> getList(JSONObject resp) {
		// The junit assertion throws an AssertionFailedError for a null response rather than
		// returning an empty list.
		Assert.assertTrue("response not null", resp != null);
		List<CategoryModel> modelList = Collections.emptyList();
		try {
			if (!resp.isNull("categories")) {
				JSONArray categories = (JSONArray) resp
						.get("categories");
				// modelList is replaced before the loop, so if getJSONObject fails at index 3 of
				// 5, the catch logs it and the method returns the three models already built.
				modelList = new ArrayList<CategoryModel>(categories.length());
				for (int i = 0; i < categories.length(); i++) {
					modelList.add(new CategoryModel(categories
							.getJSONObject(i)));
				}
				return modelList;
			}
		} catch (JSONException e) {
			SuperLog.e("lnc", CategoryModel.class, "json error : ", e);
		}
		return modelList;
	}

	/**
	 * resp must not be null, as its methods are called directly; keys are read in the order below,
	 * and a JSONException skips every later key, leaving those fields null.
	 */
	public CategoryModel(JSONObject resp) {
		super(resp);
		try {
			if (!resp.isNull("id")) {
				setId(resp.getString("id"));
			}
			if (!resp.isNull("name")) {
				setName(resp.getString("name"));
			}
			
			if (!resp.isNull("numberOfNote")) {
				setNumberOfNote(resp.getInt("numberOfNote"));
			}
			
			if (!resp.isNull("categoryLogoID")) {
				setCategoryLogoId(resp.getInt("categoryLogoID"));
			}
			
			if (!resp.isNull("version")) {
				setVersion(resp.getLong("version"));
			}
			
			if (!resp.isNull("type")) {
				setType(resp.getInt("type"));
			}
			
			// A non-boolean value here throws and aborts parsing of every key below, including the
			// subcategories.
			if (!resp.isNull("deletable")) {
				setCanDelete(resp.getBoolean("deletable"));
			}
			
			if (!resp.isNull("originalCreateTime")) {
				setOrignalCreateTime(resp.getLong("originalCreateTime"));
			}
			
			if (!resp.isNull("createTime")) {
				setCreateTime(resp.getLong("createTime"));
			}
			
			if (!resp.isNull("lastUpdateTime")) {
				setLastUpdateTime(resp.getLong("lastUpdateTime"));
			}
			
			if (!resp.isNull("isEncrypted")) {
				setIsEncrypt(resp.getBoolean("isEncrypted"));
			}
			
			if (!resp.isNull("accessPassword")) {
				setPassword(resp.getString("accessPassword"));
			}
			
			if (!resp.isNull("accessPasswordHint")) {
				setPasswordHint(resp.getString("accessPasswordHint"));
			}
			
			if (!resp.isNull("parentCategoryID")) {
				setParentCategoryId(resp.getString("parentCategoryID"));
			}
			
			if (!resp.isNull("defaultCode")) {
				setDefaultCode(resp.getInt("defaultCode"));
			}
			
			// 子分类
			if (!resp.isNull("categories")) {
				JSONArray subCategories = (JSONArray) resp.get("categories");
				// An empty array leaves subCategoryList null rather than an empty list, so callers
				// must check for null either way.
				if (null != subCategories && subCategories.length() > 0) {
					List<CategoryModel> subCategoryList = new ArrayList<CategoryModel>(subCategories.length());
					for (int i = 0; i < subCategories.length(); i++) {
						// Each child goes through this same constructor, so its own "categories"
						// array is parsed too; a JSONException inside a child is caught there, and
						// the child is still added.
						CategoryModel subCategory = new CategoryModel(subCategories.getJSONObject(i));
						subCategoryList.add(subCategory);
					}
					this.setSubCategoryList(subCategoryList);
				}
			}
			
			
		} catch (JSONException e) {
			SuperLog.e("lnc", this, "json error : ", e);
		}
	}
	
	public String getId() {
        return Id;
    }

    public void setId(String _id) {
        Id = _id;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNumberOfNote() {
		return numberOfNote;
	}

	public void setNumberOfNote(Integer numberOfNote) {
		this.numberOfNote = numberOfNote;
	}

	public Integer getCategoryLogoId() {
		return categoryLogoId;
	}

	public void setCategoryLogoId(Integer categoryLogoId) {
		this.categoryLogoId = categoryLogoId;
	}


	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

    /**
     * Returns the boxed value, so it is null when "deletable" was absent; unboxing it in a
     * condition then throws NullPointerException.
     */
    public Boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public List<CategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<CategoryModel> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

	public Long getOrignalCreateTime() {
		return orignalCreateTime;
	}

	public void setOrignalCreateTime(Long orignalCreateTime) {
		this.orignalCreateTime = orignalCreateTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Boolean getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(Boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordHint() {
		return passwordHint;
	}

	public void setPasswordHint(String passwordHint) {
		this.passwordHint = passwordHint;
	}
	
	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public Integer getDefaultCode() {
		return defaultCode;
	}

	public void setDefaultCode(Integer defaultCode) {
		this.defaultCode = defaultCode;
	}

	public Integer getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(Integer encrypt) {
		this.encrypt = encrypt;
	}
	
	
}
