/*
 * Shows a very large image by drawing a downsampled copy of the whole picture and, once the view
 * zooms in past that copy's resolution, covering the visible part with tiles decoded on demand.
 * attachTileBitmapDrawable builds the region decoder and the base copy on one shared background
 * thread, then sets the drawable on the main thread. During draw each missing tile goes to
 * requestTile, which decodes it on that same thread, stores it in an LRU cache and invalidates the
 * drawable so the next draw picks it up. The tile cache and the pending set are touched from both
 * threads and are always read and written under their own locks.
 */
package com.lenovo.peltelio.imagebrowse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 大图分块显示: 先显示整张图的缩小版本, 放大后按当前缩放级别只解码可见区域的图块(BitmapRegionDecoder),
 * 这样超大图片也不会占用过多内存.
 */
public class TileBitmapDrawable extends Drawable {

	/** 图块边长(解码后的像素) */
	private static final int TILE_SIZE = 256;
	/** 缓存的图块数 */
	private static final int CACHE_TILES = 48;

	/**
	 * One thread for all instances, so the setup decode and every tile decode run one at a time,
	 * in the order they were queued.
	 */
	private static final ExecutorService sDecoder = Executors.newSingleThreadExecutor();
	/**
	 * Posts results back to the main thread, where the view may be changed and invalidateSelf
	 * called.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * Start is called on the caller's thread before the background work is queued; end is called
	 * on the main thread afterwards, whether or not the drawable could be built.
	 */
	public interface OnInitializeListener {
		void onStartInitialization();

		void onEndInitialization();
	}

