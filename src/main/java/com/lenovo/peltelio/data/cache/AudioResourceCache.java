/*
 * Resource cache sharing its parent's Resources folder, with no behaviour of its own.
 */
package com.lenovo.peltelio.data.cache;

import android.content.Context;

public class AudioResourceCache extends BaseResourceCache {
	
	public AudioResourceCache(Context context) {
		super(context);
	}
	
}
