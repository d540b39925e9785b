/*
 * Holds a stroke width and a colour array and paints them as horizontal stripes on each draw.
 */
package com.lenovo.superlistview.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * A flat bar of equal stripes, one per colour, drawn across the middle of the shape with the given
 * stroke width.
 */
public class ColorsShape extends Shape {

	private float mStrokeWidth;
	private int[] mColors;

	public ColorsShape(float strokeWidth, int[] colors) {
		mStrokeWidth = strokeWidth;
		mColors = colors;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		mStrokeWidth = strokeWidth;
	}

	public int[] getColors() {
		return mColors;
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float ratio = 1f / mColors.length;
		int i = 0;
		paint.setStrokeWidth(mStrokeWidth);
		for (int color : mColors) {
			paint.setColor(color);
			// Each colour gets an equal share of the width, and ++i is evaluated between the two x
			// values, so with 3 colours and width 300 the lines run 0-100, 100-200 and 200-300.
			// The paint's colour and stroke width are left changed.
			canvas.drawLine(i * ratio * getWidth(), getHeight() / 2, ++i * ratio * getWidth(),
					getHeight() / 2, paint);
		}
	}
}
