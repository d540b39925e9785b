/*
 * Cache for note thumbnails, kept in the NoteThumbs folder under the current account's root.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class ThumbNoteCache extends AbstractCache {	
	
	public ThumbNoteCache(Context context) {
		super(context);
	}

	@Override
	protected String getCacheDataName() {
		return "NoteThumbs";
	}
	
}
