/*
 * Holds one image attachment for the editor: it loads a bitmap on a background executor, adds a
 * padded border, scales wide images down, and wraps the result in an ImageSpan on demand.
 * loadDrawable starts the task only when no drawable is cached; otherwise it notifies the listener
 * right away. The task sets mDrawable on the background thread, and onPostExecute then notifies
 * the listener on the main thread, so getImageSpan returns null until a load has succeeded.
 * changeSource and recycleDrawable free the bitmap and clear the cached span, so the next load
 * starts over.
 */
package com.lenovo.peltelio.controls.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.style.ImageSpan;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ResourceConstants;
import com.lenovo.peltelio.utils.ResourceUtils;

public class ImageBufferSpan {
	private Drawable mDrawable;
	private ImageSpan mImageSpan;
	private String source;
	private LeResourcesBean imageResource;

	public interface ImageLoadedListener {
		void onImageLoadComplete(ImageBufferSpan imgSpan);
	}

	public ImageBufferSpan(String source, LeResourcesBean imageResource) {
		this.source = source;
		this.imageResource = imageResource;
	}

	public void changeSource(String source, LeResourcesBean imageResource) {
		recycleDrawable();
		this.source = source;
		this.imageResource = imageResource;
	}

	/**
	 * The span is built from the drawable on first request and cached; it is null while no
	 * drawable is loaded.
	 */
	public ImageSpan getImageSpan() {
		if (mImageSpan == null && mDrawable != null) {
			mImageSpan = new ImageSpan(mDrawable, source);
		}

		return mImageSpan;
	}

	public String getSource() {
		return source;
	}

	public void loadDrawable(final ImageLoadedListener listener) {
		if (mDrawable == null) {
			new DrawableLoadTask().executeOnExecutor(
					LeApp.getInstance().getExecutor(),
					new ImageLoadedListener[] { listener });
		} else {
			if (listener != null) {
				listener.onImageLoadComplete(this);
			}
		}
	}

	public void recycleDrawable() {
		if (mDrawable != null) {
			// The cast holds because mDrawable is only ever assigned a BitmapDrawable in this
			// class.
			Bitmap bmp = ((BitmapDrawable) mDrawable).getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			mDrawable.setCallback(null);
		}
		mDrawable = null;
		mImageSpan = null;
	}

	private class DrawableLoadTask extends
			AsyncTask<ImageLoadedListener, Integer, Drawable> {

		private ImageLoadedListener mImageLoadedListeners;

		@Override
		protected Drawable doInBackground(ImageLoadedListener... params) {
			mImageLoadedListeners = params[0];
			Bitmap bitmap = null;
			// When no file exists at source, a thumbnail is generated from the resource bean at
			// the target size instead.
			if (!FileUtils.exist(source)) {
				bitmap = ResourceUtils.saveResurceZoomThumbnailReturnBitmap(
						imageResource,
						ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH,
						ResourceConstants.ZOOM_THUMBNAIL_TARGET_HEIGTH);
			} else {
				bitmap = BitmapFactory.decodeFile(source);
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				// 按最大缩略图宽度缩放，并留出边距进行显示
				Bitmap bitmapTemp = null;
				// Eight pixels of border in total, four on each side.
				final int edgeMargin = 8;
				final int margin = edgeMargin / 2;
				// Wide images are scaled to the target width with the height kept in proportion: a
				// 1600×1200 bitmap with a target width of 800 would give an 808×608 canvas.
				if (bitmap.getWidth() > ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH) {
					// The canvas is sized to the target width here. drawBitmap scales the
					// source into the area inside the margins.
					bitmapTemp = Bitmap.createBitmap(
							ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH
									+ edgeMargin,
							bitmap.getHeight()
									* ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH
									/ bitmap.getWidth() + edgeMargin,
							Bitmap.Config.ARGB_8888);
				} else {
					bitmapTemp = Bitmap.createBitmap(
							bitmap.getWidth() + edgeMargin, bitmap.getHeight()
									+ edgeMargin, Bitmap.Config.ARGB_8888);
				}

				Canvas canvas = new Canvas(bitmapTemp);
				canvas.drawBitmap(bitmap, null, new Rect(margin, margin,
						bitmapTemp.getWidth() - margin, bitmapTemp.getHeight()
								- margin), new Paint());
				mDrawable = new BitmapDrawable(LeApp.getInstance()
						.getResources(), bitmapTemp);
				mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
						mDrawable.getIntrinsicHeight());
				// The original is recycled because the padded copy now holds the pixels.
				bitmap.recycle();
				return mDrawable;
			} else {
				// A failed load still reaches onPostExecute, which calls the listener while
				// mDrawable stays null.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Called whether or not loading succeeded, so the listener has to handle getImageSpan
			// returning null.
			if (mImageLoadedListeners != null) {
				mImageLoadedListeners.onImageLoadComplete(ImageBufferSpan.this);
			}
			super.onPostExecute(result);
		}
	}

}
