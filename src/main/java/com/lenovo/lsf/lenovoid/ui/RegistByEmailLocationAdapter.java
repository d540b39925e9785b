/*
 * Backs a selectable list by drawing each entry's username into a location_list_item row, and
 * returns the entry itself from getItem so click handlers can read its fields.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.ui.model.UserInfo2;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

final class RegistByEmailLocationAdapter extends BaseAdapter {
    final RegistByEmailActivity activity;
    /**
     * The constructor replaces this empty list with its argument, kept by reference rather than
     * copied into a new list.
     */
    private List<UserInfo2> list = new ArrayList<UserInfo2>();

    public RegistByEmailLocationAdapter(RegistByEmailActivity activity2,
                                        List<UserInfo2> personList) {
        this.activity = activity2;
        this.list = personList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = convertView;
        // A recycled row is reused as is; only a missing one is inflated, with no parent so no
        // list layout params are applied.
        if (layout == null) {
            layout = inflater.inflate(ResourceUtil.getResourceId(activity,
                    "layout", "location_list_item"), null);
        }
        TextView locationName = ((TextView) layout
                .findViewById(ResourceUtil.getResourceId(activity, "id", "text")));
        UserInfo2 person = (UserInfo2) getItem(position);
        // A null entry gets an empty label so a recycled row does not keep the previous entry's
        // text.
        if (person != null) {
            locationName.setText(person.getUsername());
        } else {
            locationName.setText("");
        }

        return layout;
    }
}
