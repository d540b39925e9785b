/*
 * Builds a ShapeDrawable that draws the given colours through ColorsShape at the given stroke
 * width, or returns null when colours are null or empty.
 */
package com.lenovo.superlistview.smoothprogressbar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

public final class SmoothProgressBarUtils {
	private SmoothProgressBarUtils() {}

	public static Drawable generateDrawableWithColors(int[] colors, float strokeWidth) {
		if (colors != null && colors.length != 0) {
			ShapeDrawable drawable = new ShapeDrawable(new ColorsShape(strokeWidth, colors));
			return drawable;
		} else {
			return null;
		}
	}
}
