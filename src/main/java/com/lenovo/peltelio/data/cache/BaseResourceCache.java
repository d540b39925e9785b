/*
 * Cache whose files sit in the Resources folder under the current account's storage root.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class BaseResourceCache extends AbstractCache {

	public BaseResourceCache(Context context) {
		super(context);
	}

	@Override
	protected String getCacheDataName() {
		return "Resources";
	}

}
