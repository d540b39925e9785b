package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

/**
 * Menu entries of LongPressDialog, one long_dialog_item row each (the text in android:id/text1).
 */
public class LongDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] menus;

	public LongDialogAdapter(Context context, String[] menus) {
		this.inflater = LayoutInflater.from(context);
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus == null ? 0 : menus.length;
	}

	@Override
	public Object getItem(int position) {
		return menus[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.long_dialog_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(menus[position]);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}
}
