/*
 * Feeds a side menu list where each row shows a title from a string-array resource with a left
 * icon. The row whose position equals the stored selection index is drawn highlighted. Callers set
 * that index with setSelection and must then refresh the list themselves, because the setter does
 * not notify observers. The index starts at 0, so the first row is highlighted until it is
 * changed.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class BoxesAdapter extends BaseAdapter {
    /**
     * The row count comes from this array, so it must hold no more entries than the five icons in
     * each drawable array below; otherwise getView indexes past their end.
     */
    private final String[] somBoxTitles;
    private final int[] someBoxDrawables = { R.drawable.slid_menu_all_note_selector,
            R.drawable.slid_menu_start_note_selector, R.drawable.slid_menu_category_selector,
            R.drawable.slid_menu_tag_selector, R.drawable.slid_menu_setting_note_selector };
    /**
     * Icons for the highlighted row, paired with the normal icons by position.
     */
    private final int[] someBoxDrawablesSelected = { R.drawable.icon_all_note_active,
            R.drawable.icon_star_active, R.drawable.icon_book_active,
            R.drawable.icon_tag_active, R.drawable.icon_setting_active };
    private LayoutInflater mInflater;
    private int resource;
    private Context mContext;
    private int selectedIndex;

    public BoxesAdapter(Context context, int resource) {
        this.resource = resource;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        somBoxTitles = mContext.getResources().getStringArray(R.array.box_type_titles);
    }

    @Override
    public int getCount() {
        return somBoxTitles.length;
    }

    @Override
    public String getItem(int position) {
        return somBoxTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelection(int index) {
        selectedIndex = index;
    }

    public int getSelection() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
        }
        TextView mTitleTextView = (TextView) convertView
                .findViewById(R.id.tv_boxes_type_title);
        mTitleTextView.setText(somBoxTitles[position]);
        // Both branches set the colour, icon and background because rows are reused; without the
        // reset in the else branch, a recycled row would still look selected.
        if (position == selectedIndex) {
            mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(
                    someBoxDrawablesSelected[position], 0, 0, 0);
            convertView.setBackgroundResource(R.color.mainmenu_bg_color);
        } else {
            mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(someBoxDrawables[position], 0,
                    0, 0);
            mTitleTextView
                    .setTextColor(mContext.getResources().getColor(R.color.new_note_actionbar_color_normal));
            convertView.setBackgroundDrawable(null);
        }

        return convertView;
    }
}
