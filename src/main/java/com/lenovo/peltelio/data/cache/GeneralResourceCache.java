/*
 * Resource cache that adds nothing to the Resources folder behaviour it inherits.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class GeneralResourceCache extends BaseResourceCache {
	
	public GeneralResourceCache(Context context) {
		super(context);
	}
	
	
	
}
