/*
 * Lays out tag views from left to right. With scrollable set, tags wrap onto new rows; otherwise
 * the layout keeps one row and turns one tag into a "more" tag when the tags don't fit. setTags
 * replaces all children with new LeTagViews and resets the "more" state, onMeasure sizes the
 * height to the rows, and onLayout places the children and may swap a child's bean for the "more"
 * bean. mMoreTagShown carries over between layout passes and is cleared only by setTags.
 */
package com.lenovo.peltelio.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LeTagRelativeLayout extends ViewGroup implements
		View.OnClickListener {
	private static final int TAG_INTERVAL_DP = 5;
	private int tagMargin = 0;
	private boolean scrollable = false;
	private boolean hasAddButton = false;
	private boolean mMoreTagShown = false;
	private LeTagLelativeLayoutClickListener leTagLelativeLayoutListener = null;

	public LeTagRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initParam();
	}

	public LeTagRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeTagRelativeLayout(Context context) {
		this(context, null);
	}

	private void initParam() {
		tagMargin = DisplayUtils.dip2px(TAG_INTERVAL_DP, getContext());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int childX = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = this.getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			if (child.getMeasuredHeight() > lineHeight) {
				lineHeight = child.getMeasuredHeight();
			}
			// The first child always opens a row; a later child opens one when its width plus the
			// current x, the margin and the right padding exceed the width. With width 300, no
			// padding, margin 10 and 100-wide tags, the third tag needs 100 + 220 + 10 = 330 and
			// wraps.
			if (i == 0 || child.getMeasuredWidth() + childX + tagMargin
					+ getPaddingRight() > viewWidth) {
				// In single-row mode, an overflowing child adds no height and does not advance x,
				// so each later child is tested against the same position.
				if (i != 0 && !scrollable) {
					continue;
				}
				height += child.getMeasuredHeight() + tagMargin;
				childX = getPaddingLeft();
			}
			lineWidth = tagMargin + child.getMeasuredWidth();
			childX += lineWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!scrollable) {
			// In a single row, the height is the first child's height plus the vertical padding,
			// with the trailing margin removed.
			height -= tagMargin;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height
				+ getPaddingTop() + getPaddingBottom());
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int size = this.getChildCount();
		int tempLeft = this.getPaddingLeft();
		int tempTop = this.getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < size; i++) {
			View child = this.getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (height > lineHeight) {
				lineHeight = height;
			}
			if ((left + tempLeft + tagMargin + width + getPaddingRight()) > right) {
				// In single-row mode with no "more" tag yet, this overflowing child becomes the
				// "more" tag and is still placed; in scrollable mode it moves to a new row
				// instead.
				if (scrollable || (!scrollable && !mMoreTagShown)) {
					if (!scrollable) {
						LeTagBean tagBean = new LeTagBean(false);
						tagBean.setType(1);
						tagBean.setTagIcon(R.drawable.tagview_more_tag);
						((LeTagView) child).setTagBean(tagBean);
						mMoreTagShown = true;//标记more标签已经显示了，避免重名绘制
					} else {//超出屏幕宽度并且设定为可垂直滚动的tag显示方式
						tempLeft = this.getPaddingLeft();
						// lineHeight is the tallest child seen so far in the whole pass, not only
						// in the current row.
						tempTop += tagMargin + lineHeight;
					}
				} else if (!scrollable && mMoreTagShown) {
					// Once the "more" tag exists, an overflowing child ends the pass, and neither
					// it nor any later child is placed in this pass.
					return;
				}
			}
			if(i+1<size && !mMoreTagShown){//判断是否需要进行这次循环之后是否显示more标签
				View nextChild = this.getChildAt(i+1);
				int rest = left + tempLeft + tagMargin + width + tagMargin + nextChild.getMeasuredWidth() + getPaddingRight();
				// Looks one tag ahead: if the next tag would overflow and is narrower than this
				// one, this tag becomes the "more" tag now.
				if(!scrollable && rest > right && width>nextChild.getMeasuredWidth()){//判断是否需要显示more标签
					mMoreTagShown = true;//标记more标签已经显示了，避免重名绘制
					//生成more标签
					LeTagBean tagBean = new LeTagBean(false);
					tagBean.setType(1);
					tagBean.setTagIcon(R.drawable.tagview_more_tag);
					((LeTagView) child).setTagBean(tagBean);
				}
			}
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
			child.layout(tempLeft, tempTop, tempLeft + width, tempTop + height);
			tempLeft += tagMargin + width;
			// Nothing is placed after the "more" tag in single-line mode; a later pass places the
			// tags before it again.
			if (!scrollable && mMoreTagShown && ((LeTagView) child).getTagBean().getTagIcon() == R.drawable.tagview_more_tag) {
				break;
			}
		}
	}

	public void setTags(List<LeTagBean> tagBeans) {
		this.removeAllViews();
		// Reset so the next layout can choose a "more" tag again; a null list leaves the layout
		// empty.
		mMoreTagShown = false;
		if (tagBeans != null) {
			for (int i = 0; i < tagBeans.size(); i++) {
				LeTagView tagView = new LeTagView(getContext(), tagBeans.get(i));
				this.addView(tagView);
			}
		}
		if (hasAddButton) {
			addNewTag();
		}
	}

	private void addNewTag() {
	}

	public ArrayList<LeTagBean> getAllTags() {
		int count = this.getChildCount();
		ArrayList<LeTagBean> tagBeans = new ArrayList<LeTagBean>();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if (view instanceof LeTagView) {
				// Returns each child's current bean, so a child turned into the "more" tag yields
				// the "more" bean instead of its original one.
				tagBeans.add(((LeTagView) view).getTagBean());
			}
		}
		return tagBeans;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public boolean isHasAddButton() {
		return hasAddButton;
	}

	public void setHasAddButton(boolean hasAddButton) {
		this.hasAddButton = hasAddButton;
	}

	public void setLeTagLelativeLayoutClickListener(
			LeTagLelativeLayoutClickListener leTagLelativeLayoutClickListener) {
		this.leTagLelativeLayoutListener = leTagLelativeLayoutClickListener;
	}

	@Override
	public void onClick(View v) {
		if (leTagLelativeLayoutListener != null) {
			leTagLelativeLayoutListener.onAddTagButtonClick();
		}
	}

	public interface LeTagLelativeLayoutClickListener {
		public void onAddTagButtonClick();
	}

}
