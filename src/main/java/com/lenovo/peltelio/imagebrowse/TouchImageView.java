/*
 * Image view that lays out its drawable with its own matrix. fitImage sets a fit-and-centre scale
 * whenever the drawable or the size changes; pinches and double taps go through scaleBy, drags
 * translate the matrix, and every change ends in fixTranslation. The scale stays between the fit
 * scale and MAX_SCALE times it. While zoomed, the view keeps its parent from taking touch events
 * and reports horizontal scrollability, so a paging parent only turns pages once the image's edge
 * is reached.
 */
package com.lenovo.peltelio.imagebrowse;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的ImageView: 图片先居中完整显示, 双指缩放(最大MAX_SCALE倍), 放大后可拖动, 双击在原始大小和放大之间切换.
 */
public class TouchImageView extends ImageView {

	/**
	 * Both limits are relative to mFitScale: at most 8 times the fit scale, and 3 times it after a
	 * double tap.
	 */
	private static final float MAX_SCALE = 8f;
	private static final float DOUBLE_TAP_SCALE = 3f;

	/**
	 * The only matrix the view shows; every gesture changes it in place and pushes it with
	 * setImageMatrix.
	 */
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	/**
	 * Scale at which the whole image fits; it is the lower zoom limit and the reference point for
	 * being zoomed.
	 */
	private float mFitScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is what makes setImageMatrix take effect.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the old position minus the new one, hence the negation.
				mMatrix.postTranslate(-distanceX, -distanceY);
				fixTranslation();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float current = getCurrentScale();
				// Anything more than 1% above fit counts as zoomed and goes back to fit; otherwise
				// the image zooms to three times fit around the tap.
				float target = current > mFitScale * 1.01f ? mFitScale : mFitScale * DOUBLE_TAP_SCALE;
				scaleBy(target / current, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Refits on every new drawable, e.g. when the tiled drawable replaces a placeholder.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片按比例完整居中显示 */
	private void fitImage() {
		Drawable d = getDrawable();
		// Skipped until the view is laid out and the drawable reports a size; onSizeChanged tries
		// again once the view has one.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio makes both sides fit: a 4000x3000 image in a 1080x1920 view gives
		// min(0.27, 0.64) = 0.27, a 1080x810 picture moved down by (1920 - 810) / 2 = 555.
		mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2f, (getHeight() - dh * mFitScale) / 2f);
		setImageMatrix(mMatrix);
	}

	private float getCurrentScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		float current = getCurrentScale();
		// The factor is recomputed from the clamped target, so a pinch past a limit stops exactly
		// at it.
		float target = MathUtils.clamp(current * factor, mFitScale, mFitScale * MAX_SCALE);
		factor = target / current;
		mMatrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
	}

	/** 图片小于视图时居中, 大于视图时不露出边缘 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// The image rectangle in view coordinates under the current matrix.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// A side no bigger than the view is centred; a larger side is only shifted when a gap
		// shows at one of its edges.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/** 图片是否处于放大状态(放大时水平拖动由本view处理, 例如不让ViewPager翻页) */
	public boolean isZoomed() {
		// The 1% margin keeps float error after zooming back to fit from counting as zoomed.
		return getCurrentScale() > mFitScale * 1.01f;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		if (d == null || !isZoomed()) {
			return false;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		// One pixel of slack each way, so rounding at the edge does not stop the parent from
		// scrolling.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pinch detector sees every event; the gesture detector is skipped during a pinch so
		// drags and taps do not fire mid-pinch.
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		if (isZoomed() && getParent() != null) {
			// Released on ACTION_UP, so the next gesture starts with the parent free to intercept.
			getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
		}
		return true;
	}
}
