package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeTodoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TodoListAdaper extends BaseAdapter {

	public static final int MODE_VIEW = 0;
	public static final int MODE_EDIT = 1;

	/**
	 * The full list given by the caller. changeDatas clears the old one before replacing it.
	 */
	private ArrayList<LeTodoBean> datas = null;
	/**
	 * Positions used by getView, getItem and the checkbox listeners index into this filtered list,
	 * not into datas.
	 */
	private ArrayList<LeTodoBean> mShowDatas = new ArrayList<LeTodoBean>();
	private LayoutInflater mInflater = null;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd  HH:mm",
			Locale.getDefault());
	private OnItemCheckedChangeListener onItemCheckedChangeListener = null;

	private boolean doneTodoHide = true;

	private Context mContext = null;

	private int mode = MODE_VIEW;

	/**
	 * Created on the first tick in edit mode, so getChosenTodos returns null until then.
	 */
	private ArrayList<LeTodoBean> chosenTodos = null;

	public TodoListAdaper(Context context, ArrayList<LeTodoBean> datas) {
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
		mContext = context;
		filterDatas();
	}

	public void changeDatas(ArrayList<LeTodoBean> datas) {
		if (this.datas != null) {
			this.datas.clear();
			this.datas = null;
		}
		this.datas = datas;
		filterDatas();
	}

	@Override
	public int getCount() {
		return mShowDatas == null ? 0 : mShowDatas.size();
	}

	@Override
	public LeTodoBean getItem(int position) {
		return (mShowDatas == null || (position < 0 || position > mShowDatas
				.size() - 1)) ? null : mShowDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LeTodoBean todo = mShowDatas.get(position);

		// an id of "-1" marks the header row of the done section
		if (convertView == null
				|| convertView.getTag() == null
				|| "-1".equals(todo.get_id())) {
			if ("-1".equals(todo.get_id())) {
				convertView = mInflater.inflate(
						R.layout.todo_list_done_section, parent, false);
				TextView tv = (TextView) convertView
						.findViewById(R.id.tv_header);
				tv.setText(todo.getTitle());
				if (doneTodoHide) {
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.icon_hide, 0);
				} else {
					tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.icon_display, 0);
				}

				return convertView;

			}
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.todo_list_item, parent,
					false);
			holder.cbDone = (CheckBox) convertView.findViewById(R.id.cb_done);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_todo_content);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_todo_time);
			holder.dragHandleView = (ImageView) convertView
					.findViewById(R.id.iv_sort_handle);
			holder.vDevider = convertView.findViewById(R.id.v_devider);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// Detaching the old listener first stops the setChecked calls below from firing it for
			// the row this view showed before.
			holder.cbDone.setOnCheckedChangeListener(null);
		}

		if (mode == MODE_VIEW) {
			holder.cbDone.setButtonDrawable(R.drawable.setting_checkbox_selector);
			if (todo.isChecked()) {
				holder.cbDone.setChecked(true);
			} else {
				holder.cbDone.setChecked(false);
			}
			holder.dragHandleView.setEnabled(false);
			holder.dragHandleView.setVisibility(View.GONE);

		} else {
			holder.cbDone.setButtonDrawable(R.drawable.muti_chose_selector);
			if (chosenTodos != null && chosenTodos.contains(todo)) {
				holder.cbDone.setChecked(true);
			} else {
				holder.cbDone.setChecked(false);
			}
			holder.dragHandleView.setVisibility(View.VISIBLE);
			if (todo.isChecked()) {
				holder.dragHandleView.setEnabled(false);
			} else {
				holder.dragHandleView.setEnabled(true);
			}
		}
		if (position < mShowDatas.size() - 1
				&& mShowDatas.get(position + 1).get_id().equals("-1")) {
			holder.vDevider.setVisibility(View.GONE);
		} else {
			holder.vDevider.setVisibility(View.VISIBLE);
		}
		if (todo.isChecked()) {
			// setFlags replaces every paint flag. Done rows get only strike-through, and undone
			// rows go back to kerning and anti-aliasing, which clears any strike-through left on a
			// reused view.
			holder.tvContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvContent.setTextColor(mContext.getResources().getColor(
					R.color.text_color_todo_done));
			holder.tvTime.setTextColor(mContext.getResources().getColor(
					R.color.text_color_todo_done));
		} else {
			holder.tvContent
					.getPaint()
					.setFlags(
							Paint.DEV_KERN_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
			holder.tvContent.setTextColor(mContext.getResources().getColor(
					R.color.new_note_title_color));
			holder.tvTime.setTextColor(mContext.getResources().getColor(
					R.color.text_active_color));
		}
		holder.tvContent.setText(todo.getContent());
		holder.tvTime.setText(getTodoTime(todo.getStartTime()));

		holder.cbDone.setOnCheckedChangeListener(new CheckedChangeListener(
				position));
		convertView.clearFocus();
		convertView.cancelLongPress();
		return convertView;
	}

	private class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		private int position = 0;

		public CheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (mode == MODE_EDIT) {
				if (isChecked) {
					if (chosenTodos == null) {
						chosenTodos = new ArrayList<LeTodoBean>();
					}
					chosenTodos.add(getItem(position));
				} else {
					chosenTodos.remove(getItem(position));
				}
			}
			if (onItemCheckedChangeListener != null) {
				onItemCheckedChangeListener.onCheckedChanged(buttonView,
						position, isChecked);
			}

		}

	}

	static class ViewHolder {
		CheckBox cbDone = null;
		TextView tvContent = null;
		TextView tvTime = null;
		ImageView dragHandleView = null;
		View vDevider = null;
	}

	/**
	 * A value of 0 means no time and shows as an empty string. Other values are millisecond
	 * timestamps, formatted as month/day, two spaces, then the 24-hour time.
	 */
	private String getTodoTime(long l) {
		String time = "";
		if (l == 0) {
			return "";
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(l);
			time = dateFormat.format(calendar.getTime());
			return time;
		}
	}

	public OnItemCheckedChangeListener getOnItemCheckedChangeListener() {
		return onItemCheckedChangeListener;
	}

	public void setOnItemCheckedChangeListener(
			OnItemCheckedChangeListener onItemCheckedChangeListener) {
		this.onItemCheckedChangeListener = onItemCheckedChangeListener;
	}

	public static interface OnItemCheckedChangeListener {
		void onCheckedChanged(CompoundButton buttonView, int position,
				boolean isChecked);
	}

	/**
	 * Flips the hide flag, then rebuilds the shown rows and notifies.
	 */
	public void toggleHideShow() {
		if (doneTodoHide) {
			doneTodoHide = false;
		} else {
			doneTodoHide = true;
		}
		filterDatas();

	}

	private void filterDatas() {
		mShowDatas.clear();
		// A null or empty source still clears the shown list and notifies, so the list view
		// empties.
		if (datas == null || datas.size() < 1) {
			notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			if (mode == MODE_VIEW) {

				if (doneTodoHide) {
					if (!datas.get(i).isChecked()) {
						mShowDatas.add(datas.get(i));
					}
				} else {
					mShowDatas.add(datas.get(i));
				}
			} else {
				if (!datas.get(i).get_id().equals("-1"))
					mShowDatas.add(datas.get(i));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the shown rows for the new mode; for example, switching to edit mode drops the
	 * header row.
	 */
	public void changeMode(int newMode) {
		mode = newMode;
		filterDatas();
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Unlike changeMode, this neither rebuilds the shown rows nor notifies.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public ArrayList<LeTodoBean> getChosenTodos() {
		return chosenTodos;
	}

	public ArrayList<LeTodoBean> getAllTodos() {
		return datas;
	}

	/**
	 * Changes both lists but does not call notifyDataSetChanged, so the caller must refresh the
	 * list view.
	 */
	public void remove(LeTodoBean todo) {
		if (mShowDatas != null) {
			mShowDatas.remove(todo);
		}
		if (datas != null) {
			datas.remove(todo);
		}

	}

	/**
	 * Inserts at the same index in both lists and does not notify.
	 */
	public void insert(LeTodoBean todo, int position) {
		if (mShowDatas != null) {
			mShowDatas.add(position, todo);
		}
		if (datas != null) {
			datas.add(position, todo);
		}

	}

	public boolean isDoneTodoHide() {
		return doneTodoHide;
	}

}
