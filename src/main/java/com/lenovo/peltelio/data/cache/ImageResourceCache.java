/*
 * Image resource cache relying entirely on the inherited Resources folder handling.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class ImageResourceCache extends BaseResourceCache {
	
	public ImageResourceCache(Context context) {
		super(context);
	}
	
}
