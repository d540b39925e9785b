/*
 * Handwriting resource cache stored in the same inherited Resources folder.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class HandwriteResourceCache extends BaseResourceCache {
	
	public HandwriteResourceCache(Context context) {
		super(context);
	}
	
	
}
