/*
 * Backs a checklist of tags and tracks which tags are ticked by their ids rather than by row
 * position. setSelectedTags or addSelectegedTag seeds the id list, and getView reads it to tick
 * each checkbox. Each checkbox's listener then adds or removes its tag's id through check.
 * getSelectedTags walks the current tag list and returns the tags whose ids are selected. One of
 * the seeding methods must create the id list before any row is drawn or getSelectedTags is
 * called.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTagBean;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LeTagBean> leTagBeanList = new ArrayList<LeTagBean>();
	private ArrayList<String> mSelectedTagsId = null;

	@Override
	public int getCount() {
		return leTagBeanList == null ? 0 : leTagBeanList.size();
	}

	public TagSelectAdapter(Context context, List<LeTagBean> tags) {
		inflater = LayoutInflater.from(context);
		leTagBeanList = tags;
	}

	public void changeDatas(List<LeTagBean> item) {
		if (leTagBeanList != null) {
			leTagBeanList.clear();
		}
		leTagBeanList = item;
		notifyDataSetChanged();
	}

	/**
	 * Clears and reuses any existing id list, so the selection is replaced rather than merged. A
	 * null or empty argument leaves nothing selected.
	 */
	public void setSelectedTags(ArrayList<LeTagBean> selectedTags) {
		if (mSelectedTagsId != null) {
			mSelectedTagsId.clear();
		} else {
			mSelectedTagsId = new ArrayList<String>();
		}
		if (selectedTags != null && selectedTags.size() > 0) {
			for (int i = 0; i < selectedTags.size(); i++) {
				mSelectedTagsId.add(selectedTags.get(i).getId());
			}
		}
	}

	/**
	 * Adds without checking for duplicates, so the same id can appear more than once.
	 */
	public void addSelectegedTag(String tagId) {
		if (mSelectedTagsId == null) {
			mSelectedTagsId = new ArrayList<String>();
		}
		mSelectedTagsId.add(tagId);
	}

	/**
	 * Adds the row's tag id on a tick and removes one matching id on an untick.
	 */
	private void check(boolean selected, int position) {
		if (selected) {
			mSelectedTagsId.add(getItem(position).getId());
		} else {
			mSelectedTagsId.remove(getItem(position).getId());
		}
	}

	public ArrayList<LeTagBean> getSelectedTags() {
		ArrayList<LeTagBean> result = new ArrayList<LeTagBean>();
		// Follows the order of the tag list, not the order in which tags were ticked.
		for (LeTagBean leTagBean : leTagBeanList) {
			if (mSelectedTagsId.contains(leTagBean.getId())) {
				result.add(leTagBean);
			}
		}
		return result;
	}

	public LeTagBean getItem(int position) {
		return (leTagBeanList == null || (position < 0 || position > leTagBeanList
				.size() - 1)) ? null : leTagBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LeTagBean tag_item = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_tag_list_item, null);
			holder.tagNameTextView = (TextView) convertView
					.findViewById(R.id.tv_stag_name);
			holder.selectCheckBox = (CheckBox) convertView
					.findViewById(R.id.cb_tag_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Detaching the old listener first stops the setChecked calls below from reporting a
			// change for the row this view showed before.
			holder.selectCheckBox.setOnCheckedChangeListener(null);
		}
		tag_item = leTagBeanList.get(position);
		holder.tagNameTextView.setText(tag_item.getName());
		if (mSelectedTagsId.contains(tag_item.getId())) {
			holder.selectCheckBox.setChecked(true);
		} else {
			holder.selectCheckBox.setChecked(false);
		}
		holder.selectCheckBox.setOnCheckedChangeListener(new TagCheckedChangeListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tagNameTextView;
		CheckBox selectCheckBox;
	}

	private class TagCheckedChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		private int position = 0;

		public TagCheckedChangeListener(int position) {
			super();
			this.position = position;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			check(isChecked, position);
		}

	}
}
