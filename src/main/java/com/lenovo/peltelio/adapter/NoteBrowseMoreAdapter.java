/*
 * Shows a menu list built from three parallel arrays supplied by the caller: the text, the left
 * icon and a highlight flag for each row. The row count comes from the text array, so the icon and
 * flag arrays must be at least that long.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class NoteBrowseMoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] contents;
	private int[] resourcesBg;
	/**
	 * Stored as the caller's own array and read on every bind, so changing it and redrawing
	 * changes which rows appear pressed.
	 */
	private boolean[] selecteds;
	
	public NoteBrowseMoreAdapter(Context context, int[] resourcesBg, String[] contents, boolean[] selecteds){
		this.resourcesBg = resourcesBg;
		this.contents = contents;
		this.selecteds = selecteds;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return contents.length;
	}

	@Override
	public Object getItem(int position) {
		return contents[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notebrowse_more_item, null);
			holder.textViewInfo = (TextView)convertView.findViewById(R.id.notebrowse_more_item_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The pressed state is set in both branches so that a reused row does not keep the
		// highlight of the row it showed before.
		if(selecteds[position]){
			holder.textViewInfo.setPressed(true);
		}else{
			holder.textViewInfo.setPressed(false);
		}
		holder.textViewInfo.setCompoundDrawablesWithIntrinsicBounds(resourcesBg[position], 0, 0, 0);
		holder.textViewInfo.setText(contents[position]);
		return convertView;
	}

	private class ViewHolder{
		TextView textViewInfo;
	}
}
