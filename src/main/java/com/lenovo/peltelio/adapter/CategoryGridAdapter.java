/*
 * Binds a list of category beans to grid cells that show each category's name and a formatted
 * count line, and reports taps on the count area to a listener by row position. The list passed in
 * is kept as a reference, not copied. Calling changeDatas with null therefore clears the caller's
 * list in place, while a non-null list replaces the reference. Cells are reused through a holder
 * stored in the view tag, and each bind attaches a fresh click listener that carries the current
 * position.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeCategoryBean;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
    private ArrayList<LeCategoryBean> mCategories = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private CategoryClickListener categoryClickListener = null;

    public CategoryGridAdapter(Context context, ArrayList<LeCategoryBean> datas) {
        mCategories = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * With null and an existing list, the list is emptied. With null and no list, the field stays
     * null, which getCount reports as 0. Observers are notified in every case.
     */
    public void changeDatas(ArrayList<LeCategoryBean> datas) {
        if (datas == null && mCategories != null) {
            this.mCategories.clear();
        } else {
            this.mCategories = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public LeCategoryBean getItem(int position) {
        // A missing list or an out-of-range position yields null instead of throwing; for example,
        // position 3 in a three-item list returns null.
        return mCategories != null && position > -1 && position < mCategories.size() ? mCategories
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.category_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.categoryNameView = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            viewHolder.categoryInfoView = (TextView) convertView
                    .findViewById(R.id.tv_category_info);
            convertView.setTag(viewHolder);
        }

        LeCategoryBean leCategory = mCategories.get(position);
        viewHolder.categoryNameView.setText(leCategory.getName());

        viewHolder.categoryInfoView.setText(mContext.getString(R.string.category_info_text,
                leCategory.getCount()));
        ((RelativeLayout) viewHolder.categoryInfoView.getParent())
                .setOnClickListener(new CategoryItemClickListener(position));

        return convertView;
    }

    private class CategoryItemClickListener implements View.OnClickListener {
        private int mPosition = 0;

        public CategoryItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a listener has been set.
            if (categoryClickListener != null) {
                categoryClickListener.onInfoClick(mPosition);
            }
        }
    }

    public CategoryClickListener getCategoryClickListener() {
        return categoryClickListener;
    }

    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public interface CategoryClickListener {
        void onInfoClick(int position);
    }

    static class ViewHolder {
        TextView categoryNameView;
        TextView categoryInfoView;
    }
}
