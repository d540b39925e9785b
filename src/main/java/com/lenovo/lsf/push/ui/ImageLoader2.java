/*
 * Loads remote images into drawables on a lazily created pool of five threads, and decodes base64
 * bitmaps. load drops empty urls and any url already in loadingUrls, records the url and submits
 * an ImageLoadTask. That task calls fetchDrawable, hands the result to its callback and removes
 * the url again, so each url has at most one download queued or running. shutdown2 stops the pool
 * and clears the field, and the next submit builds a new pool.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class ImageLoader2 {
	private static ExecutorService executor;
	static LinkedList<String> loadingUrls;
	private static volatile ImageLoader2 instance;

	static {
		instance = null;
		// The overridden methods lock on the list itself, the same monitor that load takes around
		// its check-then-add, so a pool thread's remove cannot slip between that check and the
		// add.
		loadingUrls = new LinkedList<String>() {
			@Override
			public synchronized boolean add(String e) {
				return super.add(e);
			}

			@Override
			public synchronized boolean remove(Object o) {
				return super.remove(o);
			}

			@Override
			public synchronized boolean contains(Object o) {
				return super.contains(o);
			}
		};
	}

	public static Bitmap decodeBase64Bitmap(String base64) {
		try {
			// Flag 0 is Base64.DEFAULT. Malformed base64 throws and is caught, and bytes that are
			// not an image make decodeByteArray return null, so both cases yield null.
			byte[] bytes = Base64.decode(base64, 0);
			return BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void shutdown2() {
		if (executor != null) {
			executor.shutdownNow();
			// Clearing the field makes the next submit create a fresh pool instead of using the
			// shut-down one.
			executor = null;
		}
		instance = null;
	}

	/**
	 * Synchronized so that two first callers cannot both create a pool.
	 */
	private static synchronized void submit(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(5);
		}
		try {
			executor.execute(runnable);
		} catch (Exception e) {
			// A rejected task is only logged, and its callback is never called.
			Log.e("ResourcesManager.execute", e.toString());
		}
	}

	/**
	 * Empty urls are ignored. loadingUrls is also changed from pool threads; its add, remove and
	 * contains lock the list.
	 */
	public static void load(String url,
			DrawableCallback callback) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		synchronized (loadingUrls) {
			if (loadingUrls.contains(url)) {
				return;
			}
			loadingUrls.add(url);
		}

		submit(new ImageLoadTask(url, callback));

	}

	static Drawable fetchDrawable(String url) {
		DefaultHttpClient client = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			// A connect timeout and a read timeout of 20 000 ms each bound how long one pool
			// thread stays busy.
			HttpConnectionParams.setConnectionTimeout(params,
					20000);
			HttpConnectionParams.setSoTimeout(params, 20000);

			HttpClientParams.setRedirecting(params, true);

			client = new DefaultHttpClient(params);
			HttpResponse response = client
					.execute(new HttpGet(url));

			BitmapDrawable drawable = null;
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream content = response.getEntity()
						.getContent();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half the width and half the height, which is a
				// quarter of the pixels: a 400x300 image becomes 200x150.
				options.inSampleSize = 2;
				options.inInputShareable = true;
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeStream(
						content, null, options);
				// The BitmapDrawable is built even when decodeStream returned null.
				drawable = new BitmapDrawable(bitmap);
				return drawable;
			}
			// Reached only for a non-200 status, and it returns null without reading the body.
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				// Runs on every path, including the early return, and releases the client's
				// connections.
				client.getConnectionManager().shutdown();
			}

		}
		return null;
	}
}
