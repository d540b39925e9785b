/*
 * Backs a list of tags, each row showing a tag's name and a count, with a normal look and an edit
 * look. The mode is set from outside through setCurrent_mode, and getView uses it to show either
 * the count or the delete and edit icons on each row. In edit mode each icon gets a
 * DeleteClickListener holding the row position and an action code, and a click passes that
 * position to the registered OnTagItemClickListener. setCurrent_mode does not call
 * notifyDataSetChanged, so callers that change mode must refresh the list themselves.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTagBean;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private OnTagItemClickListener onTagItemClickListener = null;
	private List<LeTagBean> leTagBeanList = new ArrayList<LeTagBean>();
	public static final int EDIT_MODE = 0;
	public static final int NORMAL_MODE = 1;
	/**
	 * Holds EDIT_MODE or NORMAL_MODE. It starts at 0, which equals EDIT_MODE, so rows show the
	 * icons until another mode is set.
	 */
	private int current_mode;

	@Override
	public int getCount() {
		return leTagBeanList.size();
	}

	public TagAdapter(Context context, List<LeTagBean> tags) {
		inflater = LayoutInflater.from(context);
		leTagBeanList = tags;
	}

	public boolean isEmpty() {
		return (leTagBeanList == null || leTagBeanList.size() <= 0);
	}

	public void setOnTagItemClickListener(
			OnTagItemClickListener onTagItemClickListener) {
		this.onTagItemClickListener = onTagItemClickListener;
	}

	/**
	 * Clears the old list before swapping in the new one, then asks the list view to redraw.
	 */
	public void changeDatas(List<LeTagBean> item) {
		if (leTagBeanList != null) {
			leTagBeanList.clear();
		}
		leTagBeanList = item;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		leTagBeanList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public LeTagBean getItem(int position) {
		// Returns null instead of throwing for a null list or an out-of-range position; with three
		// tags, positions -1 and 3 both give null.
		return (leTagBeanList == null || (position < 0 || position > leTagBeanList
				.size() - 1)) ? null : leTagBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return the current_mode
	 */
	public int getCurrent_mode() {
		return current_mode;
	}

	/**
	 * @param current_mode
	 *            the current_mode to set
	 */
	public void setCurrent_mode(int current_mode) {
		this.current_mode = current_mode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LeTagBean tag_item = null;

		// Builds a new row and caches its four child views in a ViewHolder tag only when there is
		// no view to reuse. Reused rows get their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tag_item, null);
			holder.tagNameTextView = (TextView) convertView
					.findViewById(R.id.tv_tag_name);
			holder.noteCountTextView = (TextView) convertView
					.findViewById(R.id.tag_textview_count);
			holder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.tag_iv_delete);
			holder.editImageView = (ImageView) convertView
					.findViewById(R.id.tag_iv_editor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		tag_item = leTagBeanList.get(position);
		holder.tagNameTextView.setText(tag_item.getName());
		holder.noteCountTextView.setText(String.valueOf(tag_item.getCount()));

		if (current_mode == EDIT_MODE) {
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.editImageView.setVisibility(View.VISIBLE);
			holder.noteCountTextView.setVisibility(View.GONE);
			// A new listener on each bind ties the icon to the current position, since a recycled
			// row may now show a different tag.
			holder.deleteImageView.setOnClickListener(new DeleteClickListener(
					position, DeleteClickListener.ACTION_DELETE));
			holder.editImageView.setOnClickListener(new DeleteClickListener(
					position, DeleteClickListener.ACTION_EDIT));
		} else {
			holder.deleteImageView.setVisibility(View.GONE);
			holder.editImageView.setVisibility(View.GONE);
			holder.noteCountTextView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tagNameTextView;
		TextView noteCountTextView;
		ImageView deleteImageView;
		ImageView editImageView;
	}

	private class DeleteClickListener implements View.OnClickListener {
		private int position = 0;
		private int action = 0;
		public static final int ACTION_EDIT = 0;
		public static final int ACTION_DELETE = 1;

		public DeleteClickListener(int position, int action) {
			this.position = position;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			// Clicks are dropped when no listener is registered. ACTION_EDIT calls onTagEdit, and
			// any other action calls onTagDelete.
			if (onTagItemClickListener != null) {
				if (this.action == ACTION_EDIT) {
					onTagItemClickListener.onTagEdit(position);
				} else {
					onTagItemClickListener.onTagDelete(position);
				}
			}
		}
	}

	public interface OnTagItemClickListener {
		void onTagDelete(int position);

		void onTagEdit(int position);
	}

}
