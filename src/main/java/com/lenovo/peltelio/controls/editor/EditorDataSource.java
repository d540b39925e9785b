/*
 * Looks up a note's attachment by resource id, first in an in-memory map and then in the database
 * scoped to the note id.
 */
package com.lenovo.peltelio.controls.editor;

import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.util.HashMap;
import java.util.Map;

public class EditorDataSource {
	/**
	 * May be null when passed in through the second constructor; lookups then go straight to the
	 * database.
	 */
	private Map<String, LeResourcesBean> mResourceMap;
	private String noteId;

	public EditorDataSource() {
		mResourceMap = new HashMap<String, LeResourcesBean>();
	}
	
	public EditorDataSource(Map<String, LeResourcesBean> resourceMap,String noteId) {
		mResourceMap = resourceMap;
		this.noteId = noteId;
	}

	/**
	 * Returns null when neither the map nor the database has the id; with the no-argument
	 * constructor noteId stays null for the database query.
	 */
	public LeResourcesBean getResourceBean(String resourceId) {
		LeResourcesBean resourceBean = null;
		if (mResourceMap != null) {
			resourceBean = mResourceMap.get(resourceId);
			if(resourceBean!=null){
				return resourceBean;
			}
		}
		//从数据库中查询
		resourceBean = LeDB.getInstance().getResourceDataByIdAndNoteId(resourceId,noteId);
		return resourceBean;
	}
}
