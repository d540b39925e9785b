/*
 * Lists sync interval choices from a caller-supplied string array and colours the indicator view
 * of the row at the selected index; every other row's indicator is painted white. The selection
 * starts at 0, and setItemSelected only stores the new index, so the caller must redraw the list
 * for the change to show.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class SyncTimeAdapter extends BaseAdapter {

	private int itemSelected = 0;
	private Context context;
	private LayoutInflater inflater; 
	private String[] itemTextAraay;
	
	public SyncTimeAdapter(Context context,String[] itemTextAraay){
		this.context = context;
		this.itemTextAraay = itemTextAraay;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return itemTextAraay.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sync_time_interval_item, null);
			holder.textView = (TextView)convertView.findViewById(R.id.setting_sync_item_interval_textview_item);
			holder.view = (View)convertView.findViewById(R.id.setting_sync_time_interval_view_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.textView.setText(itemTextAraay[position]);
		// Both colours are set because rows are reused. An index outside the array marks no row.
		if(itemSelected == position){
			holder.view.setBackgroundColor(context.getResources().getColor(R.color.dialog_button_active_color));
		}else{
			holder.view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	
	public void setItemSelected(int itemSelected){
		this.itemSelected = itemSelected;
	}
	
	private class ViewHolder{
		 TextView textView;
		 View view;
	}
}
