/*
 * Shows a grid of icons from a list of key/value pairs: each value is the drawable to show, and
 * each key is compared with the chosen icon key to show a marker on the matching cell. The
 * matching cell's position is recorded while it is being bound. getSelectedPosition is therefore
 * only meaningful after that cell has been drawn; before then it returns 0.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.peltelio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseIconAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map.Entry<Integer, Integer>> arrayOfIcons;
	private int selectedPosition;
	private int selectedIcon;
	private int resource;

	public ChooseIconAdapter(Context context,int resource, ArrayList<Map.Entry<Integer, Integer>> arrayOfIcons, int selectedIcon) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayOfIcons = arrayOfIcons;
		this.selectedIcon = selectedIcon;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return arrayOfIcons.size();
	}

	@Override
	public Map.Entry<Integer, Integer> getItem(int position) {
		return arrayOfIcons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		Map.Entry<Integer, Integer> entry = arrayOfIcons.get(position);
		ImageView mIconImageView = (ImageView) convertView.findViewById(R.id.imageview_choose_icon_item);
		View view = convertView.findViewById(R.id.chooseicon_view_item);
		// INVISIBLE keeps the marker's space in the layout, so a cell is the same size whether it
		// is marked or not.
		if (selectedIcon == entry.getKey().intValue()) {
			selectedPosition = position;
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		mIconImageView.setImageResource(entry.getValue().intValue());

		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

}
