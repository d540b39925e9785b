/*
 * Lays out a vertical group: an optional title row, a thin divider under it, and an inner
 * container that receives every child added through addView(View, int, LayoutParams) or
 * addViewInLayout. The container is placed first with super.addViewInLayout; the title and divider
 * are created only when a non-empty title is first set and are inserted above it. Inflated
 * attributes named title and divider, matched case-insensitively, go to the same public setters,
 * and the divider drawable is handed to the container.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LenovoPreferenceCategory extends LinearLayout {

	public LenovoPreferenceCategory(Context context) {
		super(context, null);
		initContainer(null);
	}

	public LenovoPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainer(attrs);
	}

	/**
	 * Receives all children added from outside, so it is built in the constructor before any
	 * redirected add can reach it.
	 */
	private DividerLinearLayout container;

	private void initContainer(AttributeSet attrs) {

		// the override below forces a vertical orientation
		setOrientation(LinearLayout.HORIZONTAL);
		container = new DividerLinearLayout(getContext());
		container.setOrientation(VERTICAL);
		// super.addViewInLayout bypasses this class's override, which would otherwise try to add
		// the container into itself.
		super.addViewInLayout(container, -1, generateDefaultLayoutParams(), true);
		initWithAttr(attrs);
	}

	private void initWithAttr(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String attributeName = attrs.getAttributeName(i);

				if ("title".equalsIgnoreCase(attributeName)) {
					setTitleInternal(attrs, i);
				} else if ("divider".equalsIgnoreCase(attributeName)) {
					setDivederInternal(attrs, i);
				}

			}
		}
	}

	private void setTitleInternal(AttributeSet attrs, int position) {
		int res = attrs.getAttributeResourceValue(position, 0);

		// Non-positive resource values fall back to the raw attribute string.
		if (res <= 0) {
			setTitle(attrs.getAttributeValue(position));
		} else {
			setTitle(res);
		}
	}

	public void setTitle(int res) {
		if (res > 0) {
			setTitle(getResources().getString(res));
		}
	}

	/**
	 * An empty or null title is ignored, so this never clears an existing title. The first call
	 * inserts the title at index 0, pushing the container to index 1; addDivider then puts the
	 * divider at index 1, giving title, divider, container. At density 2 the 24dp height becomes
	 * 48px and the 16dp padding 32px.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			if (mTitle == null) {
				mTitle = new TextView(getContext());
				mTitle.setGravity(Gravity.CENTER_VERTICAL);
				mTitle.setTextColor(0xFF757575);
				mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
				int padding = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titlePadding, getResources()
								.getDisplayMetrics());
				mTitle.setPadding(padding, 0, padding, 0);
				android.widget.LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
				lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						titleHeight, getResources().getDisplayMetrics());
				super.addViewInLayout(mTitle, 0, lp, false);
				addDivider();
			}
			mTitle.setText(title);
		}
	}

	/**
	 * The 1.5dp height is truncated to whole pixels, e.g. 3px at density 2 but 2px at density 1.5
	 * (from 2.25).
	 */
	private void addDivider() {
		View v = new View(getContext());
		v.setBackgroundColor(0xFFD2D2D2);
		LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources()
				.getDisplayMetrics());
		super.addViewInLayout(v, 1, lp, true);
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(VERTICAL);
	}

	/**
	 * Outside children go into the inner container, so index counts positions there, not in this
	 * layout.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		container.addView(child, index, params);
	}

	/**
	 * Also redirected to the container and always returns true; preventRequestLayout is not passed
	 * on.
	 */
	@Override
	protected boolean addViewInLayout(View child, int index, android.view.ViewGroup.LayoutParams params,
			boolean preventRequestLayout) {
		container.addView(child, index, params);
		return true;
	}

	/**
	 * Created lazily by setTitle; null means no title or divider has been added yet.
	 */
	private TextView mTitle;

	/**
	 * Sizes in dp and sp; field initialisers run before the constructor body, so setTitle can use
	 * them during inflation.
	 */
	private int titleHeight = 24;
	private int titleSize = 12;
	private int titlePadding = 16;

	private void setDivederInternal(AttributeSet attrs, int position) {
		// 0xFFFFFFFF is the not-a-color sentinel; a literal opaque white divider color is told
		// apart from a resource reference below.
		int color = attrs.getAttributeUnsignedIntValue(position, 0xFFFFFFFF);
		if (color != 0XFFFFFFFF) {
			setDivider(new ColorDrawable(color));
		} else {
			// Otherwise the attribute is read as a drawable resource reference, or as opaque white.
			int res = attrs.getAttributeResourceValue(position, 0);
			setDivider(res != 0 ? getResources().getDrawable(res) : new ColorDrawable(color));
		}
	}

	/**
	 * Affects only the inner container, not the title and divider rows.
	 */
	public void setDivider(Drawable divider) {
		container.setDivider(divider);
	}
}
