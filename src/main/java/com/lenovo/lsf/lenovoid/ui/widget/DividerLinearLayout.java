/*
 * LinearLayout with one helper that sets a divider drawable and switches divider display to match.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws the given divider between its children.
 */
public class DividerLinearLayout extends LinearLayout {

	public DividerLinearLayout(Context context) {
		super(context);
	}

	public DividerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDivider(Drawable divider) {
		setDividerDrawable(divider);
		// A null divider turns dividers off; otherwise they appear only between children, never
		// before the first or after the last.
		setShowDividers(divider == null ? SHOW_DIVIDER_NONE : SHOW_DIVIDER_MIDDLE);
	}
}
