package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

/**
 * Action-bar list navigation of the note list: the bar shows the chosen entry, the drop-down
 * lists all entries with the current one in bold. Each row (dropdown_list_item_layout) shows the
 * entry in android:id/text1.
 */
public class ActionSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private LayoutInflater inflater;
	private String[] items;
	private int currentItem = 0;

	public ActionSpinnerAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// the bar always shows the current entry
		return bindView(currentItem, convertView, parent, false);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, position == currentItem);
	}

	private View bindView(int position, View convertView, ViewGroup parent, boolean selected) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dropdown_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		holder.textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}
}
