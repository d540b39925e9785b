/*
 * Cache for resource thumbnails, kept in the Thumbs folder under the current account's root.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class ThumbResourceCache extends AbstractCache {

	public ThumbResourceCache(Context context) {
		super(context);
	}

	@Override
	protected String getCacheDataName() {
		return "Thumbs";
	}
}
