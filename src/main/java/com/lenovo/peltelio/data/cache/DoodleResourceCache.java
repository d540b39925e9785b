/*
 * Doodle resource cache using the inherited Resources folder and methods unchanged.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class DoodleResourceCache extends BaseResourceCache {
	
	public DoodleResourceCache(Context context) {
		super(context);
	}
	
}
