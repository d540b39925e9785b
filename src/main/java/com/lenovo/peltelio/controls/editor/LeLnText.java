/*
 * Holds one LeResourcesBean given at construction and returns it unchanged.
 */
package com.lenovo.peltelio.controls.editor;

import com.lenovo.peltelio.model.LeResourcesBean;

public class LeLnText {
	private LeResourcesBean mResourceBean;
	public LeLnText(LeResourcesBean resource){
		mResourceBean = resource;
	}
	public LeResourcesBean getLeResourceBean(){
		return mResourceBean;
	}
}