	private final BitmapRegionDecoder mDecoder;
	private final int mWidth;
	private final int mHeight;
	/**
	 * The whole image decoded with inSampleSize mBaseSample; it is drawn under every frame so
	 * areas without a ready tile still show something.
	 */
	private final Bitmap mBase;
	/**
	 * A power of two; tiles are only decoded when the needed sample is finer, that is smaller,
	 * than this.
	 */
	private final int mBaseSample;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mClip = new Rect();
	private final Rect mSrc = new Rect();
	private final Rect mDst = new Rect();
	private final float[] mMatrixValues = new float[9];
	/**
	 * Keys of tiles already queued for decoding, so repeated draws before a tile arrives queue it
	 * only once.
	 */
	private final Set<String> mPending = new HashSet<String>();
	/**
	 * Access-ordered LinkedHashMap: get moves a tile to the newest end and removeEldestEntry drops
	 * the least recently used one once there are more than CACHE_TILES. Because get also reorders
	 * the map, reads lock it too. Keys are sample:tx:ty, so the same grid cell at different zoom
	 * levels is cached separately.
	 */
	private final Map<String, Bitmap> mTiles = new LinkedHashMap<String, Bitmap>(CACHE_TILES, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			if (size() > CACHE_TILES) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Only built by the background task in attachTileBitmapDrawable; width and height come from
	 * the decoder, so they are the full image size, not the base bitmap's.
	 */
	private TileBitmapDrawable(BitmapRegionDecoder decoder, Bitmap base, int baseSample) {
		mDecoder = decoder;
		mWidth = decoder.getWidth();
		mHeight = decoder.getHeight();
		mBase = base;
		mBaseSample = baseSample;
	}

	/**
	 * Shows the image at path in imageView: placeholder (may be null) at once, the tiled drawable
	 * once the decoder is ready.
	 */
	public static void attachTileBitmapDrawable(ImageView imageView, final String path,
			Drawable placeholder, final OnInitializeListener listener) {
		if (placeholder != null) {
			imageView.setImageDrawable(placeholder);
		}
		final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
		// Longer side of the display in pixels, read on the calling thread; the base copy's sample
		// size is chosen against it.
		final int screenMax = Math.max(imageView.getResources().getDisplayMetrics().widthPixels,
				imageView.getResources().getDisplayMetrics().heightPixels);
		if (listener != null) {
			listener.onStartInitialization();
		}
		sDecoder.execute(new Runnable() {
			@Override
			public void run() {
				TileBitmapDrawable drawable = null;
				try {
					BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
					int max = Math.max(decoder.getWidth(), decoder.getHeight());
					// Power-of-two sample size from MathUtils.ceilLog2 of the image-to-screen size
					// ratio; the max with 0 keeps the shift non-negative, so the sample is never
					// below 1.
					int sample = 1 << Math.max(0, MathUtils.ceilLog2((float) max / screenMax));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sample;
					Bitmap base = BitmapFactory.decodeFile(path, options);
					// decodeFile returns null when the file cannot be decoded; then no drawable is
					// made and the view keeps its placeholder.
					if (base != null) {
						drawable = new TileBitmapDrawable(decoder, base, sample);
					}
				} catch (IOException e) {
					drawable = null;
				} catch (OutOfMemoryError e) {
					drawable = null;
				}
				final TileBitmapDrawable result = drawable;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been collected while decoding ran; then the result is
						// dropped.
						ImageView view = viewRef.get();
						if (view != null && result != null) {
							view.setImageDrawable(result);
						}
						if (listener != null) {
							listener.onEndInitialization();
						}
					}
				});
			}
		});
	}

	@Override
	public int getIntrinsicWidth() {
		// The full image size rather than the base copy's, so the view lays out and scales against
		// real image pixels.
		return mWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (bounds.isEmpty()) {
			return;
		}
		// The base copy is stretched over the full bounds first; the tiles drawn below cover it
		// wherever they are ready.
		canvas.drawBitmap(mBase, null, bounds, mPaint);

		// 当前缩放下, 图片一个像素在屏幕上的大小
		Matrix matrix = canvas.getMatrix();
		matrix.getValues(mMatrixValues);
		// Screen pixels per image pixel: the canvas's x scale times bounds pixels per image pixel.
		// E.g. bounds equal to the image size and a matrix scale of 0.3 give 0.3.
		float scale = mMatrixValues[Matrix.MSCALE_X] * bounds.width() / mWidth;
		if (scale <= 0) {
			return;
		}
		// Sample from floorLog2 of image pixels per screen pixel; the clamp to 0..30 keeps the
		// shift non-negative and 1 << shift a positive int.
		int sample = 1 << MathUtils.clamp(MathUtils.floorLog2(1f / scale), 0, 30);
		if (sample >= mBaseSample) {
			return; // 缩小版本已经足够清晰
		}
		// A false result means the clip is empty, so nothing visible needs tiles.
		if (!canvas.getClipBounds(mClip)) {
			return;
		}
		// Image pixels per bounds pixel, used to map the clip into image coordinates and each tile
		// back into bounds.
		float toImage = (float) mWidth / bounds.width();
		// Clip in image coordinates: left and top truncate while right and bottom round up, so
		// partly visible pixels are included.
		int left = (int) ((mClip.left - bounds.left) * toImage);
		int top = (int) ((mClip.top - bounds.top) * toImage);
		int right = (int) Math.ceil((mClip.right - bounds.left) * toImage);
		int bottom = (int) Math.ceil((mClip.bottom - bounds.top) * toImage);
		// One tile spans TILE_SIZE * sample image pixels and decodes to about TILE_SIZE pixels;
		// e.g. sample 4 covers 1024 image pixels per side.
		int tile = TILE_SIZE * sample;
		// Grid cells run from the one holding the clip's top left to the last one starting before
		// the clip's far edge or the image's edge; the max with 0 skips cells left of or above the
		// image.
		for (int ty = Math.max(0, top / tile); ty * tile < Math.min(bottom, mHeight); ty++) {
			for (int tx = Math.max(0, left / tile); tx * tile < Math.min(right, mWidth); tx++) {
				// Edge tiles are cut at the image size, so the region passed to decodeRegion stays
				// inside the image.
				mSrc.set(tx * tile, ty * tile, Math.min((tx + 1) * tile, mWidth),
						Math.min((ty + 1) * tile, mHeight));
				String key = sample + ":" + tx + ":" + ty;
				Bitmap bitmap;
				synchronized (mTiles) {
					bitmap = mTiles.get(key);
				}
				// A recycled bitmap counts as missing and is requested again.
				if (bitmap != null && !bitmap.isRecycled()) {
					// The tile is placed by mapping its image rectangle back into bounds; rounding
					// the far edges up keeps neighbouring tiles from leaving a gap.
					mDst.set(bounds.left + (int) (mSrc.left / toImage), bounds.top + (int) (mSrc.top / toImage),
							bounds.left + (int) Math.ceil(mSrc.right / toImage),
							bounds.top + (int) Math.ceil(mSrc.bottom / toImage));
					canvas.drawBitmap(bitmap, null, mDst, mPaint);
				} else {
					// A copy of mSrc, since mSrc is reused for the next cell while this decode
					// runs later.
					requestTile(key, new Rect(mSrc), sample);
				}
			}
		}
	}

	private void requestTile(final String key, final Rect region, final int sample) {
		synchronized (mPending) {
			// add returns false when the key is already queued, so the tile is not decoded twice.
			if (!mPending.add(key)) {
				return;
			}
		}
		sDecoder.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sample;
					// Decoder access is serialised on mDecoder, and a recycled decoder yields no
					// tile.
					synchronized (mDecoder) {
						if (!mDecoder.isRecycled()) {
							bitmap = mDecoder.decodeRegion(region, options);
						}
					}
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				// Removed from pending even on failure, so a later draw can request the tile
				// again.
				synchronized (mPending) {
					mPending.remove(key);
				}
				if (bitmap != null) {
					synchronized (mTiles) {
						mTiles.put(key, bitmap);
					}
					// Invalidated on the main thread so draw runs again and finds the cached tile.
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							invalidateSelf();
						}
					});
				}
			}
		});
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
