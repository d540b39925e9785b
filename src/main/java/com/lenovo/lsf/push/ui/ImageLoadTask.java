/*
 * Runs one image download on an ImageLoader2 pool thread and hands the drawable to the callback.
 * The finally block removes the url from loadingUrls on every outcome, so a later load of the same
 * url is not blocked.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

final class ImageLoadTask implements Runnable {
	final String url;
	final DrawableCallback callback;

	ImageLoadTask(String url, DrawableCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Drawable drawable = ImageLoader2.fetchDrawable(url);
			// The drawable is null for any status other than 200 or a caught failure, so callbacks
			// must handle null.
			callback.onDrawableLoaded(drawable);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ImageLoader2.loadingUrls.remove(url);
		}
	}
}
