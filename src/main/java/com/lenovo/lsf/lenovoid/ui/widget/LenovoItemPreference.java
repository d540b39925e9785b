/*
 * Builds one horizontal row entirely in code: a left image, a weighted vertical block with a title
 * above a summary, a text label, and a right image, added in that order. Construction sets default
 * images and hidden text first, then, when inflated from XML, walks the attribute set and routes
 * known names to the same public setters callers use later. Each text setter takes a string
 * resource id or a plain string and hides its view when the text is empty. Orientation and gravity
 * stay fixed whatever callers pass.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LenovoItemPreference extends LinearLayout {

	private ImageView leftImage;
	private TextView mTitle;
	private TextView mSummary;
	private TextView state;
	private ImageView rightImage;

	public LenovoItemPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public LenovoItemPreference(Context context) {
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs) {

		super.setOrientation(LinearLayout.HORIZONTAL);
		super.setGravity(Gravity.CENTER_VERTICAL);

		leftImage = new ImageView(getContext());
		leftImage.setImageResource(android.R.drawable.ic_media_rew);
		// Children go in through addViewInLayout, which does not pass through the throwing
		// addView(View, LayoutParams) override below.
		addViewInLayout(leftImage, -1, generateDefaultLayoutParams());

		LinearLayout summaryContainer = new LinearLayout(getContext());

		mTitle = new TextView(getContext());
		mTitle.setVisibility(View.GONE);
		mSummary = new TextView(getContext());
		mSummary.setVisibility(View.GONE);
		summaryContainer.setOrientation(LinearLayout.VERTICAL);
		summaryContainer.addView(mTitle);
		summaryContainer.addView(mSummary);
		LinearLayout.LayoutParams p = generateDefaultLayoutParams();
		// Weight 1 lets the title and summary block take the width the images and label leave,
		// pushing the label and right image to the trailing edge.
		p.weight = 1;
		addViewInLayout(summaryContainer, -1, p);

		state = new TextView(getContext());
		addViewInLayout(state, -1, generateDefaultLayoutParams());

		rightImage = new ImageView(getContext());
		rightImage.setImageResource(android.R.drawable.ic_media_ff);
		addViewInLayout(rightImage, -1, generateDefaultLayoutParams());

		// Attributes are applied last, so any XML value replaces the default images and hidden
		// text set above.
		if (attrs != null) {
			initWithAttr(attrs);
		}
	}

	private void initWithAttr(AttributeSet attrs) {
		// Attributes are matched by name alone, in the order they appear; unrecognised names are
		// skipped.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			if ("icon".equals(name)) {
				setIconInternal(attrs, i);
			} else if ("title".equals(name)) {
				setTitleInternal(attrs, i);
			} else if ("summary".equals(name)) {
				setSummaryInternal(attrs, i);
			} else if ("label".equals(name)) {
				setLabelInternal(attrs, i);
			} else if ("drawableRight".equals(name)) {
				setDrawableRightInternal(attrs, i);
			}
		}
	}

	private void setIconInternal(AttributeSet attrs, int index) {
		int icon = attrs.getAttributeResourceValue(index, 0);
		setIcon(icon);
	}

	/**
	 * Zero keeps the current image, so an unset or non-resource attribute leaves the default
	 * drawable in place.
	 */
	public void setIcon(int res) {
		if (res != 0) {
			leftImage.setImageResource(res);
		}
	}

	/**
	 * A resource reference wins; otherwise the raw string is used, e.g. title="Hello" gives res 0,
	 * so setTitle("Hello") shows it, while an empty value hides the title.
	 */
	private void setTitleInternal(AttributeSet attrs, int index) {
		int res = attrs.getAttributeResourceValue(index, 0);
		if (res != 0) {
			setTitle(res);
		} else {
			setTitle(attrs.getAttributeValue(index));
		}
	}

	/**
	 * A zero id is ignored, leaving the current title unchanged rather than clearing it.
	 */
	public void setTitle(int res) {
		if (res != 0) {
			setTitle(getResources().getString(res));
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	private void setSummaryInternal(AttributeSet attrs, int index) {
		int res = attrs.getAttributeResourceValue(index, 0);
		if (res != 0) {
			setSummary(res);
		} else {
			setSummary(attrs.getAttributeValue(index));
		}
	}

	/**
	 * Same zero-id rule as setTitle(int): the summary is left as it was.
	 */
	public void setSummary(int res) {
		if (res != 0) {
			setSummary(getResources().getString(res));
		}
	}

	public void setSummary(String summary) {
		mSummary.setText(summary);
		mSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
	}

	private void setLabelInternal(AttributeSet attrs, int index) {
		int res = attrs.getAttributeResourceValue(index, 0);
		if (res != 0) {
			setLabel(res);
		} else {
			setLabel(attrs.getAttributeValue(index));
		}
	}

	public void setLabel(int res) {
		if (res != 0) {
			setLabel(getResources().getString(res));
		}
	}

	public void setLabel(String label) {
		state.setText(label);
		state.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	private void setDrawableRightInternal(AttributeSet attrs, int index) {
		int res = attrs.getAttributeResourceValue(index, 0);
		setDrawableRight(res);
	}

	public void setDrawableRight(int res) {
		if (res != 0) {
			rightImage.setImageResource(res);
		}
	}

	/**
	 * Only this overload throws; the other addView overloads are not overridden here.
	 */
	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Any requested gravity is replaced with vertical centring.
	 */
	@Override
	public void setGravity(int gravity) {
		super.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Any requested orientation is replaced with horizontal, so the four items stay in one row.
	 */
	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(LinearLayout.HORIZONTAL);
	}

}
