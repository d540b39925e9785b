/*
 * Shows categories as rows with a name and a check box, and keeps at most one selected category,
 * matched by id. Checking or unchecking any box makes that row's category the selection and
 * redraws the list, so the boxes reflect the new choice. setSelectCategory sets the starting
 * choice without redrawing. With null and an existing list, changeDatas clears the held list in
 * place; otherwise it swaps the reference.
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
import com.lenovo.peltelio.model.LeCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeCategoryBean> someCategories;
    private LayoutInflater mInflater;

    private LeCategoryBean mSelectedCategory = null;

    public CategorySelectAdapter(Context context, List<LeCategoryBean> data) {
        mContext = context;
        someCategories = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public void changeDatas(ArrayList<LeCategoryBean> data) {
        if (data == null && someCategories != null) {
            this.someCategories.clear();
        } else {
            this.someCategories = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return someCategories == null ? 0 : someCategories.size();
    }

    @Override
    public LeCategoryBean getItem(int position) {
        return someCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_tag_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_stag_name);
            viewHolder.selectStateView = (CheckBox) convertView.findViewById(R.id.cb_tag_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // The old listener is removed before setChecked below. Otherwise, setting the box for
            // the new row would fire the listener left over from the row this view last showed,
            // which would move the selection to that old position and redraw again.
            viewHolder.selectStateView.setOnCheckedChangeListener(null);
        }

        LeCategoryBean leCategory = someCategories.get(position);
        viewHolder.nameTextView.setText(leCategory.getName());

        // Matching uses getId().equals, so the selected category's id must not be null.
        if (mSelectedCategory != null && mSelectedCategory.getId().equals(leCategory.getId())) {
            viewHolder.selectStateView.setChecked(true);
        } else {
            viewHolder.selectStateView.setChecked(false);
        }

        // The listener is attached only after the checked state is set, so binding a row never
        // changes the selection.
        viewHolder.selectStateView.setOnCheckedChangeListener(new TagCheckedChangeListener(
                position));

        return convertView;
    }

    private class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int position = 0;

        public TagCheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This runs for both checking and unchecking. Tapping the already-selected box
            // therefore keeps it selected, because the redraw sets it checked again.
            mSelectedCategory = getItem(position);
            notifyDataSetChanged();
        }

    }

    public void setSelectCategory(LeCategoryBean caterory) {
        mSelectedCategory = caterory;
    }

    public LeCategoryBean getSelectedCategory() {
        return mSelectedCategory;
    }

    static class ViewHolder {
        TextView nameTextView;
        CheckBox selectStateView;
    }

}
