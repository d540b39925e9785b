/*
 * Feeds a file browser list built from file info beans that callers append, with each bean's type
 * choosing one of three row kinds. Type 0 rows use a layout with only an icon and a name. Other
 * types use a layout that also shows the build time and a selection marker, plus a formatted size
 * for type 2. Rows are reused per type through a holder kept in the view tag. addItem and
 * addSeparatorItem append without notifying while addAlls notifies, so callers adding items one by
 * one must refresh afterwards.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.FileInfoBean;
import com.lenovo.peltelio.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FileManagerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<FileInfoBean> list;
	/**
	 * Bean types must lie in 0..2 to match TYPE_COUNT, because the list view keeps a separate pool
	 * of reusable rows for each type.
	 */
	private static final int TYPE_ROOT = 2;
	private static final int TYPE_COUNT = 3;
	private TreeSet separatorsSet = new TreeSet();

	public FileManagerAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<FileInfoBean>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addItem(final FileInfoBean item) {
		list.add(item);
	}
	
	public void addAlls(List<FileInfoBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final FileInfoBean item) {
		list.add(item);
		// Records the index of the item just added; appending to a list of three stores 3.
		separatorsSet.add(list.size() - 1);
	}

	public int getItemViewType(int position) {
		// Because the type comes from the bean, a recycled view always has the layout of the row
		// being bound.
		return list.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The type 0 holder leaves the build time, size and marker fields null, so only the
			// other branch below may use them.
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.file_manager_back_item, null);
				holder.relativeLayout=(LinearLayout) convertView.findViewById(R.id.file_manager_linearlayout);
				holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageview_file_manager_file_icon);
				holder.textViewFileName = (TextView) convertView.findViewById(R.id.textview_file_manager_file_name);
			} else {
				convertView = mInflater.inflate(R.layout.file_manager_list_item, null);
				holder.relativeLayout=(LinearLayout) convertView.findViewById(R.id.file_manager_linearlayout);
				holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageview_file_manager_file_icon);
				holder.textViewFileName = (TextView) convertView.findViewById(R.id.textview_file_manager_file_name);
				holder.textViewFileBuildTime = (TextView) convertView.findViewById(R.id.textview_file_manager_file_build_time);
				holder.textViewFileSize = (TextView) convertView.findViewById(R.id.textview_file_manager_file_size);
				holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.imageview_file_manager_choose);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		 if(type == 0){
			holder.imageViewIcon.setImageResource(list.get(position).getIcon());
			holder.textViewFileName.setText(list.get(position).getName());
		} else {
			holder.imageViewIcon.setImageResource(list.get(position).getIcon());
			holder.textViewFileName.setText(list.get(position).getName());

			String fileBuildTime = list.get(position).getBuildTime();
			// When the bean has no build time, this field is left as it was.
			if (fileBuildTime != null) {
				holder.textViewFileBuildTime.setText(fileBuildTime);
			}
			// Only type 2 rows get a size string; type 1 rows leave the size view untouched.
			if (type == TYPE_ROOT) {
				double fileSize = list.get(position).getSize();
				holder.textViewFileSize.setText(FileUtils.byteToKMG(context, fileSize));
			}

			if (list.get(position).isChoose()) {
				holder.imageViewSelect.setVisibility(View.VISIBLE);
			} else {
				holder.imageViewSelect.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Returns the adapter's own list, so changes made through it appear here and need
	 * notifyDataSetChanged before they are drawn.
	 */
	public List<FileInfoBean> getlist() {
		return list;
	}

	private class ViewHolder {
		private LinearLayout relativeLayout;
		private ImageView imageViewIcon;
		private TextView textViewFileName;
		private TextView textViewFileBuildTime;
		private TextView textViewFileSize;
		private ImageView imageViewSelect;
	}
}
