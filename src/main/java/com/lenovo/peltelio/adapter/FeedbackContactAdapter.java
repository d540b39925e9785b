/*
 * Lists the other feedback channels. Each row is a single TextView whose text comes from a
 * string-array resource, is parsed as HTML, and has tappable links; its left icon is chosen by
 * position.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class FeedbackContactAdapter  extends BaseAdapter{
		private LayoutInflater mInflater;
		private final String[] otherFeedbackWay ;
		private Context mContext;
		/**
		 * These icons pair with the string array by position. The row count comes from the
		 * strings, so there must be no more than these four entries.
		 */
		private final int[] toherFeedbackDrawables = { R.drawable.icon_magic,
				R.drawable.icon_qq,R.drawable.icon_weibo,R.drawable.icon_weixin
		};
	public FeedbackContactAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		otherFeedbackWay = mContext.getResources().getStringArray(R.array.other_feedback_way);
	}

	@Override
	public int getCount() {
		return otherFeedbackWay.length;
	}

	@Override
	public String getItem(int position) {
		return otherFeedbackWay[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// The movement method is set only when a row is first inflated, because a reused row
			// keeps it.
			convertView = mInflater.inflate(R.layout.feedback_listview_item, null);
			((TextView)convertView).setMovementMethod(LinkMovementMethod.getInstance());
		}
		((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(toherFeedbackDrawables[position], 0, 0, 0);
		((TextView)convertView).setText(Html.fromHtml(otherFeedbackWay[position]));
		return convertView;
	}

}
