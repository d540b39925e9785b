/*
 * A clickable text span that carries an attachment bean and passes each click to a registered
 * listener, along with the span itself and the bean currently set. Without a listener a click does
 * nothing, and setLeResourcesBean changes the bean that later clicks report.
 */
package com.lenovo.peltelio.controls.editor;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lenovo.peltelio.model.LeResourcesBean;

public class ImageClickableSpan extends ClickableSpan {

	private OnImageClickListener mOnImageClickListener;
	private LeResourcesBean mResourceBean;

	public ImageClickableSpan(LeResourcesBean resourceBean) {
		mResourceBean = resourceBean;
	}
	
	public LeResourcesBean getLeResourcesBean(){
		return mResourceBean;
	}

	@Override
	public void onClick(View widget) {
		if (mOnImageClickListener != null) {
			mOnImageClickListener.onImageClick(this, mResourceBean);
		}
	}

	/**
	 * @param resourceBean
	 *            the mResourceBean to set
	 */
	public void setLeResourcesBean(LeResourcesBean resourceBean) {
		this.mResourceBean = resourceBean;
	}

	public interface OnImageClickListener {
		public void onImageClick(ImageClickableSpan ics,
				LeResourcesBean resourceBean);
	}

	/**
	 * @param onImageClickListener the mOnImageClickListener to set
	 */
	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.mOnImageClickListener = onImageClickListener;
	}

}
